package com.lorvavo.fwk.catalog.dao;

import com.lorvavo.fwk.catalog.entity.IStickerCache;
import com.lorvavo.fwk.catalog.entity.IStickerCatalogEntry;
import com.lorvavo.fwk.common.exception.DaoException;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stickers come in two kinds, permanent and event. Only the event lookups take a Date, so only
 * their results depend on the date passed; the permanent lookups are scoped by store alone. The
 * get-all methods take no parameters and return a Map keyed by Long. The batch catalog-entry
 * lookups return one flat List rather than a Map per entry, so callers must group the associations
 * themselves.
 */
public interface IStickerDao {
  
    /**
     * Retrieve all the permanent stickers
     * 
     * @return permanentsStickersMap
     * @throws DaoException
     */

    Map<Long, IStickerCache> getAllPermanentsStickers() throws DaoException;

    /**
     * Retrieve all the events stickers
     * 
     * @return eventsStickersMap
     * @throws DaoException
     */
    Map<Long, IStickerCache> getAllEventsStickers() throws DaoException;

    /**
     * Retrieve all the permanent stickers catalog entry given a catalog entry id and the store id
     * 
     * @param catalogEntryId
     * @param storeId
     * @return listStickersPermanentsCatalogEntry
     * @throws DaoException
     */
    List<IStickerCatalogEntry> getPermanentsStickersCatalogEntryByCatalogEntryIdStoreId(Long catalogEntryId, Long storeId)
            throws DaoException;

    /**
     * Retrieve all the events stickers catalog entry given a catalog entry id,the store id and date
     * 
     * @param catalogEntryId
     * @param storeId
     * @param date
     * @return listStickersEventsCatalogEntry
     * @throws DaoException
     */
    List<IStickerCatalogEntry> getEventsStickersCatalogEntryByCatalogEntryIdStoreIdDate(Long catalogEntryId, Long storeId,
            Date date) throws DaoException;

    /**
     * Retrieve all the permanent stickers catalog entry given a list of catalog entries id and the store id
     * 
     * @param catalogEntriesId
     * @param storeId
     * @return listStickersPermanentsCatalogEntry
     * @throws DaoException
     */
    List<IStickerCatalogEntry> getPermanentsStickersCatalogEntryBycatalogEntriesIdStoreId(List<Long> catalogEntriesId,
            Long storeId) throws DaoException;

    /**
     * Retrieve all the events stickers catalog entry given a list of catalog entries id,the store id and date
     * 
     * @param catalogEntriesId
     * @param storeId
     * @param date
     * @return listStickersEventsCatalogEntry
     * @throws DaoException
     */
    List<IStickerCatalogEntry> getEventsStickersCatalogEntryBycatalogEntriesIdStoreIdDate(List<Long> catalogEntriesId,
            Long storeId, Date date) throws DaoException;

}
