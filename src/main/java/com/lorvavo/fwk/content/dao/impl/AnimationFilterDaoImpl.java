/*
 * Resolves the active animation ids shown in an EMS slot of a store for one language, reached by
 * EMS id, by EMS name, or by EMS name plus animation name, and maps a store page type and position
 * to its EMS id. Each method turns its arguments into a string key and, on a miss, into a
 * parameter map for a named iBATIS statement run through Spring's SqlMapClientTemplate; the three
 * active-animation lookups also put context.getDate() in that map.
 */
package com.lorvavo.fwk.content.dao.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.content.dao.IAnimationFilterDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Active-animation lookups for the context's date. Each one uses the same read-through cache: a
 * miss queries, any result (null or an empty list included) is put, and a ServiceException from
 * the cache is logged: a failed get is read as a miss, a failed put still returns the queried value.
 */
public class AnimationFilterDaoImpl extends SqlMapClientDaoSupport implements IAnimationFilterDao
{

	private static final Log LOG = LogFactory.getLog(AnimationFilterDaoImpl.class);

	/**
	 * Must be injected before any lookup; each method reads and writes through it.
	 */
	protected ICacheService cacheService;

	protected IAdminService adminService;

	public void setCacheService(ICacheService cacheService)
	{
		this.cacheService = cacheService;
	}

	public void setAdminService(IAdminService adminService)
	{
		this.adminService = adminService;
	}

	@Override
	public List<Long> getActivesAnimationsIdsByEmsIdStoreIdLangId(Long emsId, Long storeId, Long langId, IContext context) throws DaoException
	{
		List<Long> animationsIds = null;
		try
		{
			// Separators differ from the other keys here: emsId=4, storeId=1, langId=2 gives
			// getActivesAnimationsIdsByEmsIdStoreIdLangId:emsId=4storeId:=1langId:=2; changing the
			// format only makes existing entries unreachable.
			String key = "getActivesAnimationsIdsByEmsIdStoreIdLangId:emsId=" + emsId + "storeId:=" + storeId + "langId:=" + langId;
			IElement<List<Long>> element = GenericContentDaoImpl.getCachedElement(cacheService, key);
			if (element == null)
			{
				Map<String, Object> map = new HashMap<>();
				map.put("emsId", emsId);
				map.put("storeId", storeId);
				map.put("langId", langId);
				// context is dereferenced only on a miss, so a null context passes unnoticed on a
				// hit and throws a NullPointerException on a miss.
				map.put("date", context.getDate());
				try
				{
					// The map keys must match the parameter names the named statement expects,
					// including the date added above.
					animationsIds = getSqlMapClientTemplate().queryForList("getActivesAnimationsIdsByEmsIdStoreIdLangIdDate", map);
				}
				catch (DataAccessException e)
				{
					// Only DataAccessException is wrapped into a DaoException; the throw skips the
					// put, so a failed query is not cached.
					LOG.error("getActivesAnimationsIdsByEmsIdStoreIdLangIdDate : ", e);
					throw new DaoException("getActivesAnimationsIdsByEmsIdStoreIdLangIdDate : ", e);
				}
				cacheService.put(key, animationsIds);
			}
			else
			{
				// Unchecked cast; the miss path of this method puts a List under this key.
				animationsIds = (List<Long>) element.getObject();
			}
		}
		catch (ServiceException e)
		{
			LOG.error("le service de cache lève une exception", e);
		}
		return animationsIds;
	}


