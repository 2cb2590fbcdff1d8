package com.lorvavo.fwk.catalog.dao;

import com.lorvavo.fwk.catalog.entity.ICatalogCache;
import com.lorvavo.fwk.catalog.entity.ICategoryCache;
import com.lorvavo.fwk.catalog.entity.ICategoryCatalogEntryAssociationCache;
import com.lorvavo.fwk.common.exception.DaoException;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Catalog and category lookups. Several methods take a Date, so the result depends on that date as
 * well as on the ids passed. The methods returning List of Long give ids only, and callers load
 * the entities through the other lookups. The breadcrumb method returns a Map, which by contract
 * keeps no order, so breadcrumb order must come from the caller's own list of ids.
 */
public interface ICategoryDao {

    /**
     * Load a given catalog according the parameters
     * 
     * @param catalogId
     * @param storeId
     * @param date
     */
    ICatalogCache getCatalogByCatalogIdStoreIdDate(Long catalogId, Long storeId, Date date) throws DaoException;

    /**
     * Load all catalog according a range from the catalogs ids
     * 
     * @param catalogIds
     */
    List<ICatalogCache> getAllCatalogsByCatalogIds(List<Long> catalogIds) throws DaoException;

    /**
     * Get a given category according its id
     * 
     * @param categoryId
     * @param storeId
     */
    ICategoryCache getCategoryByCategoryIdStoreId(Long categoryId, Long storeId) throws DaoException;

    /**
     * Retrieve all the category catalog entry associations by catalog entry id and date
     * 
     * @param catalogEntryId
     * @param date
     */
    List<ICategoryCatalogEntryAssociationCache> getCategoriesCatalogEntryAssociationsByCatalogEntryId(Long catalogEntryId, Date date)
                    throws DaoException;

    /**
     * Retrieve all the categories by parent category id
     * 
     * @param parentCategoryId
     * @return listCategoryId
     * @throws DaoException
     */
    List<Long> getCategoriesIdByParentCategoryId(Long parentCategoryId) throws DaoException;

    /**
     * Retrieve all the categories id by catalog id
     * 
     * @param catalogId
     * @return listCategoryId
     * @throws DaoException
     */
    List<Long> getCategoriesIdByCatalogId(Long catalogId) throws DaoException;

    /**
     * Retrieve all the categories for the breadcrumb
     * 
     * 
     * @param categoriesId
     * @param storeId
     * @return list of category
     * @throws DaoException
     */
    Map<Long, ICategoryCache> getCategoriesForBreadcrumb(List<Long> categoriesId, Long storeId) throws DaoException;
    
    /**
     * Retrieve the catalogs ids for a given date
     * 
     * @param date
     * @return list of catalog ids
     * @throws DaoException
     */
    List<Long> getCatalogsIds(Date date) throws DaoException;
    
    
}
