/*
 * Serves catalog entry pictures for a store, and picture formats by usage, reading cacheService
 * first and pictureDao only on a miss, then caching what the DAO returned. The single-entry lookup
 * caches one map per entry and store. The batch lookup caches the whole map under a key built from
 * the id list and store, reuses per-entry maps already cached, and fetches the rest. Both lookups
 * build per-entry keys with getPictureKey, so maps written by either are found by the other.
 */
package com.lorvavo.fwk.catalog.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.catalog.dao.IPictureDao;
import com.lorvavo.fwk.catalog.entity.IPicture;
import com.lorvavo.fwk.catalog.service.business.IPictureService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Condition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PictureServiceImpl implements IPictureService {

	private static final Log LOG = LogFactory.getLog(PictureServiceImpl.class);

	protected ICacheService cacheService;
	protected IPictureDao pictureDao;

	/**
	 * @param cacheService the cacheService to set
	 */
	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}

	/**
	 * @param pictureDao the pictureDao to set
	 */
	public void setPictureDao(IPictureDao pictureDao) {
		this.pictureDao = pictureDao;
	}

	/**
	 * Récupère les images d'une entrée de catalogue pour un store, via le cache
	 */
	@Override
	public Map<String, List<IPicture>> getPicturesByCatalogEntryIdStoreId(Long catalogEntryId, Long storeId, IContext context) throws ServiceException {

		Map<String, List<IPicture>> pictureMap = null;
		String unitKey = getPictureKey(catalogEntryId, storeId);
		IElement<Map<String, List<IPicture>>> element = cacheService.getElement(unitKey);

		// On a miss the DAO result is cached under the per-entry key. A DAO failure is logged and
		// rethrown before anything is cached, so a later call retries.
		if (element == null) {
			try {
			pictureMap = pictureDao.getPicturesByCatalogEntryIdStoreId(catalogEntryId, storeId);
			} catch (DaoException e) {
				LOG.error("La récupération des images de l'entrée de catalogue " + catalogEntryId + " pour le store " + storeId + " a échoué", e);
				throw new ServiceException("La récupération des images de l'entrée de catalogue " + catalogEntryId + " pour le store " + storeId + " a échoué", e);
			}
			cacheService.put(unitKey, pictureMap);
		} else {
			pictureMap = element.getObject();
		}
		return pictureMap;
	}

	@Override
	public Map<Long, Map<String, List<IPicture>>> getPicturesByCatalogEntriesIdStoreId(List<Long> catalogEntriesId, Long storeId, IContext context) throws ServiceException {

		Map<Long, Map<String, List<IPicture>>> pictureMap = null;
		String key = getPicturekey(catalogEntriesId, storeId);
		IElement<Map<Long, Map<String, List<IPicture>>>> elementByCatEntry = cacheService.getElement(key);

		if (elementByCatEntry == null) {
			pictureMap = new HashMap<Long, Map<String, List<IPicture>>>();
			// Per-entry hits are copied into pictureMap and only the remaining ids reach the DAO.
			// An empty id list returns an empty map without caching.
			List<Long> ceIdNoCache = analyseIdInCache(pictureMap, catalogEntriesId, storeId);
			if (!Condition.isNullOrEmpty(ceIdNoCache)) {
				// A single missing id goes through the single-entry lookup, which caches that
				// entry. In this branch the batch key is never written, unlike the multi-id branch
				// below.
				if (ceIdNoCache.size() == 1) {
					Long catEntryId = ceIdNoCache.get(0);
					pictureMap.put(catEntryId, getPicturesByCatalogEntryIdStoreId(catEntryId, storeId, context));
				} else {
					Map<Long, Map<String, List<IPicture>>> pictureMapDao = null;
					try {
						pictureMapDao = pictureDao.getPicturesByCatalogEntriesIdStoreId(ceIdNoCache, storeId);
						if (pictureMapDao != null) {
							pictureMap.putAll(pictureMapDao);
						}
						// Runs even when the DAO returned null: no per-entry keys are written, but
						// the map of hits is still cached under the batch key. A ServiceException
						// from caching is not caught by the DaoException handler and propagates
						// unchanged.
						setPictureInCache(pictureMapDao, pictureMap, storeId, key);
					} catch (DaoException e) {
						LOG.error("Echec de la récupération des images pour les entrées de catalogue " + ceIdNoCache.toString(), e);
						throw new ServiceException("Echec de la récupération des images pour les entrées de catalogue " + ceIdNoCache.toString(), e);
					}
				}
			}
		} else {
			pictureMap = elementByCatEntry.getObject();
		}
		return pictureMap;
	}

	private List<Long> analyseIdInCache(Map<Long, Map<String, List<IPicture>>> pictureMapCache, List<Long> catalogEntriesId, Long storeId) throws ServiceException {
		List<Long> ceIdNoCache = new ArrayList<Long>();
		try {
			for (Long catalogEntryId : catalogEntriesId) {
				String unitKey = getPictureKey(catalogEntryId, storeId);
				IElement<Map<String, List<IPicture>>> element = cacheService.getElement(unitKey);
				if (element == null) {
					ceIdNoCache.add(catalogEntryId);
				} else {
					pictureMapCache.put(catalogEntryId, element.getObject());
				}
			}
		} catch (ServiceException e) {
			LOG.error("Erreur avec le cache pour une des entrées de catalogue", e);
			throw new ServiceException("Erreur avec le cache pour une des entrées de catalogue", e);
		}
		return ceIdNoCache;
	}


	private void setPictureInCache(Map<Long, Map<String, List<IPicture>>> unitMap, Map<Long, Map<String, List<IPicture>>> globalMap, Long storeId, String globalKey) throws ServiceException {
		try {
			if (unitMap != null) {
				for (Map.Entry<Long, Map<String, List<IPicture>>> entry : unitMap.entrySet()) {
					String unitKey = getPictureKey(entry.getKey(), storeId);
					cacheService.put(unitKey, entry.getValue());
				}
			}
			cacheService.put(globalKey, globalMap);
		} catch (ServiceException e) {
			LOG.error("Erreur pour la mise en cache", e);
			throw new ServiceException("Erreur pour la mise en cache", e);
		}
	}

	private String getPictureKey(Long catalogEntryId, Long storeId) {
		return "MAP:" + IPicture.class.toString() + ":catalogEntryId=" + catalogEntryId + ":storeId=" + storeId;
	}

	/**
	 * The list's string form, such as [3, 7], makes id order part of the key. The store id keeps
	 * batches for different stores apart.
	 */
	private String getPicturekey(List<Long> catalogEntriesId, Long storeId) {
		return "MAP:" + IPicture.class.toString() + ":catalogEntriesId=" + catalogEntriesId + ":storeId=" + storeId;
	}


	@Override
	public String getPictureFormatForUsage(String usageBiz) throws ServiceException {

		String pictureFormat = null;
		// The key combines the string form of String.class, a fixed label and the usage value, so
		// each usage is cached separately.
		String keyCache = new StringBuilder().append(String.class).append(" pictureFormat:").append("usageBiz=").append(usageBiz)
				.toString();

		IElement<String> element = cacheService.getElement(keyCache);

		// A hit returns the cached format. On a miss the DAO value is cached, and a DAO failure is
		// logged and wrapped without a message.
		if (element != null) {
			pictureFormat = element.getObject();
		} else {
			try {
			pictureFormat = pictureDao.getPictureFormatForUsage(usageBiz);
			cacheService.put(keyCache, pictureFormat);
			} catch (DaoException e) {
				LOG.error("ERROR : probleme de récupération du format d'image pour l'usage " + usageBiz, e);
				throw new ServiceException(e);
			}
		}

		return pictureFormat;
	}
}
