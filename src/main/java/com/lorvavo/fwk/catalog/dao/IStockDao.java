package com.lorvavo.fwk.catalog.dao;

import com.lorvavo.fwk.catalog.enumeration.CeTypeForStock;
import com.lorvavo.fwk.common.exception.DaoException;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stock queries scoped by store, type id, date and CeTypeForStock. The single lookup returns a
 * primitive int, so it can never return null. The batch form returns a Map of Long to Integer,
 * whose values are boxed. isValidCatalogEntry checks existence for the same store and date.
 */
public interface IStockDao {
    /**
     * Used to retrieve the Stock of a catalog entry.
     * 
     * @param catalogEntryId catalog entry id
     * @param storeId store id
     * @param typeId type id
     * @param date the date
     * @param ceType catalog entry type
     * 
     * @return value of the stock
     */
    int getStockByType(Long catalogEntryId, Long storeId, Integer typeId, Date date, CeTypeForStock ceType)
                    throws DaoException;

    /**
     * Used to retrieve the Stock of a list of catalog entries.
     * 
     * @param catalogEntriesId list of catalog entries id
     * @param storeId store id
     * @param typeId type id
     * @param date the date
     * @param ceType catalog entry type
     * 
     * @return list of the stock
     */
    Map<Long, Integer> getStockByCatalogEntriesType(List<Long> catalogEntriesId, Long storeId, Integer typeId, Date date,
                    CeTypeForStock ceType) throws DaoException;

    /**
     * Used to verify if a catalog entry id is associated to an existing catalog entry. 
     * 
     * @param catalogEntryId catalog entry id
     * @param storeId store id
     * @param date the date
     * 
     * @return true if the object is associated else return false if the object doesn't exist
     */
    boolean isValidCatalogEntry(Long catalogEntryId, Long storeId, Date date) throws DaoException;
}
