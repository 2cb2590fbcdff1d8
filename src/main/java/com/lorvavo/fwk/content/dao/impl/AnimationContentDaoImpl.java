/*
 * Reads animation content through the iBATIS SQL map via Spring's SqlMapClientTemplate, with a
 * cache in front of every query. Each method builds a string key from its arguments, asks
 * GenericContentDaoImpl.getCachedElement for it, runs its named statement only on a miss and puts
 * the result, null included, under that key. A ServiceException from the cache is logged and
 * swallowed, so the method returns whatever value it holds at that point. The template lookup
 * caches only a template id and hands it to the injected IGenericContentDao, which returns the
 * Templates; the XML lookup parses the stored string into a DOM.
 */
package com.lorvavo.fwk.content.dao.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.enumeration.InstanceType;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Converter;
import com.lorvavo.fwk.content.dao.IAnimationContentDao;
import com.lorvavo.fwk.content.dao.IGenericContentDao;

import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Templates;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;
import org.w3c.dom.Document;

public class AnimationContentDaoImpl extends SqlMapClientDaoSupport implements IAnimationContentDao
{

	private static final Log LOG = LogFactory.getLog(AnimationContentDaoImpl.class);

	/**
	 * Must be injected before any lookup; each method reads and writes through it.
	 */
	protected ICacheService cacheService;

	protected IAdminService adminService;

	/**
	 * Used only by getXslTemplateByAnimationId, to turn the cached template id into Templates.
	 */
	protected IGenericContentDao genericContentDao;

	public void setCacheService(ICacheService cacheService)
	{
		this.cacheService = cacheService;
	}

	public void setAdminService(IAdminService adminService)
	{
		this.adminService = adminService;
	}

	public void setGenericContentDao(IGenericContentDao genericContentDao)
	{
		this.genericContentDao = genericContentDao;
	}

	@Override
	public Templates getXslTemplateByAnimationId(Long animationId, IContext context) throws DaoException
	{
		Long templateId = null;
		// The context is not part of the key; it is only passed on to getXslTemplateById.
		String key = "getXslTemplateByAnimationId:animationId=" + animationId;
		try
		{
			IElement<Long> element = GenericContentDaoImpl.getCachedElement(cacheService, key);
			if (element == null)
			{
				try
				{
					// A null id from the query is still cached and passed on.
					templateId = (Long) getSqlMapClientTemplate().queryForObject("getXslTemplateByArticleId", animationId);
				}
				catch (DataAccessException e)
				{
					LOG.error("Association Article <-> Gabarit défecteuse [" + animationId + "] : ", e);
					throw new DaoException("Association Article <-> Gabarit défecteuse [" + animationId + "] : ");
				}
				// Reached only when the query succeeded; the DaoException thrown above skips the
				// put, so a failed query is retried on the next call.
				cacheService.put(key, templateId);
			}
			else
			{
				templateId = (Long) element.getObject();
			}
		}
		catch (ServiceException e)
		{
			LOG.error("le service de cache lève une exception", e);
		}
		// If a cache ServiceException ended the block before templateId was set, null is passed on
		// here.
		return genericContentDao.getXslTemplateById(templateId, context);
	}

	@Override
	public Document getXmlContentByAnimationIdLangId(Long animationId, Long langId, Integer version, IContext context) throws DaoException
	{
		Document xmlContent = null;
		try
		{
			// version is in the key even on the path whose query ignores it, so each version gets
			// its own entry, e.g. animationId=5, langId=2, version=3 gives
			// getXmlContentByAnimationIdLangId:animationId=5:langId=2:version=3.
			String key = "getXmlContentByAnimationIdLangId:animationId=" + animationId + ":langId=" + langId + ":version=" + version;
			IElement<Document> element = GenericContentDaoImpl.getCachedElement(cacheService, key);
			if (element == null)
			{
				Map<String, Object> map = new HashMap<>();
				map.put("animationId", animationId);
				map.put("langId", langId);
				try
				{
					String content = null;
					// Only the STORE_MANAGER instance type selects by version; every other
					// instance type reads the content without one.
					if (context.getInstanceType() == InstanceType.STORE_MANAGER)
					{
						map.put("version", version);
						content = (String) getSqlMapClientTemplate().queryForObject("getXmlContentByAnimationIdLangIdVersion", map);
					}
					else
					{
						content = (String) getSqlMapClientTemplate().queryForObject("getXmlContentByAnimationIdLangId", map);
					}
					// A missing row leaves xmlContent null, and that null is cached like a parsed
					// Document.
					if (content != null)
					{
						xmlContent = Converter.stringToDom(content);
					}
				}
				catch (Exception e)
				{
					// Catching Exception wraps both query and parse failures with their cause, and
					// skips the put below.
					LOG.error("Le parsing du contenu XML de l'animation " + animationId + " a échoué : ", e);
					throw new DaoException("Le parsing du contenu XML de l'animation " + animationId + " a échoué : ", e);
				}
				cacheService.put(key, xmlContent);
			}
			else
			{
				xmlContent = (Document) element.getObject();
			}
		}
		catch (ServiceException e)
		{
			LOG.error("le service de cache lève une exception", e);
		}
		return xmlContent;
	}

	@Override
	public Long getEmsIdByEmsNameStoreId(String emsName, Long storeId) throws DaoException
	{
		Long emsId = null;
		try
		{
			// The :emsName= segment keeps these entries apart from those of
			// getEmsNameByEmsIdStoreId, which use the same prefix.
			String key = "getEmsIdByEmsNameStoreId:emsName=" + emsName + ":storeId=" + storeId;
			IElement<Long> element = GenericContentDaoImpl.getCachedElement(cacheService, key);
			if (element == null)
			{
				Map<String, Object> map = new HashMap<>();
				map.put("emsName", emsName);
				map.put("storeId", storeId);
				try
				{
					emsId = (Long) getSqlMapClientTemplate().queryForObject("getEmsIdByEmsNameStoreId", map);
				}
				catch (Exception e)
				{
					LOG.error("getEmsIdByEmsNameStoreId : ", e);
					throw new DaoException("getEmsIdByEmsNameStoreId : ", e);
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
			// If only put failed, the value already queried is still returned.
			LOG.error("le service de cache lève une exception", e);
		}
		return emsId;
	}

	@Override
	public String getEmsNameByEmsIdStoreId(Long emsId, Long storeId) throws DaoException
	{
		String emsName = null;
		try
		{
			// Same prefix as the reverse lookup but with :emsId=, e.g. emsId=7, storeId=1 gives
			// getEmsIdByEmsNameStoreId:emsId=7:storeId=1.
			String key = "getEmsIdByEmsNameStoreId:emsId=" + emsId + ":storeId=" + storeId;
			IElement<String> element = GenericContentDaoImpl.getCachedElement(cacheService, key);
			if (element == null)
			{
				Map<String, Object> map = new HashMap<>();
				map.put("emsId", emsId);
				map.put("storeId", storeId);
				try
				{
					emsName = (String) getSqlMapClientTemplate().queryForObject("getEmsNameByEmsIdStoreId", map);
				}
				catch (Exception e)
				{
					LOG.error("getEmsIdByEmsNameStoreId : ", e);
					throw new DaoException("getEmsIdByEmsNameStoreId : ", e);
				}
				cacheService.put(key, emsName);
			}
			else
			{
				emsName = (String) element.getObject();
			}
		}
		catch (ServiceException e)
		{
			LOG.error("le service de cache lève une exception", e);
		}
		return emsName;
	}


}
