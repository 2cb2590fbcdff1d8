/*
 * Loads catalog entries for one store, with their descriptions, through named iBATIS statements
 * run by the inherited SqlMapClientTemplate. Entry queries take only ids or codes; the store id is
 * used only by the description query. That query's result is keyed by language id and set on each
 * entry through the CatalogEntryCache implementation class. Each DataAccessException is logged and
 * rethrown wrapped in DaoException.
 */
package com.lorvavo.fwk.catalog.dao.impl;

import com.lorvavo.fwk.catalog.dao.ICatalogEntryDao;
import com.lorvavo.fwk.catalog.entity.ICatalogEntryCache;
import com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription;
import com.lorvavo.fwk.catalog.entity.impl.CatalogEntryCache;
import com.lorvavo.fwk.common.exception.DaoException;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class CatalogEntryDaoImpl extends SqlMapClientDaoSupport implements ICatalogEntryDao {

	/** The Constant LOG. */
	private static final Log LOG = LogFactory.getLog(CatalogEntryDaoImpl.class);

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ICatalogEntryCache getCatalogEntryByCatalogEntryIdStoreId(Long catalogEntryId, Long storeId) throws DaoException {
		// One query for the entry and, when it exists, one for its descriptions in the given
		// store.
		ICatalogEntryCache catalogEntryCache = null;
		try {
			catalogEntryCache = (ICatalogEntryCache) getSqlMapClientTemplate().queryForObject("getCatalogEntryByCatalogEntryId",
					catalogEntryId);

			if (catalogEntryCache != null) {
				((CatalogEntryCache) catalogEntryCache).setCatalogEntryDescriptions(getCatalogEntryDescriptionsByCatalogEntryIdStoreId(
						catalogEntryId, storeId));
			}
		} catch (DataAccessException e) {
			LOG.error("getCatalogEntryByCatalogEntryId : ", e);
			throw new DaoException("getCatalogEntryByCatalogEntryId : ", e);
		}
		return catalogEntryCache;
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Long> getCatalogEntriesIdByCategoryId(Long categoryId, Date date) throws DaoException {
		List<Long> catalogEntriesId = null;
		// These keys must match the parameter names used by the getCatalogEntriesIdByCategoryId
		// statement; the date is passed as given.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("categoryId", categoryId);
		param.put("date", date);

		try {
			catalogEntriesId = getSqlMapClientTemplate().queryForList("getCatalogEntriesIdByCategoryId", param);
		} catch (DataAccessException e) {
			LOG.error("getCatalogEntriesIdByCategoryId : ", e);
			throw new DaoException("getCatalogEntriesIdByCategoryId : ", e);
		}
		return catalogEntriesId;
	}

	@SuppressWarnings("unchecked")
	protected Map<Long, ICatalogEntryDescription> getCatalogEntryDescriptionsByCatalogEntryIdStoreId(Long catalogEntryId,
			Long storeId) throws DaoException {
		Map<Long, ICatalogEntryDescription> mapResult = null;
		// The statement reads the entry id under the key "ecId" and the store under "storeId"; the
		// result maps language id to description.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ecId", catalogEntryId);
		map.put("storeId", storeId);
		
		try {
			mapResult = getSqlMapClientTemplate().queryForMap("getCatalogEntryDescriptionsByCatalogEntryIdStoreId", map, "langId");
		} catch (DataAccessException e) {
			LOG.error("getCatalogEntryDescriptionsByCatalogEntryIdStoreId : ", e);
			throw new DaoException("getCatalogEntryDescriptionsByCatalogEntryIdStoreId : ", e);
		}

		return mapResult;
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ICatalogEntryCache> getCatalogEntriesByCatalogEntriesBizStoreId(List<String> catalogEntriesBiz, Long storeId)
			throws DaoException {
		List<ICatalogEntryCache> catalogEntries = null;

		try {
			// Entries are matched by their codes, and each entry found then costs one description
			// query, so n entries cost n + 1 queries.
			catalogEntries = getSqlMapClientTemplate().queryForList("getCatalogEntriesByCatalogEntriesBiz", catalogEntriesBiz);

			if (catalogEntries != null) {
				for (ICatalogEntryCache catalogEntryCache : catalogEntries) {
					((CatalogEntryCache) catalogEntryCache).setCatalogEntryDescriptions(getCatalogEntryDescriptionsByCatalogEntryIdStoreId(catalogEntryCache.getCatalogEntryId(), storeId));
				}
			}
		} catch (DataAccessException e) {
			LOG.error("getCatalogEntriesByCatalogEntriesBiz : ", e);
			throw new DaoException("getCatalogEntriesByCatalogEntriesBiz : ", e);
		}
		return catalogEntries;
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ICatalogEntryCache> getCatalogEntriesByCatalogEntriesIdStoreId(List<Long> catalogEntriesId, Long storeId)
			throws DaoException {
		List<ICatalogEntryCache> catalogEntries = null;

		try {
			// Same pattern as getCatalogEntriesByCatalogEntriesBizStoreId, but entries are matched
			// by id instead of by code.
			catalogEntries = getSqlMapClientTemplate().queryForList("getCatalogEntriesByCatalogEntriesId", catalogEntriesId);

			if (catalogEntries != null) {
				for (ICatalogEntryCache catalogEntryCache : catalogEntries) {
					((CatalogEntryCache) catalogEntryCache).setCatalogEntryDescriptions(getCatalogEntryDescriptionsByCatalogEntryIdStoreId(catalogEntryCache.getCatalogEntryId(), storeId));
				}
			}
		} catch (DataAccessException e) {
			LOG.error("getCatalogEntriesByCatalogEntriesId : ", e);
			throw new DaoException("getCatalogEntriesByCatalogEntriesId : ", e);
		}
		return catalogEntries;
	}
}
