/*
 * Looks up an IDevise by business code, by id or by store id. Each method reads the cache first
 * and, on a miss, loads from IDeviseDao and caches the result, null included. Loading by code or
 * by id also stores the entity under the other key, so a later lookup either way hits the cache.
 * DAO failures are logged and rethrown as ServiceException, and nothing is cached in that case.
 */
package com.lorvavo.fwk.admin.service.business.impl;

import com.lorvavo.fwk.admin.dao.IDeviseDao;
import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.entity.IDevise;
import com.lorvavo.fwk.admin.service.business.IDeviseService;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DeviseServiceImpl implements IDeviseService {
	private static final Log LOG = LogFactory.getLog(DeviseServiceImpl.class);
	/**
	 * Injected through setDeviseDao and used only on cache misses.
	 */
	protected IDeviseDao deviseDao;
	
	/**
	 * Injected through setCacheService and shared by all three lookups.
	 */
	protected ICacheService cacheService;
	
	public void setDeviseDao(IDeviseDao deviseDao) {
		this.deviseDao = deviseDao;
	}
	
	public void setCacheService(ICacheService cacheService){
		this.cacheService = cacheService;
	}
	
	@Override
	public IDevise getDeviseByDeviseBiz(String deviseBiz, IContext context) throws ServiceException {
		// The key is IDevise.class as text ("interface com.lorvavo.fwk.admin.entity.IDevise") plus
		// "deviseBiz:=" and the code.
		String key = new StringBuilder().append(IDevise.class).append("deviseBiz:=").append(deviseBiz).toString();
		// The raw IElement is cast to IDevise on a hit.
		IElement element = cacheService.getElement(key);
		IDevise devise = null;
		if(element == null){
			try{
				devise = deviseDao.getDeviseByDeviseBiz(deviseBiz);
			}catch(DaoException e){
				LOG.error("La récupération de la devise "+deviseBiz+" a échoué", e);
				throw new ServiceException("La récupération de la devise "+deviseBiz+" a échoué", e);
			}
			
			// Stored before the null check, so a missing code is cached as well.
			cacheService.put(key, devise);
			// Only a found entity supplies the deviseId for the second key, which uses the same
			// "deviseId:=" form as getDeviseByDeviseId.
			if(devise != null){
				cacheService.put(new StringBuilder().append(IDevise.class).append("deviseId:=").append(devise.getDeviseId()).toString(), devise);
			}
		}else{
			devise = (IDevise) element.getObject();
		}
		return devise;
	}
	
	/**
	 * Mirrors getDeviseByDeviseBiz with the keys swapped: it reads the "deviseId:=" entry and
	 * fills the "deviseBiz:=" one.
	 */
	@Override
	public IDevise getDeviseByDeviseId(Long deviseId, IContext context) throws ServiceException {
		String key = new StringBuilder().append(IDevise.class).append("deviseId:=").append(deviseId).toString();
		IElement element = cacheService.getElement(key);
		IDevise devise = null;
		if(element == null){
			try{
				devise = deviseDao.getDeviseByDeviseId(deviseId);
			}catch(DaoException e){
				LOG.error("La récupération de la devise "+deviseId+" a échoué", e);
				throw new ServiceException("La récupération de la devise "+deviseId+" a échoué", e);
			}
			
			cacheService.put(key, devise);
			if(devise != null){
				// Uses the entity's own business code, so lookups by that code hit the cache
				// afterwards.
				cacheService.put(new StringBuilder().append(IDevise.class).append("deviseBiz:=").append(devise.getDeviseBiz()).toString(), devise);
			}
		}else{
			devise = (IDevise) element.getObject();
		}
		return devise;
	}

	/**
	 * Keyed by "storeId:=" plus the store id, so store 12 gives "storeId:=12" after the
	 * IDevise.class text. Unlike the other two lookups, it fills no entry under any other key.
	 */
	public IDevise getDeviseByStoreId(Long storeId, IContext context) throws ServiceException {
		String key = new StringBuilder().append(IDevise.class).append("storeId:=").append(storeId).toString();
		IElement<IDevise> element = cacheService.getElement(key);
		IDevise devise = null;
		if(element == null){
			try{
				devise = deviseDao.getDeviseByStoreId(storeId);
			}catch(DaoException e){
				LOG.error("La récupération de la devise par store"+storeId+" a échoué", e);
				throw new ServiceException("La récupération de la devise par store "+storeId+" a échoué", e);
			}
			
			cacheService.put(key, devise);
			if(devise != null){
				cacheService.put(new StringBuilder().append(IDevise.class).append("storeId:=").append(storeId).toString(), devise);
			}
		}else{
			devise = (IDevise) element.getObject();
		}
		return devise;
	}

}
