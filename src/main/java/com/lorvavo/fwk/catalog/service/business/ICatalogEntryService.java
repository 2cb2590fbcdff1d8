package com.lorvavo.fwk.catalog.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.catalog.entity.ICatalogEntryCache;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.List;

/**
 * Every lookup is scoped by store, so the same catalog entry id or biz code can give a different
 * result per storeId. CatalogEntryServiceImpl returns list results in the order of the requested
 * ids or biz codes and drops the ones it cannot find. When nothing at all is found, it returns
 * null rather than an empty list.
 */
public interface ICatalogEntryService {

	/**
	 * Return an object catalogEntry
	 * 
	 * @param catalogEntryId
	 *            the catalog entry id
	 * @param storeId
	 *            the store id
	 * @param context
	 *            the context
	 * @return the object catalogEntry coresponding
	 * @throws ServiceException
	 */
	ICatalogEntryCache getCatalogEntryByCatalogEntryIdStoreId(Long catalogEntryId, Long storeId, IContext context) throws ServiceException;

	/**
	 * Return a list with the corresponding ICatalogEntryCache object of the list of catalog entries biz in params of the method
	 * 
	 * @param catalogEntriesBizList
	 *            the list of catalog entries biz
	 * @param storeId
	 *            the store id
	 * @param context
	 *            the context
	 * @return the object catalogEntry corresponding
	 * @throws ServiceException
	 */
	List<ICatalogEntryCache> getCatalogEntriesByCatalogEntriesBizStoreId(List<String> catalogEntriesBizList, Long storeId, IContext context) throws ServiceException;

	/**
	 * Return a list with the corresponding ICatalogEntryCache object of the list of catalog entries ID in params of the method
	 * 
	 * @param catalogEntriesIdList
	 *            the list of catalog entries ID
	 * @param storeId
	 *            the store id
	 * @param context
	 *            the context
	 * @return the object catalogEntry corresponding
	 * @throws ServiceException
	 */
	List<ICatalogEntryCache> getCatalogEntriesByCatalogEntriesIdStoreId(List<Long> catalogEntriesIdList, Long storeId, IContext context) throws ServiceException;

	/**
	 * Return the Catalog Entries attached to a given category
	 * 
	 * @param categoryId
	 *            the category id
	 * @param storeId
	 *            the store id
	 * @param context
	 *            the context
	 * @return the list of object ICatalogEntryCache corresponding
	 * @throws ServiceException
	 */
	List<ICatalogEntryCache> getCatalogEntriesByCategoryId(Long categoryId, Long storeId, IContext context) throws ServiceException;

}
