/*
 * Serves child and parent composition lists of catalog entries as a cache-aside layer. Each lookup
 * first asks cacheService for a string key and queries compositionDao only on a miss, then stores
 * the result. Single-entry lookups cache one list per entry and direction. Batch lookups cache the
 * whole id-to-list map under a key built from the id list; on a batch miss they reuse any
 * per-entry lists already cached and fetch only the rest. Both paths build per-entry keys with the
 * same method, so lists written by one are read by the other.
 */
package com.lorvavo.fwk.catalog.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.catalog.dao.ICompositionDao;
import com.lorvavo.fwk.catalog.entity.ICompositionCache;
import com.lorvavo.fwk.catalog.service.business.ICompositionService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Condition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CompositionServiceImpl implements ICompositionService {

	private static final Log LOG = LogFactory.getLog(CompositionServiceImpl.class);

	protected ICacheService cacheService;
	protected ICompositionDao compositionDao;

	/**
	 * The constant's name is embedded in every cache key, so the CHILD and PARENT lists of the
	 * same entry are cached separately. The DAO switches treat any value other than CHILD as
	 * PARENT.
	 */
	public enum COMPO_TYPE {
		CHILD,
		PARENT
	}

	/**
	 * @param cacheService the cacheService to set
	 */
	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}

	/**
	 * @param compositionDao the compositionDao to set
	 */
	public void setCompositionDao(ICompositionDao compositionDao) {
		this.compositionDao = compositionDao;
	}

	@Override
	public List<ICompositionCache> getChildCompositionsByCatalogEntryId(Long catalogEntryId, IContext context) throws ServiceException {
		return getCompositionsByCatalogEntryIdAndType(catalogEntryId, COMPO_TYPE.CHILD, context);
	}

	@Override
	public List<ICompositionCache> getParentCompositionsByCatalogEntryId(Long catalogEntryId, IContext context) throws ServiceException {
		return getCompositionsByCatalogEntryIdAndType(catalogEntryId, COMPO_TYPE.PARENT, context);
	}

	/**
	 * Cache-aside lookup for one entry. A hit returns the cached list as is. A miss reads the DAO
	 * for the requested direction and caches its result under the same key, so the next call for
	 * that id and type skips the DAO. The context argument plays no part here.
	 */
	protected List<ICompositionCache> getCompositionsByCatalogEntryIdAndType(Long catalogEntryId, COMPO_TYPE type, IContext context) throws ServiceException {
		List<ICompositionCache> compositionList = null;
		String key = getCompositionKey(type.toString(), catalogEntryId);
		IElement<List<ICompositionCache>> element = cacheService.getElement(key);

		if (element == null) {
			try {
				switch (type) {
				case CHILD:
					compositionList = compositionDao.getChildCompositionsByCatalogEntryId(catalogEntryId);
					break;
				default:
					compositionList = compositionDao.getParentCompositionsByCatalogEntryId(catalogEntryId);
					break;
				}
			} catch (DaoException e) {
				LOG.error("La récupération des " + type.toString() + " compositions de l'entrée de catalogue " + catalogEntryId + " a échoué", e);
				throw new ServiceException("La récupération des " + type.toString() + " compositions de l'entrée de catalogue " + catalogEntryId + " a échoué", e);
			}
			cacheService.put(key, compositionList);
		} else {
			compositionList = element.getObject();
		}

		return compositionList;

	}

	@Override
	public Map<Long, List<ICompositionCache>> getChildCompositionsByCatalogEntriesId(List<Long> catalogEntriesId, IContext context) throws ServiceException {
		return getCompositionsByCatalogEntriesIdAndType(catalogEntriesId, COMPO_TYPE.CHILD, context);
	}

	@Override
	public Map<Long, List<ICompositionCache>> getParentCompositionsByCatalogEntriesId(List<Long> catalogEntriesId, IContext context) throws ServiceException {
		return getCompositionsByCatalogEntriesIdAndType(catalogEntriesId, COMPO_TYPE.PARENT, context);
	}

	/**
	 * Batch lookup in three tiers: the whole-batch map, then per-entry lists, then the DAO for ids
	 * still missing. For example, ids [3, 7] with only 3 cached per entry start the map as {3:
	 * list}. Then 7 is fetched and merged in, and the batch key is written if the context is
	 * non-null.
	 */
	protected Map<Long, List<ICompositionCache>> getCompositionsByCatalogEntriesIdAndType(List<Long> catalogEntriesId, COMPO_TYPE type, IContext context) throws ServiceException {

		// The id list's string form is part of the key, so [3, 7] and [7, 3] are cached as
		// different batches.
		String key = getCompositionKey(type.toString(), catalogEntriesId);
		IElement<Map<Long, List<ICompositionCache>>> element = cacheService.getElement(key);

		Map<Long, List<ICompositionCache>> compoMapCache;
		if (element == null) {
			compoMapCache = new HashMap<Long, List<ICompositionCache>>();
			// Fills compoMapCache with per-entry hits and returns the ids still needing the DAO.
			// An empty input leaves both empty, and the empty map is returned without caching.
			List<Long> ceIdNoCache = analyseIdInCache(compoMapCache, catalogEntriesId, type.toString());

			// When every id was a per-entry hit, the batch key is not written and the map of hits
			// is returned.
			if (!Condition.isNullOrEmpty(ceIdNoCache)) {
				Map<Long, List<ICompositionCache>> compositionMapDao = null;
				try {
					compositionMapDao = compositionMapFromDao(type, context, ceIdNoCache);
				} catch (DaoException e) {
					LOG.error("Echec de la récupération des " + type.toString() + " compositions des entrées de catalogue " + catalogEntriesId.toString(), e);
					throw new ServiceException("Echec de la récupération des " + type.toString() + " compositions des entrées de catalogue " + catalogEntriesId.toString(), e);
				} catch (ServiceException e) {
					LOG.error("Echec de la récupération des " + type.toString() + " compositions de l'entrée de catalogue " + ceIdNoCache.get(0), e);
					throw new ServiceException("Echec de la récupération des " + type.toString() + " compositions de l'entrée de catalogue " + ceIdNoCache.get(0), e);
				}
				setCompositionInCache(compositionMapDao, compoMapCache, context, key, type);
			}
		} else {
			compoMapCache = element.getObject();
		}

		return compoMapCache;
	}




	/**
	 * Fetches compositions for ids already known to be missing, keyed by entry id. A single id
	 * goes through the single-entry lookup, which also writes that entry's own key. Several ids
	 * use one batch DAO query, whose map is returned as the DAO built it.
	 */
	protected Map<Long, List<ICompositionCache>> compositionMapFromDao(COMPO_TYPE type, IContext context, List<Long> catalogEntriesId) throws ServiceException, DaoException {
		Map<Long, List<ICompositionCache>> compositionMapDao = null;
		switch (type) {
		case CHILD:
			if (catalogEntriesId.size() == 1) {
				Long ecId = catalogEntriesId.get(0);
				compositionMapDao = new HashMap<Long, List<ICompositionCache>>();
				compositionMapDao.put(ecId, getChildCompositionsByCatalogEntryId(ecId, context));
			} else {
				compositionMapDao = compositionDao.getChildCompositionsByCatalogEntriesId(catalogEntriesId);
			}
			break;
		default:
			if (catalogEntriesId.size() == 1) {
				Long ecId = catalogEntriesId.get(0);
				compositionMapDao = new HashMap<Long, List<ICompositionCache>>();
				compositionMapDao.put(ecId, getParentCompositionsByCatalogEntryId(ecId, context));
			} else {
				compositionMapDao = compositionDao.getParentCompositionsByCatalogEntriesId(catalogEntriesId);
			}
			break;
		}
		return compositionMapDao;
	}

	/**
	 * Per-entry key: type CHILD and id 42 give LIST:CHILD_COMPO:, the class string, then
	 * :catalogEntryId=42. The batch helpers rely on this exact format to find and write
	 * single-entry lists.
	 */
	private String getCompositionKey(String compoType, Long catalogEntryId) {
		return "LIST:" + compoType + "_COMPO:" + ICompositionCache.class.toString() + ":catalogEntryId=" + catalogEntryId;
	}

	private String getCompositionKey(String compoType, List<Long> catalogEntriesId) {
		return "LIST:" + compoType + "_COMPO:" + ICompositionCache.class.toString() + ":catalogEntriesId=" + catalogEntriesId.toString();
	}


	/**
	 * Each occurrence in the input is checked on its own, so a duplicated missing id appears twice
	 * in the returned list and reaches the DAO twice.
	 */
	private List<Long> analyseIdInCache(Map<Long, List<ICompositionCache>> compoMapCache, List<Long> catalogEntriesId, String compoType) throws ServiceException {
		List<Long> ceIdNoCache = new ArrayList<Long>();
		try {
			for (Long catalogEntryId : catalogEntriesId) {
				String unitKey = getCompositionKey(compoType, catalogEntryId);
				IElement<List<ICompositionCache>> unitElement = cacheService.getElement(unitKey);
				if (unitElement == null) {
					ceIdNoCache.add(catalogEntryId);
				} else {
					compoMapCache.put(catalogEntryId, unitElement.getObject());
				}
			}
		} catch (ServiceException e) {
			LOG.error("Erreur avec le cache pour une des entrées de catalogue", e);
			throw new ServiceException("Erreur avec le cache pour une des entrées de catalogue", e);
		}
		return ceIdNoCache;
	}


	/**
	 * Nothing is written to the cache unless the context is non-null and the DAO map is non-empty. Each DAO
	 * entry is written under its per-entry key before the merged map is written under the batch
	 * key.
	 */
	private void setCompositionInCache(Map<Long, List<ICompositionCache>> compoCache, Map<Long, List<ICompositionCache>> compoCached, IContext context, String keyForCache, COMPO_TYPE type) throws ServiceException {
		try {
			// The merge into the caller's map happens outside the context check. A null context
			// still returns DAO results; it only skips caching them.
			if (compoCached != null && !Condition.isNullOrEmpty(compoCache)) {
				compoCached.putAll(compoCache);
			}
			if (context != null) {
				if (compoCached != null && !Condition.isNullOrEmpty(compoCache)) {
					for (Map.Entry<Long, List<ICompositionCache>> entry : compoCache.entrySet()) {
						String unitKey = getCompositionKey(type.toString(), entry.getKey());
						cacheService.put(unitKey, entry.getValue());
					}
					cacheService.put(keyForCache, compoCached);
				}
			}
		} catch (ServiceException e) {
			LOG.error("Erreur pour la mise en cache", e);
			throw new ServiceException("Erreur pour la mise en cache", e);
		}
	}


}
