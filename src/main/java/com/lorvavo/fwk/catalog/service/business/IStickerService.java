package com.lorvavo.fwk.catalog.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.catalog.entity.ISticker;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.List;
import java.util.Map;

/**
 * Service definition to manage {@link ISticker} fetching
 * 
 */
public interface IStickerService {

	/**
	 * Returns the list of permanent {@link ISticker} for a catalog entry ID and a Store Id
	 * 
	 * @param catalogEntryId
	 *            the catalog entry id
	 * @param storeId
	 *            the store Id
	 * @param context
	 *            the {@link IContext}
	 * @return the list of permanent sticker for the catalog entry
	 * @throws ServiceException
	 */
	List<ISticker> getPermanentsStickersByCatalogEntryIdStoreId(Long catalogEntryId, Long storeId, Long locationId, IContext context)
			throws ServiceException;

	/**
	 * Returns the list of event {@link ISticker} for a catalog entry ID and a Store Id
	 * 
	 * @param catalogEntryId
	 *            the catalog entry id
	 * @param storeId
	 *            the store Id
	 * @param context
	 *            the {@link IContext}
	 * @return the list of event sticker for the catalog entry
	 * @throws ServiceException
	 */
	List<ISticker> getEventsStickersByCatalogEntryIdStoreIdDate(Long catalogEntryId, Long storeId, Long locationId, IContext context)
			throws ServiceException;

	/**
	 * Returns the permanent {@link ISticker}s for several catalog entry IDs and a Store Id
	 * 
	 * @param catalogEntryIds
	 *            the catalog entry ids
	 * @param storeId
	 *            the store Id
	 * @param context
	 *            the {@link IContext}
	 * @return the permanent stickers by catalog entry
	 * @throws ServiceException
	 */
	Map<Long, List<ISticker>> getPermanentsStickersByCatalogEntriesIdStoreId(List<Long> catalogEntryIds, Long storeId, Long locationId, IContext context)
			throws ServiceException;

	/**
	 * Returns the event {@link ISticker}s for several catalog entry IDs and a Store Id
	 * 
	 * @param catalogEntryIds
	 *            the catalog entry ids
	 * @param storeId
	 *            the store Id
	 * @param context
	 *            the {@link IContext}
	 * @return the event stickers by catalog entry
	 * @throws ServiceException
	 */
	Map<Long, List<ISticker>> getEventsStickersByCatalogEntriesIdStoreId(List<Long> catalogEntryIds, Long storeId, Long locationId, IContext context)
			throws ServiceException;

}
