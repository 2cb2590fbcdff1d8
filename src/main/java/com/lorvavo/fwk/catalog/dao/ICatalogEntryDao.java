package com.lorvavo.fwk.catalog.dao;

import com.lorvavo.fwk.catalog.entity.ICatalogEntryCache;
import com.lorvavo.fwk.common.exception.DaoException;

import java.util.Date;
import java.util.List;

/**
 * Loads catalog entries scoped to a store. The batch lookups by id and by biz key return a List,
 * not a Map, so callers must match results back to their keys themselves. The category lookup also
 * takes a Date and returns ids only.
 */
public interface ICatalogEntryDao {

    /**
     * Load a given catalogEntry
     * 
     * @param catalogEntryId
     * @param storeId
     */
    ICatalogEntryCache getCatalogEntryByCatalogEntryIdStoreId(Long catalogEntryId, Long storeId) throws DaoException;

    /**
     * Load catalog entries by biz key
     * 
     * @param catalogEntriesBiz
     * @param storeId
     */
    List<ICatalogEntryCache> getCatalogEntriesByCatalogEntriesBizStoreId(List<String> catalogEntriesBiz, Long storeId) throws DaoException;

    /**
     * Load the given catalog entries for a given store id
     * 
     * @param catalogEntriesId
     * @param storeId
     */
    List<ICatalogEntryCache> getCatalogEntriesByCatalogEntriesIdStoreId(List<Long> catalogEntriesId, Long storeId)
                    throws DaoException;

    /**
     * Catalog entries of a given category
     * 
     * 
     * @param categoryId
     * @param date
     * @return list of catalogEntry ids
     * @throws DaoException
     * 
     */
    List<Long> getCatalogEntriesIdByCategoryId(Long categoryId, Date date) throws DaoException;
}
