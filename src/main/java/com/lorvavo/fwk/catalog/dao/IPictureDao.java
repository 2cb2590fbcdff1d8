package com.lorvavo.fwk.catalog.dao;

import com.lorvavo.fwk.catalog.entity.IPicture;
import com.lorvavo.fwk.common.exception.DaoException;

import java.util.List;
import java.util.Map;

/**
 * Pictures come back grouped in a Map keyed by String, each key holding a List. The batch form
 * nests that same map under a Long key. getPictureFormatForUsage resolves a usage string to a
 * format string.
 */
public interface IPictureDao {
        
    
    /**
     * Retrieve the pictures given a catalog entry id
     * 
     * @param catalogEntryId
     * @param storeId
     * @return pictures
     * @throws DaoException 
     */
    public  Map<String,List<IPicture>> getPicturesByCatalogEntryIdStoreId(Long catalogEntryId,Long storeId ) throws DaoException ;  
    
    /**
     * Retrieve the pictures given a list catalogEntry id
     * 
     * @param catalogEntriesId
     * @param storeId
     * @return pictures
     * @throws DaoException 
     */
    public  Map<Long,Map<String,List<IPicture>>> getPicturesByCatalogEntriesIdStoreId(List<Long> catalogEntriesId,Long storeId ) throws DaoException ;

    /**
     * Retrieve the picture format for a given picture usage
     * 
     * @param pictureUsage
     * @return pictureFormat.
     * @throws DaoException
     */
    public String getPictureFormatForUsage(String pictureUsage) throws DaoException;
      
}
