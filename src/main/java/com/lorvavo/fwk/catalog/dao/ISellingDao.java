package com.lorvavo.fwk.catalog.dao;

import com.lorvavo.fwk.catalog.entity.ISellingCache;
import com.lorvavo.fwk.common.exception.DaoException;

import java.util.List;

/**
 * Lists sellings for one catalog entry, with no store or date parameter.
 */
public interface ISellingDao {
    
    /**
     * List of selling for a given catalog entry
     * 
     * @param catalogEntryId
     * @throws DaoException
     */
    List<ISellingCache> getSellingsByCatalogEntryId(Long catalogEntryId) throws DaoException;

}
