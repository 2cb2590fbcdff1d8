/*
 * Serves catalog entries per store through a cache-aside scheme: each read asks the cache service
 * first and falls back to the catalog entry DAO on a miss, then writes what it loaded back to the
 * cache. An entry is cached under an id key and, when its biz code is non-empty, a biz key, so
 * lookups by either find the same object. Batch lookups split requested keys into hits and misses,
 * load all misses in one DAO call and restore the requested order. Category lookups cache the
 * whole list under its own key and reuse the single lookup per id.
 */
package com.lorvavo.fwk.catalog.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.catalog.dao.ICatalogEntryDao;
import com.lorvavo.fwk.catalog.entity.ICatalogEntryCache;
import com.lorvavo.fwk.catalog.service.business.ICatalogEntryService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Condition;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CatalogEntryServiceImpl implements ICatalogEntryService {

	private static final Log LOG = LogFactory.getLog(CatalogEntryServiceImpl.class);

	/**
	 * Both collaborators are injected through the setters below and must be set before any lookup,
	 * since every method dereferences them without a check.
	 */
	protected ICacheService cacheService;

	protected ICatalogEntryDao catalogEntryDao;

	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}

	public void setCatalogEntryDao(ICatalogEntryDao catalogEntryDao) {
		this.catalogEntryDao = catalogEntryDao;
	}

	/**
	 * A cache hit returns the stored object; on a miss put is called under the id key even when
	 * the DAO returned null, and also under the biz key when the entry has a non-empty biz code,
	 * so a later lookup by biz code finds it without a DAO call.
	 */
	@Override
	public ICatalogEntryCache getCatalogEntryByCatalogEntryIdStoreId(Long catalogEntryId, Long storeId, IContext context)
			throws ServiceException {
		ICatalogEntryCache catalogEntryCache = null;
		String key = getCatalogEntryKey(catalogEntryId, storeId);
		IElement<ICatalogEntryCache> element = cacheService.getElement(key);
		if (element == null) {
			try {
				catalogEntryCache = catalogEntryDao.getCatalogEntryByCatalogEntryIdStoreId(catalogEntryId, storeId);
			} catch (DaoException e) {
				// DAO failures are logged and rethrown as ServiceException, so nothing is cached
				// for this key.
				LOG.error("La récupération de l'entrée de catalogue " + catalogEntryId + " a échoué", e);
				throw new ServiceException("La récupération de l'entrée de catalogue " + catalogEntryId
						+ " a échoué", e);
			}
			cacheService.put(key, catalogEntryCache);
			if (catalogEntryCache != null && catalogEntryCache.getCatalogEntryBiz() != null && !catalogEntryCache.getCatalogEntryBiz().equals("")) {
				String keyBiz = getCatalogEntryKeyBiz(catalogEntryCache.getCatalogEntryBiz(), storeId);
				cacheService.put(keyBiz, catalogEntryCache);
			}
		} else {
			catalogEntryCache = element.getObject();
		}
		return catalogEntryCache;
	}
	
	/**
	 * Example: codes [A, B, C] with only B cached give B as a hit and [A, C] for one DAO call;
	 * loaded entries are appended after B and each written under both keys, then the list is
	 * reordered to A, B, C. Codes the DAO does not return are absent, and the result is null when
	 * nothing was found.
	 */
	@Override
	public List<ICatalogEntryCache> getCatalogEntriesByCatalogEntriesBizStoreId(List<String> catalogEntriesBiz, Long storeId, IContext context)
			throws ServiceException {
		List<ICatalogEntryCache> catalogEntriesBizCache = new ArrayList<>();
		List<ICatalogEntryCache> listCatalogEntriesBizDao = null;
		List<String> catalogEntriesBizNoCache = null;
		catalogEntriesBizNoCache = analyseIdBizInCache(catalogEntriesBizCache, catalogEntriesBiz, storeId);

		if (!catalogEntriesBizNoCache.isEmpty()) {
			try {
				listCatalogEntriesBizDao = catalogEntryDao.getCatalogEntriesByCatalogEntriesBizStoreId(catalogEntriesBizNoCache, storeId);
			} catch (DaoException e) {
				LOG.error("Echec de la récupération des entrée de catalogue ayant les biz "
						+ catalogEntriesBizNoCache.toString(), e);
				throw new ServiceException(
						"Echec de la récupération de l'entrée de catalogue ayant le biz "
								+ catalogEntriesBizNoCache.toString(), e);
			}

			if(!Condition.isNullOrEmpty(listCatalogEntriesBizDao)){
				catalogEntriesBizCache.addAll(listCatalogEntriesBizDao);
				for (ICatalogEntryCache catalogEntryBizDao : listCatalogEntriesBizDao) {
					setInCache(catalogEntryBizDao, storeId);
				}

			}
		}
		return sortListByAskedOrderBiz(catalogEntriesBiz, catalogEntriesBizCache);
	}


	/**
	 * On a miss the DAO gives the entry ids of the category at the context date, so context must
	 * not be null. Each id is resolved from its cache key or through the single lookup, null
	 * entries are skipped, and the list stays null, and is put as null, when none resolve.
	 */
	@Override
	public List<ICatalogEntryCache> getCatalogEntriesByCategoryId(Long categoryId, Long storeId, IContext context) throws ServiceException {
		List<ICatalogEntryCache> catalogEntriesList = null;
		List<Long> catalogEntriesIdList = null;
		String keyCatalogEntry = null;
		ICatalogEntryCache catalogEntry = null;
		String key = "LIST" + ICatalogEntryCache.class.toString() + ":categoryId=" + categoryId + ":storeId=" + storeId;
		IElement<List<ICatalogEntryCache>> element = cacheService.getElement(key);
		if (element == null) {
			try {
				catalogEntriesIdList = catalogEntryDao.getCatalogEntriesIdByCategoryId(categoryId, context.getDate());
				for (Long ecId : catalogEntriesIdList) {
					keyCatalogEntry = getCatalogEntryKey(ecId, storeId);
					IElement<ICatalogEntryCache> elementCatalogEntry = cacheService.getElement(keyCatalogEntry);
					if(elementCatalogEntry == null){
						// A ServiceException from this call is not caught by the DaoException
						// handler below and reaches the caller unchanged.
						catalogEntry = getCatalogEntryByCatalogEntryIdStoreId(ecId, storeId, context);
					} else {
						catalogEntry =  elementCatalogEntry.getObject();
					}
					if (catalogEntry != null) {
						if (catalogEntriesList == null) {
							catalogEntriesList = new ArrayList<>();
						}
						catalogEntriesList.add(catalogEntry);
					}
				}
			} catch (DaoException e) {
				LOG.error("La récupération des identifiants des entrées de catalogue correspondant à la catégorie " + categoryId
						+ " a échoué.", e);
				throw new ServiceException("La récupération des identifiants des entrées de catalogue correspondant à la catégorie "
						+ categoryId + " a échoué.", e);
			}
			cacheService.put(key, catalogEntriesList);
		} else {
			catalogEntriesList = element.getObject();
		}
		return catalogEntriesList;
	}

	/**
	 * Example: id 42 and store 7 give "interface
	 * com.lorvavo.fwk.catalog.entity.ICatalogEntryCache:catalogEntryId=42:storeId=7". Reads and
	 * writes in this class share this format.
	 */
	protected String getCatalogEntryKey(Long catalogEntryId, Long storeId) {
		return ICatalogEntryCache.class.toString() + ":catalogEntryId=" + catalogEntryId + ":storeId=" + storeId;
	}

	/**
	 * Biz-code counterpart of the id key; code AB with store 7 ends in
	 * ":catalogEntryBiz=AB:storeId=7", and the distinct field label keeps it apart from id keys.
	 */
	protected String getCatalogEntryKeyBiz(String catalogEntryBiz, Long storeId) {
		return ICatalogEntryCache.class.toString() + ":catalogEntryBiz=" + catalogEntryBiz + ":storeId=" + storeId;
	}

	/**
	 * Same hit/miss split, single DAO call, write-back and reordering as the biz batch lookup, but
	 * keyed and matched on the numeric id.
	 */
	@Override
	public List<ICatalogEntryCache> getCatalogEntriesByCatalogEntriesIdStoreId(List<Long> catalogEntriesId, Long storeId, IContext context)
			throws ServiceException {
		List<ICatalogEntryCache> catalogEntriesCache = new ArrayList<>();
		List<ICatalogEntryCache> listCatalogEntriesDao = null;
		List<Long> catalogEntriesNoCache = null;
		catalogEntriesNoCache = analyseIdInCache(catalogEntriesCache, catalogEntriesId, storeId);

		if (!catalogEntriesNoCache.isEmpty()) {
			try {
				listCatalogEntriesDao = catalogEntryDao.getCatalogEntriesByCatalogEntriesIdStoreId(catalogEntriesNoCache, storeId);
			} catch (DaoException e) {
				LOG.error("Echec de la récupération des entrée de catalogue ayant les biz "
						+ catalogEntriesNoCache.toString(), e);
				throw new ServiceException(
						"Echec de la récupération de l'entrée de catalogue ayant le biz "
								+ catalogEntriesNoCache.toString(), e);
			}

			if(!Condition.isNullOrEmpty(listCatalogEntriesDao)){
				catalogEntriesCache.addAll(listCatalogEntriesDao);
				for (ICatalogEntryCache catalogEntryBizDao : listCatalogEntriesDao) {
					setInCache(catalogEntryBizDao, storeId);
				}

			}
		}
		return sortListByAskedOrder(catalogEntriesId, catalogEntriesCache);
	}

	/**
	 * For each asked id, moves the first gathered entry with that id into the result, emptying the
	 * gathered list as it goes. Example: asked [3, 1, 2] with gathered [1, 3] gives [3, 1].
	 * Entries never asked for are dropped, and null is returned when nothing was gathered.
	 */
	private List<ICatalogEntryCache> sortListByAskedOrder(List<Long> askedOrder, List<ICatalogEntryCache> catalogEntries) {
		List<ICatalogEntryCache> sortedCatalogEntries = null;
		if (!catalogEntries.isEmpty()) {
			sortedCatalogEntries = new ArrayList<>();
			for (Long ecId : askedOrder) {
				if(!catalogEntries.isEmpty()){
					for(ICatalogEntryCache catalogEntry : catalogEntries){
						if(ecId.equals(catalogEntry.getCatalogEntryId())){
							sortedCatalogEntries.add(catalogEntry);
							// Removing during the for-each is only sound because the loop breaks
							// at once, before the iterator would detect the change.
							catalogEntries.remove(catalogEntry);
							break;
						}
					}
				}
			}
		}
		return sortedCatalogEntries;
	}

	/**
	 * Same reordering matched on the biz code; a code asked twice appears twice only if two
	 * entries with that code were gathered.
	 */
	private List<ICatalogEntryCache> sortListByAskedOrderBiz(List<String> askedOrder, List<ICatalogEntryCache> catalogEntries) {
		List<ICatalogEntryCache> sortedCatalogEntries = null;
		if (!catalogEntries.isEmpty()) {
			sortedCatalogEntries = new ArrayList<>();
			for (String ecId : askedOrder) {
				if(!catalogEntries.isEmpty()){
					for(ICatalogEntryCache catalogEntry : catalogEntries){
						if(ecId.equals(catalogEntry.getCatalogEntryBiz())){
							sortedCatalogEntries.add(catalogEntry);
							catalogEntries.remove(catalogEntry);
							break;
						}
					}
				}
			}
		}
		return sortedCatalogEntries;
	}

	/**
	 * Fills catalogEntriesBizCache with the cached entries in request order and returns the codes
	 * that missed, which the caller loads from the DAO; cache errors are logged and rewrapped.
	 */
	private List<String> analyseIdBizInCache(List<ICatalogEntryCache> catalogEntriesBizCache, List<String> catalogEntriesBiz,
			Long storeId) throws ServiceException {
		List<String> catalogEntriesBizNoCache = new ArrayList<>();
		try {
			for (String catalogEntryBiz : catalogEntriesBiz) {
				IElement<ICatalogEntryCache> element = null;
				String keyBiz = getCatalogEntryKeyBiz(catalogEntryBiz, storeId);
				element = cacheService.getElement(keyBiz);

				if (element == null) {
					catalogEntriesBizNoCache.add(catalogEntryBiz);
				} else {
					catalogEntriesBizCache.add(element.getObject());
				}

			}
		} catch (ServiceException e) {
			LOG.error("Erreur avec le cache pour une des entrées de catalogue en utilisant l'idBiz", e);
			throw new ServiceException("Erreur avec le cache pour une des entrées de catalogue en utilisant l'idBiz", e);
		}
		return catalogEntriesBizNoCache;
	}

	/**
	 * Id counterpart of analyseIdBizInCache: hits go into catalogEntriesCache, misses are returned
	 * for the DAO call.
	 */
	private List<Long> analyseIdInCache(List<ICatalogEntryCache> catalogEntriesCache, List<Long> catalogEntriesId, Long storeId)
			throws ServiceException {
		List<Long> catalogEntriesNoCache = new ArrayList<>();
		try {
			for (Long catalogEntry : catalogEntriesId) {
				IElement<ICatalogEntryCache> element = null;
				String key = getCatalogEntryKey(catalogEntry, storeId);
				element = cacheService.getElement(key);

				if (element == null) {
					catalogEntriesNoCache.add(catalogEntry);
				} else {
					catalogEntriesCache.add(element.getObject());
				}

			}
		} catch (ServiceException e) {
			LOG.error("Erreur avec le cache pour une des entrées de catalogue", e);
			throw new ServiceException("Erreur avec le cache pour une des entrées de catalogue", e);
		}
		return catalogEntriesNoCache;
	}

	/**
	 * Writes the biz key first when the biz code is non-empty, then the id key. A failure on either is logged and rethrown as a
	 * ServiceException.
	 */
	private void setInCache(ICatalogEntryCache catalogEntry, Long storeId) throws ServiceException {
		try {
			if (catalogEntry.getCatalogEntryBiz() != null && !catalogEntry.getCatalogEntryBiz().equals("")) {
				String keyBiz = getCatalogEntryKeyBiz(catalogEntry.getCatalogEntryBiz(), storeId);
				cacheService.put(keyBiz, catalogEntry);
			}
			String key = getCatalogEntryKey(catalogEntry.getCatalogEntryId(), storeId);
			cacheService.put(key, catalogEntry);
		} catch (ServiceException e) {
			LOG.error("Echec de la mise en cache de l'entrée de catalogue");
			throw new ServiceException("Echec de la mise en cache de l'entrée de catalogue", e);
		}
	}

}
