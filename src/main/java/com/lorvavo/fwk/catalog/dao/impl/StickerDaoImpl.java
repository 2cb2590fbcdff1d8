/*
 * Loads stickers and their per-language descriptions through named iBatis statements run by
 * Spring's SqlMapClientTemplate, which comes from the inherited SqlMapClientDaoSupport. The
 * whole-type lookups go through getAllStickersByStickerTypeId, which fetches stickers keyed by id
 * and then attaches a description map to each one. The per-catalog-entry lookups build a parameter
 * map with one of the getParameterMap overloads and run one of two shared list statements. The
 * public variants differ only in the sticker type id they pass (1 or 2) and in whether a date is
 * supplied. Each query turns Spring's DataAccessException into a logged DaoException.
 */
package com.lorvavo.fwk.catalog.dao.impl;

import com.lorvavo.fwk.catalog.dao.IStickerDao;
import com.lorvavo.fwk.catalog.entity.IStickerCache;
import com.lorvavo.fwk.catalog.entity.IStickerCatalogEntry;
import com.lorvavo.fwk.catalog.entity.IStickerDescription;
import com.lorvavo.fwk.catalog.entity.impl.StickerCache;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.tool.Condition;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class StickerDaoImpl extends SqlMapClientDaoSupport implements IStickerDao {

    /**
     * Used by every method to log a query failure just before it is rethrown as a DaoException
     * that carries the original exception as its cause.
     */
    private static final Log LOG = LogFactory.getLog(StickerDaoImpl.class);

    // Get stickers

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvavo.fwk.catalog.dao.IStickerDao#getAllPermanentsStickers()
     */
    @Override
    public Map<Long, IStickerCache> getAllPermanentsStickers() throws DaoException {
        Map<Long, IStickerCache> permanentsStickers = null;
        // Delegates with type id 1, so each value in the returned map already carries its
        // descriptions attached by getAllStickersByStickerTypeId.
        permanentsStickers = getAllStickersByStickerTypeId(1);
        return (permanentsStickers);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvavo.fwk.catalog.dao.IStickerDao#getAllEventsStickers()
     */
    @Override
    public Map<Long, IStickerCache> getAllEventsStickers() throws DaoException {
        Map<Long, IStickerCache> eventsStickers = null;
        // Takes the same path as getAllPermanentsStickers but with type id 2, and no date filter
        // applies to this whole-type lookup.
        eventsStickers = getAllStickersByStickerTypeId(2);
        return (eventsStickers);
    }

    // Get stickers for catalogEntry

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvavo.fwk.catalog.dao.IStickerDao#getPermanentsStickersCatalogEntryByCatalogEntryIdStoreId(java.lang.Long,
     * java.lang.Long)
     */
    @Override
    public List<IStickerCatalogEntry> getPermanentsStickersCatalogEntryByCatalogEntryIdStoreId(Long catalogEntryId,
            Long storeId) throws DaoException {
        List<IStickerCatalogEntry> stickersList = null;
        // A null date leaves the "date" key out of the map, so this call and the event variant
        // share one statement and differ only in typeId and in whether "date" is present.
        Map<String, Object> map = getParameterMap(storeId, catalogEntryId, 1, null);
        try {
            stickersList = getSqlMapClientTemplate().queryForList("getStickersCatalogEntryByCatalogEntryIdStoreIdDate",
                    map);
        } catch (DataAccessException e) {
            LOG.error("getStickersCatalogEntryByCatalogEntryIdStoreIdDate  : ", e);
            throw new DaoException("getStickersCatalogEntryByCatalogEntryIdStoreIdDate  : ", e);
        }
        return (stickersList);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvavo.fwk.catalog.dao.IStickerDao#getEventsStickersCatalogEntryByCatalogEntryIdStoreIdDate(java.lang.Long,
     * java.lang.Long, java.util.Date)
     */
    @Override
    public List<IStickerCatalogEntry> getEventsStickersCatalogEntryByCatalogEntryIdStoreIdDate(Long catalogEntryId,
            Long storeId, Date date) throws DaoException {
        List<IStickerCatalogEntry> stickersList = null;
        // Type id 2 plus the caller's date; if that date is null, the map has the same keys as the
        // permanent variant and differs only in typeId.
        Map<String, Object> map = getParameterMap(storeId, catalogEntryId, 2, date);
        try {
            stickersList = getSqlMapClientTemplate().queryForList("getStickersCatalogEntryByCatalogEntryIdStoreIdDate",
                    map);
        } catch (DataAccessException e) {
            LOG.error("getStickersCatalogEntryByCatalogEntryIdStoreIdDate : ", e);
            throw new DaoException("getStickersCatalogEntryByCatalogEntryIdStoreIdDate : ", e);
        }
        return (stickersList);
    }

    /**
     * Same description lookup as getStickersDescriptionsByStickerId, narrowed by store: both ids
     * go into a parameter map, and the results are keyed by each description's langId property.
     */
    protected Map<Long, IStickerDescription> getStickersDescriptionsByStickerIdStoreId(Long stickerId, Long storeId)
            throws DaoException {
        Map<Long, IStickerDescription> mapResult = null;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("stickerId", stickerId);
        map.put("storeId", storeId);
        try {
            mapResult = getSqlMapClientTemplate().queryForMap("getStickersDescriptionsByStickerIdStoreId", map,
                    "langId");
        } catch (DataAccessException e) {
            LOG.error("getStickersDescriptionsByStickerIdStoreId : ", e);
            throw new DaoException("getStickersDescriptionsByStickerIdStoreId : ", e);
        }
        return (mapResult);
    }

    /**
     * Return a map of descriptions of a sticker group by language.
     * 
     * @param stickerId
     *            id of the sticker.
     * @return return a Map of descriptions of a sticker group by language.
     */
    protected Map<Long, IStickerDescription> getStickersDescriptionsByStickerId(Long stickerId) throws DaoException {
        Map<Long, IStickerDescription> resultMap = null;
        try {
            // queryForMap keys each result by its langId property, which gives the per-language
            // map that getAllStickersByStickerTypeId attaches to a sticker.
            resultMap = getSqlMapClientTemplate().queryForMap("getStickersDescriptionsByStickerId", stickerId,
                    "langId");
        } catch (DataAccessException e) {
            LOG.error("getStickersDescriptionsByStickerId : ", e);
            throw new DaoException("getStickersDescriptionsByStickerId : ", e);
        }
        return resultMap;
    }

    /**
     * Method to get a map of sticker group by sticker id. The method sets on every sticker its descriptions by
     * language.
     * 
     * @param stickerTypeId
     *            type of the sticker.
     * @return a Map of type sticker by sticker id.
     */
    @SuppressWarnings("unchecked")
    protected Map<Long, IStickerCache> getAllStickersByStickerTypeId(int stickerTypeId) throws DaoException {
        Map<Long, IStickerCache> stickers = null;
        try {
            // Results are keyed by each sticker's stickerId property, and the int is boxed because
            // the statement takes a single object parameter.
            stickers = getSqlMapClientTemplate().queryForMap("getAllStickersByStickerTypeId",
                    Integer.valueOf(stickerTypeId), "stickerId");
            // add on every sticker the map of sticker descriptions by language Id
            if (!Condition.isNullOrEmpty(stickers)) {
                // Runs one extra description query per sticker, so a type with N stickers costs
                // N+1 statements. Each value is cast to StickerCache to reach the setter, so the
                // statement must yield StickerCache objects; a ClassCastException or a
                // DaoException from the description query passes the DataAccessException handler
                // unchanged.
                for (Map.Entry<Long, IStickerCache> entry : stickers.entrySet()) {
                    ((StickerCache) entry.getValue()).setStickerDescriptions(getStickersDescriptionsByStickerId(entry
                            .getValue().getStickerId()));
                }
            }
        } catch (DataAccessException e) {
            LOG.error("getAllStickersByStickerTypeId : ", e);
            throw new DaoException("getAllStickersByStickerTypeId : ", e);
        }
        return stickers;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvavo.fwk.catalog.dao.IStickerDao#getPermanentsStickersCatalogEntryBycatalogEntriesIdStoreId(java.util.List,
     * java.lang.Long)
     */
    @Override
    public List<IStickerCatalogEntry> getPermanentsStickersCatalogEntryBycatalogEntriesIdStoreId(
            List<Long> catalogEntriesId, Long storeId) throws DaoException {
        List<IStickerCatalogEntry> stickersList = null;
        // Uses the list overload, so the ids travel under "catalogEntriesId" rather than "ecId"
        // and the batch statement can iterate over them.
        Map<String, Object> map = getParameterMap(storeId, catalogEntriesId, 1, null);
        try {
            stickersList = getSqlMapClientTemplate().queryForList(
                    "getStickersCatalogEntryByCatalogEntriesIdStoreIdDate", map);
        } catch (DataAccessException e) {
            LOG.error("getStickersCatalogEntryByCatalogEntriesIdStoreIdDate : ", e);
            throw new DaoException("getStickersCatalogEntryByCatalogEntriesIdStoreIdDate : ", e);
        }
        return (stickersList);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvavo.fwk.catalog.dao.IStickerDao#getEventsStickersCatalogEntryBycatalogEntriesIdStoreIdDate(java.util.List,
     * java.lang.Long, java.util.Date)
     */
    @Override
    public List<IStickerCatalogEntry> getEventsStickersCatalogEntryBycatalogEntriesIdStoreIdDate(
            List<Long> catalogEntriesId, Long storeId, Date date) throws DaoException {
        List<IStickerCatalogEntry> stickersList = null;
        // Type id 2 with the date, run against the same batch statement as the permanent variant.
        Map<String, Object> map = getParameterMap(storeId, catalogEntriesId, 2, date);
        try {
            stickersList = getSqlMapClientTemplate().queryForList(
                    "getStickersCatalogEntryByCatalogEntriesIdStoreIdDate", map);
        } catch (DataAccessException e) {
            LOG.error("getStickersCatalogEntryByCatalogEntriesIdStoreIdDate :  ", e);
            throw new DaoException("getStickersCatalogEntryByCatalogEntriesIdStoreIdDate :  ", e);
        }
        return (stickersList);
    }

    /**
     * Method to create map with the parameter of DAO method.
     * 
     * @param storeId
     *            identifier of store.
     * @param catalogEntryId
     *            identifier of catalogEntry.
     * @param stickerType
     *            type of sticker.
     * @param date
     *            date of sticker.
     * @return return a Map.
     */
    private Map<String, Object> getParameterMap(Long storeId, Long catalogEntryId, int stickerType, Date date) {
        // The statement sees "ecId", "storeId" and "typeId" (a boxed Integer) on every call.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("storeId", storeId);
        map.put("ecId", catalogEntryId);
        map.put("typeId", stickerType);
        // The date key is added only when the date is non-null, which lets the statement test for
        // the key's presence.
        if (date != null) {
            map.put("date", date);
        }
        return map;
    }

    /**
     * Method to create map with the parameter of DAO method.
     * 
     * @param storeId
     *            identifier of store.
     * @param catalogEntriesId
     *            identifiers of catalogEntries.
     * @param stickerType
     *            type of sticker.
     * @param date
     *            date of sticker.
     * @return return a Map.
     */
    private Map<String, Object> getParameterMap(Long storeId, List<Long> catalogEntriesId, int stickerType, Date date) {
        // Mirrors the single-id overload except that the id list is stored under
        // "catalogEntriesId"; Java picks this overload by the static type of the second argument.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("storeId", storeId);
        map.put("catalogEntriesId", catalogEntriesId);
        map.put("typeId", stickerType);
        if (date != null) {
            map.put("date", date);
        }
        return map;
    }

}
