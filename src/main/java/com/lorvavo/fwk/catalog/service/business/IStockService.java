package com.lorvavo.fwk.catalog.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.catalog.entity.IComposition;
import com.lorvavo.fwk.catalog.enumeration.CeTypeForStock;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.List;
import java.util.Map;

/**
 * Service definition to manage {@link IStock} fetching
 * 
 */
public interface IStockService {

	/**
	 * Returns the availability stock of an element from the cache, the cache is fulfilled with persistence layer if no cache available
	 * 
	 * @param catalogEntryId
	 *            the identifier of the catalog element
	 * @param storeId
	 *            the identifier of the Store
	 * @param typeId
	 *            the identifier of the type of the stock
	 * @param context
	 *            the context
	 * @return the availability stock
	 * @throws ServiceException
	 */
	int getStockByType(Long catalogEntryId, Long storeId, Integer typeId, IContext context, CeTypeForStock type) throws ServiceException;

	/**
	 * Returns a list of stocks of an element from the list of identifiers from the cache, the cache is fulfilled with persistence layer
	 * if no cache available
	 * 
	 * @param catalogEntriesId
	 *            the list of identifiers of the catalog element
	 * @param storeId
	 *            the identifier of the Store
	 * @param typeId
	 *            the identifier of the type of the stock
	 * @param context
	 *            the context
	 * @return the availability stock
	 * @throws ServiceException
	 */
	Map<Long, Integer> getStockByCatalogEntriesIdType(List<Long> catalogEntriesId, Long storeId, Integer typeId, IContext context,
			CeTypeForStock type) throws ServiceException;

	/**
	 * Returns the stock for a bundle from the cache, the cache is fulfilled with persistence layer if no cache available
	 * 
	 * @param bundleId
	 *            the identifier of the bundle
	 * @param storeId
	 *            the identifier of the Store
	 * @param typeId
	 *            the identifier of the type of the stock
	 * @param compositions
	 *            the listof compositions of the bundle
	 * @param context
	 *            the context
	 * @return the availability stock
	 * @throws ServiceException
	 */
	int getStockForBundle(Long bundleId, Long storeId, Integer typeId, List<IComposition> compositions, IContext context) throws ServiceException;

	/**
	 * Returns a map of the stock for a bundle id from the cache, the cache is fulfilled with persistence layer if no cache available
	 * 
	 * @param bundleIds
	 *            the identifiers of the bundles
	 * @param storeId
	 *            the identifier of the Store
	 * @param typeId
	 *            the identifier of the type of the stock
	 * @param compositions
	 *            the listof compositions of the bundle
	 * @param context
	 *            the context
	 * @return the availability stock
	 * @throws ServiceException
	 */
	Map<Long, Integer> getStockForBundleIdList(List<Long> bundleIds, Long storeId, Integer typeId, Map<Long, List<IComposition>> compositions,
			IContext context) throws ServiceException;
	
	
	/**
	 * Returns the stock for a kit
	 * 
	 * @param kitId
	 * @param storeId
	 * @param typeId
	 * @param compositions
	 * @param context
	 * @return the availability stock
	 * @throws ServiceException
	 */
	int getStockForKit(Long kitId, Long storeId, Integer typeId, List<IComposition> compositions, IContext context) throws ServiceException;

	/**
	 * Returns a map of the stock for a kit id from the cache, the cache is fulfilled with persistence layer if no cache available
	 * 
	 * @param kitIds
	 * @param storeId
	 * @param typeId
	 * @param compositions
	 * @param context
	 * @return the availability stock
	 * @throws ServiceException
	 */
	Map<Long, Integer> getStockForKitIdList(List<Long> kitIds, Long storeId, Integer typeId, Map<Long, List<IComposition>> compositions,
			IContext context) throws ServiceException;
	
	
}
