package com.lorvavo.fwk.catalog.dao;

import com.lorvavo.fwk.catalog.entity.ICompositionCache;
import com.lorvavo.fwk.common.exception.DaoException;

import java.util.List;
import java.util.Map;

/**
 * Follows composition links in both directions, to parents and to children. Each direction has a
 * single and a batch form. The batch forms return a Map from Long to a List, so one key can carry
 * several compositions.
 */
public interface ICompositionDao {             
    
    /**
     * Get parents of a given composition
     * 
     * @param compositionId
     * @throws DaoException
     */
    List<ICompositionCache> getParentCompositionsByCatalogEntryId(Long compositionId) throws DaoException;
     
    /**
     * Get children of a given composition
     * 
     * @param compositionId
     * @throws DaoException
     */
    List<ICompositionCache> getChildCompositionsByCatalogEntryId(Long compositionId) throws DaoException;
    
    /**
     * Get parents of a list of composition
     * 
     * @param compositionsId
     * @throws DaoException
     */
    Map<Long,List<ICompositionCache>> getParentCompositionsByCatalogEntriesId(List<Long> compositionsId) throws DaoException;   

    /**
     * Get children of a list of composition
     * 
     * @param compositionsId
     * @throws DaoException
     */
    Map<Long,List<ICompositionCache>> getChildCompositionsByCatalogEntriesId(List<Long> compositionsId) throws DaoException;
}
