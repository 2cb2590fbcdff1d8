package com.lorvavo.fwk.catalog.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.catalog.entity.ICatalogCache;
import com.lorvavo.fwk.catalog.entity.ICategoryCache;
import com.lorvavo.fwk.catalog.entity.ICategoryCatalogEntryAssociationCache;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.List;

/**
 * Service definition to manage {@link ICategory} fetching
 * 
 */
public interface ICategoryService {

	/**
	 * Returns a catalog from the cache, the cache is fulfilled with persistence layer if no cache available
	 * 
	 * @param catalogId
	 *            the identifier of the catalog
	 * @param context
	 *            the context
	 * @return the corresponding catalog
	 * @throws ServiceException
	 */
	ICatalogCache getCatalogByCatalogIdStoreId(Long catalogId, Long storeId, IContext context) throws ServiceException;

	/**
	 * Returns a list of all catalogs from the cache, the cache is fulfilled with persistence layer if no cache available
	 * 
	 * @param context
	 *            the context
	 * @return the list of catalogs
	 * @throws ServiceException
	 */
	List<ICatalogCache> getAllCatalogs(IContext context) throws ServiceException;

	/**
	 * Returns a list of catalogs for a given type from the cache, the cache is fulfilled with persistence layer if no cache available
	 * 
	 * @param typeId
	 *            the identifier of the catalog type
	 * @param context
	 *            the context
	 * @return the corresponding catalogs
	 * @throws ServiceException
	 */
	List<ICatalogCache> getCatalogsByType(Long storeId, Integer typeId, IContext context) throws ServiceException;

	/**
	 * Get a ICategory by an id of category and the store id
	 * 
	 * @param categoryId
	 * @param storeId
	 * @param context
	 * @return the ICategory corresponding to the category id and the store id
	 * @throws ServiceException
	 */
	ICategoryCache getCategoryByCategoryIdStoreId(Long categoryId, Long storeId, IContext context) throws ServiceException;

	/**
	 * Returns the list of {@link ICategoryCatalogEntryAssociationCache} attached to a catalog element from the cache, the cache is
	 * fulfilled with persistence layer if no cache available
	 * 
	 * @param catalogEntryId
	 *            the identifier of the catalog element
	 * @param context
	 *            the context
	 * @return the list of {@link ICategoryCatalogEntryAssociationCache}
	 * @throws ServiceException
	 */
	List<ICategoryCatalogEntryAssociationCache> getCategoriesCatalogEntryAssociationsByCatalogEntryId(Long catalogEntryId, IContext context)
			throws ServiceException;

	/**
	 * Returns the list of {@link ICategoryCache} attached to a given category from the cache, the cache is fulfilled with persistence
	 * layer if no cache available
	 * 
	 * @param parentCategoryId
	 *            the identifier of the parent category
	 * @param context
	 *            the context
	 * @return the list of {@link ICategoryCache}
	 * @throws ServiceException
	 */
	List<ICategoryCache> getChildCategoriesByParentCategoryId(Long parentCategoryId, Long storeId, IContext context) throws ServiceException;

	/**
	 * Returns the list of {@link ICategoryCache} attached to a given catalog from the cache, the cache is fulfilled with persistence
	 * layer if no cache available
	 * 
	 * @param catalogId
	 *            the identifier of the catalog
	 * @param context
	 *            the context
	 * @return the list of {@link ICategoryCache}
	 * @throws ServiceException
	 */
	List<ICategoryCache> getChildCategoriesByCatalogId(Long catalogId, Long storeId, IContext context) throws ServiceException;

	/**
	 * Returns a list of cache categories with the list of Hierachical Ids
	 * 
	 * @param hierarchicalIds
	 *            a hierarchical Id
	 * @param context
	 *            the context
	 * @return the list of categories
	 * @throws ServiceException
	 */
	List<ICategoryCache> getBreadcrumbByHierarchicalIds(String hierarchicalIds, Long storeId, IContext context) throws ServiceException;

}