	@Override
	public List<Long> getActivesAnimationsIdsByEmsNameStoreIdLangId(String emsName, Long storeId, Long langId, IContext context) throws DaoException
	{
		List<Long> animationsIds = null;
		try
		{
			// Uses :storeId= and :langId= separators, e.g. emsName=home, storeId=1, langId=2 gives
			// getActivesAnimationsIdsByEmsNameStoreIdLangId:emsName=home:storeId=1:langId=2.
			String key = "getActivesAnimationsIdsByEmsNameStoreIdLangId:emsName=" + emsName + ":storeId=" + storeId + ":langId=" + langId;
			IElement<List<Long>> element = GenericContentDaoImpl.getCachedElement(cacheService, key);
			if (element == null)
			{
				Map<String, Object> map = new HashMap<>();
				map.put("emsName", emsName);
				map.put("storeId", storeId);
				map.put("langId", langId);
				map.put("date", context.getDate());
				try
				{
					// queryForList gives an empty list, not null, when no animation is active for
					// that EMS name.
					animationsIds = getSqlMapClientTemplate().queryForList("getActivesAnimationsIdsByEmsNameStoreIdLangIdDate", map);
				}
				catch (DataAccessException e)
				{
					LOG.error("getActivesAnimationsIdsByEmsNameStoreIdLangIdDate : ", e);
					throw new DaoException("getActivesAnimationsIdsByEmsNameStoreIdLangIdDate : ", e);
				}
				cacheService.put(key, animationsIds);
			}
			else
			{
				animationsIds = (List<Long>) element.getObject();
			}
		}
		catch (ServiceException e)
		{
			LOG.error("le service de cache lève une exception", e);
		}
		return animationsIds;
	}


	@Override
	public Long getActiveAnimationIdByEmsNameAnimationNameStoreIdLangId(String emsName, String animationName, Long storeId, Long langId, IContext context)
			throws DaoException
	{
		Long animationId = null;
		try
		{
			// All four identifying arguments are in the key, so animations of the same name in
			// different EMS slots or stores are cached apart.
			String key = "getActiveAnimationIdByEmsNameAnimationNameStoreIdLangId:emsName=" + emsName + ":animationName=" + animationName + ":storeId="
					+ storeId + ":langId=" + langId;
			IElement<Long> element = GenericContentDaoImpl.getCachedElement(cacheService, key);
			if (element == null)
			{
				Map<String, Object> map = new HashMap<>();
				map.put("emsName", emsName);
				map.put("animationName", animationName);
				map.put("storeId", storeId);
				map.put("langId", langId);
				map.put("date", context.getDate());
				try
				{
					// Null when no animation of that name is active at the context's date.
					animationId = (Long) getSqlMapClientTemplate().queryForObject("getActiveAnimationIdByEmsNameAnimationNameStoreIdLangIdDate", map);
				}
				catch (DataAccessException e)
				{
					LOG.error("getActiveAnimationIdByEmsNameAnimationNameStoreIdLangIdDate : ", e);
					throw new DaoException("getActiveAnimationIdByEmsNameAnimationNameStoreIdLangIdDate : ", e);
				}
				cacheService.put(key, animationId);
			}
			else
			{
				animationId = (Long) element.getObject();
			}
		}
		catch (ServiceException e)
		{
			LOG.error("le service de cache lève une exception", e);
		}
		return animationId;
	}


	/**
	 * Takes no context and passes no date, so the EMS id for a slot does not depend on when it is
	 * asked for.
	 */
	@Override
	public Long getEmsIdByStoreIdPageTypeIdPosition(Long storeId, Integer pageTypeId, Integer position) throws DaoException
	{
		Long emsId = null;
		try
		{
			// e.g. storeId=1, pageTypeId=3, position=0 gives
			// getEmsIdByStoreIdPageTypeIdPosition:storeId=1:pageTypeId=3:position=0.
			String key = "getEmsIdByStoreIdPageTypeIdPosition:storeId=" + storeId + ":pageTypeId=" + pageTypeId + ":position=" + position;
			IElement<Long> element = GenericContentDaoImpl.getCachedElement(cacheService, key);
			if (element == null)
			{
				Map<String, Object> map = new HashMap<>();
				map.put("storeId", storeId);
				map.put("pageTypeId", pageTypeId);
				map.put("position", position);
				try
				{
					// Null when no EMS is placed at that position, so callers must check for it.
					emsId = (Long) getSqlMapClientTemplate().queryForObject("getEmsIdByStoreIdPageTypeIdPosition", map);
				}
				catch (DataAccessException e)
				{
					LOG.error("getEmsIdByStoreIdPageTypeIdPosition : ", e);
					throw new DaoException("getEmsIdByStoreIdPageTypeIdPosition : ", e);
				}
				cacheService.put(key, emsId);
			}
			else
			{
				emsId = (Long) element.getObject();
			}
		}
		catch (ServiceException e)
		{
			// If only put failed, the queried id is still returned.
			LOG.error("le service de cache lève une exception", e);
		}
		return emsId;
	}
}
