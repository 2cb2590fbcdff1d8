/*
 * Loads ITva records through the DAO and keeps them in the cache service: one map per store and
 * single records by value id. Both lookups put whatever the DAO returns into the cache, null
 * included. Later calls take the cached object without querying the DAO.
 */
package com.lorvavo.fwk.admin.service.business.impl;

import com.lorvavo.fwk.admin.dao.ITvaDao;
import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.entity.ITva;
import com.lorvavo.fwk.admin.service.business.ITvaService;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TvaServiceImpl implements ITvaService {


	
	protected ITvaDao tvaDao;
	protected ICacheService cacheService ;
	
	/** logger */
	private static final Log LOG = LogFactory.getLog(TvaServiceImpl.class);
	

	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}

	public void setTvaDao(ITvaDao tvaDao) {
		this.tvaDao = tvaDao;
	}
	
	/**
	 * Dependencies arrive only through the two setters, which must run before either lookup.
	 */
	public TvaServiceImpl()
	{
		
	}
	
	@Override
	public  Map<String,ITva> getListOfTvaByStore(Long storeId, IContext context) throws ServiceException
	{
		// One entry per store; the context argument plays no part in the key or the query.
		String key = ITva.class + "List:storeId=" + storeId;
		IElement element = cacheService.getElement(key);
		Map<String,ITva> tvas ;
		if (element == null)
		{
			try {
				tvas = tvaDao.getListOfTvaByStore(storeId);
			}
			catch (DaoException e) 
			{
				LOG.error("La récupération des tvas par store '" + storeId + "' a échoué", e);
				throw new ServiceException("La récupération des tvas par store '" + storeId + "' a échoué", e);
			}
			cacheService.put(key, tvas);
		}
		else
		{
			// Unchecked cast from a raw element, relying on this method having filled the key with
			// the DAO's map.
			tvas = (Map<String,ITva>) element.getObject();
		}
		return tvas;
	}

	/**
	 * @see com.lorvavo.fwk.admin.service.business.ITvaService#getTvaByTvaValueIdAndStore(java.lang.Long, java.lang.Long)
	 */
	@Override
	public ITva getTvaByTvaValueIdAndStore(Long tvaValueId, Long storeId)
			throws ServiceException {
		ITva tva = null;
		/* try to get tva from cache */
		String keyCache = ITva.class + "getTvaByTvaValueIdAndStore:tvaValueId="  + tvaValueId ;
		IElement<ITva> element = cacheService.getElement(keyCache);
		if (element != null) {
			tva = element.getObject();
		} else {
			/* tva not found in cache => load from database */
			try {
				tva = tvaDao.getTvaByTvaValueId(tvaValueId);
				/* save tva in the cache */
				cacheService.put(keyCache, tva);
			} catch (DaoException e) {
				// Only a DaoException from the lookup is caught; it is logged and rethrown with
				// its cause.
				LOG.error("La récupération de la tva par valeur de tva '" + tvaValueId + "' a échoué", e);
				throw new ServiceException("La récupération de la tva par valeur de tva '" + tvaValueId + "' a échoué", e);
			}
			
		}
		return tva;
	}

}
