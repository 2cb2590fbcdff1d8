package com.lorvavo.fwk.catalog.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.catalog.entity.IPicture;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.List;
import java.util.Map;

/**
 * Service definition to manage {@link IPicture} fetching
 * 
 */
public interface IPictureService {

	/**
	 * Returns the list of {@link IPicture}s attached to a catalog element with a given Store from the cache, the cache is fulfilled with
	 * persistence layer if no cache available
	 * 
	 * @param catalogEntryId
	 *            the identifier of the catalog element
	 * @param storeId
	 *            the identifier of the Store
	 * @param context
	 *            the context
	 * @return the {@link Map} of the list of {@link IPicture}, sorted by datas of pictures
	 * @throws ServiceException
	 */
	Map<String, List<IPicture>> getPicturesByCatalogEntryIdStoreId(Long catalogEntryId, Long storeId, IContext context) throws ServiceException;

	/**
	 * Batch form of getPicturesByCatalogEntryIdStoreId. The outer map is keyed by catalog entry
	 * id. Each value has the same shape as the single-entry result: picture lists grouped under a
	 * String key.
	 */
	Map<Long, Map<String, List<IPicture>>> getPicturesByCatalogEntriesIdStoreId(List<Long> catalogEntriesIdList, Long storeId, IContext context)
			throws ServiceException;

	/**
	 * Returns real format ,by its usage
	 * 
	 * @param usage
	 *            the usage of the picture format
	 * @return the real format
	 * @throws ServiceException
	 */
	String getPictureFormatForUsage(String usage) throws ServiceException;

}
