/*
 * Returns the sellings of one catalog entry as a cache-aside lookup. cacheService is read under a
 * key built from the entry id, and only on a miss is sellingDao queried and its result cached
 * under the same key. Both collaborators come from setters and must be set before the first call.
 */
package com.lorvavo.fwk.catalog.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.catalog.dao.ISellingDao;
import com.lorvavo.fwk.catalog.entity.ISellingCache;
import com.lorvavo.fwk.catalog.service.business.ISellingService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SellingServiceImpl implements ISellingService {

	private static final Log LOG = LogFactory.getLog(SellingServiceImpl.class);

	protected ICacheService cacheService;
	protected ISellingDao sellingDao;

	/**
	 * @param cacheService the cacheService to set
	 */
	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}

	/**
	 * @param sellingDao the sellingDao to set
	 */
	public void setSellingDao(ISellingDao sellingDao) {
		this.sellingDao = sellingDao;
	}

	/**
	 * Récupère la liste des offres d'une entrée de catalogue, via le cache
	 */
	@Override
	public List<ISellingCache> getSellingsByCatalogEntryId(Long catalogEntryId, IContext context) throws ServiceException {
		List<ISellingCache> sellingList = null;
		// Id 42 gives LIST:SELLING:, the class string, then :catalogEntryId=42. The context
		// argument plays no part in the key or the lookup.
		String key = "LIST:SELLING:" + ISellingCache.class.toString() + ":catalogEntryId=" + catalogEntryId;
		IElement<List<ISellingCache>> element = cacheService.getElement(key);

		if (element == null) {
			try {
			sellingList = sellingDao.getSellingsByCatalogEntryId(catalogEntryId);
			} catch (DaoException e) {
				LOG.error("La récupération des selling de l'entrée de catalogue " + catalogEntryId + " a échoué", e);
				throw new ServiceException("La récupération des selling de l'entrée de catalogue " + catalogEntryId + " a échoué", e);
			}
			cacheService.put(key, sellingList);
		} else {
			sellingList = element.getObject();
		}

		return sellingList;
	}
}
