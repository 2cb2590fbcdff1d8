/*
 * Reads base and offer tariffs for catalog entries through named iBatis statements run by Spring's
 * SqlMapClientTemplate. The single-entry methods return the statement's list directly. The batch
 * methods run one query for all requested entries and regroup the flat result into a map of lists
 * keyed by catalog entry id. Parameters come from the two parameterMap overloads, which differ
 * only in whether one id goes under "ecId" or a list goes under "catalogEntriesId". Any
 * DataAccessException is logged and rethrown as a DaoException.
 */
package com.lorvavo.fwk.catalog.dao.impl;

import com.lorvavo.fwk.catalog.dao.ITariffDao;
import com.lorvavo.fwk.catalog.entity.ITariffBase;
import com.lorvavo.fwk.catalog.entity.ITariffOffers;
import com.lorvavo.fwk.catalog.entity.ITariffOffersByCatalogEntry;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.tool.Condition;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Every query runs through the inherited SqlMapClientTemplate, which is built from the
 * SqlMapClient given to the support class.
 */
public class TariffDaoImpl extends SqlMapClientDaoSupport implements ITariffDao {

    /**
     * Instantiate the Log instance.
     */
    private static final Log LOG = LogFactory.getLog(TariffDaoImpl.class);

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvavo.fwk.catalog.dao.ITariffDao#getTariffsBaseByCatalogEntryIdStoreIdDate(java.lang.Long, java.lang.Long,
     * java.util.Date)
     */
    @Override
    public List<ITariffBase> getTariffsBaseByCatalogEntryIdStoreIdDate(Long catalogEntryId, Long storeId, Date date)
            throws DaoException {
        List<ITariffBase> tariffList = null;
        // The date is passed as given, even when null, so the statement always sees a "date" key.
        Map<String, Object> map = parameterMap(catalogEntryId, storeId, date);
        try {
            tariffList = getSqlMapClientTemplate().queryForList("getTariffsBaseByCatalogEntryIdStoreIdDate", map);
        } catch (DataAccessException e) {
            LOG.error("getTariffsBaseByCatalogEntryIdStoreIdDate : ", e);
            throw new DaoException("getTariffsBaseByCatalogEntryIdStoreIdDate : ", e);
        }
        // Returns whatever list the template produced; this method adds no null or empty handling
        // of its own.
        return (tariffList);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvavo.fwk.catalog.dao.ITariffDao#getTariffsOffersByCatalogEntryIdStoreIdDate(java.lang.Long, java.lang.Long,
     * java.util.Date)
     */
    @Override
    public List<ITariffOffers> getTariffsOffersByCatalogEntryIdStoreIdDate(Long catalogEntryId, Long storeId, Date date)
            throws DaoException {
        List<ITariffOffers> tariffList = null;
        Map<String, Object> map = parameterMap(catalogEntryId, storeId, date);
        try {
            // Same pattern as the base-tariff lookup, with the same three parameters but the
            // offers statement.
            tariffList = getSqlMapClientTemplate().queryForList("getTariffsOffersByCatalogEntryIdStoreIdDate", map);
        } catch (DataAccessException e) {
            LOG.error("getTariffsOffersByCatalogEntryIdStoreIdDate : ", e);
            throw new DaoException("getTariffsOffersByCatalogEntryIdStoreIdDate : ", e);
        }
        return (tariffList);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvavo.fwk.catalog.dao.ITariffDao#getTariffsBaseByCatalogEntriesIdStoreIdDate(java.util.List,
     * java.lang.Long, java.util.Date)
     */
    @Override
    public Map<Long, List<ITariffBase>> getTariffsBaseByCatalogEntriesIdStoreIdDate(List<Long> catalogEntriesId,
            Long storeId, Date date) throws DaoException {
        // Created before the query, so the method returns an empty map rather than null when no
        // rows match; entries with no tariffs are simply absent as keys.
        Map<Long, List<ITariffBase>> tariffMap = new HashMap<Long, List<ITariffBase>>();
        List<ITariffBase> tariffListByEc = null;
        Map<String, Object> map = parameterMap(catalogEntriesId, storeId, date);
        try {
            tariffListByEc = getSqlMapClientTemplate().queryForList(
                    "getTariffsBaseByCatalogEntriesIdStoreIdDate", map);
            // Groups the flat rows by catalog entry id and keeps query order within each list:
            // rows for entries 10, 20, 10 give {10=[first, third], 20=[second]}.
            if (!Condition.isNullOrEmpty(tariffListByEc)) {
                List<ITariffBase> tariffList = null;
                for (ITariffBase tariff : tariffListByEc) {
                    Long ecId = tariff.getCatalogEntryId();
                    // A new list is created only for the first row of an entry; later rows append
                    // to the list already in the map.
                    if (!tariffMap.containsKey(ecId)) {
                        tariffList = new ArrayList<ITariffBase>();
                    } else {
                        tariffList = tariffMap.get(ecId);
                    }
                    tariffList.add(tariff);
                    // Needed when the list is new; for an existing entry it re-puts the same list
                    // and changes nothing.
                    tariffMap.put(ecId, tariffList);
                }
            }
        } catch (DataAccessException e) {
            LOG.error("getTariffsBaseByCatalogEntriesIdStoreIdDate : ", e);
            throw new DaoException("getTariffsBaseByCatalogEntriesIdStoreIdDate : ", e);
        }
        return (tariffMap);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvavo.fwk.catalog.dao.ITariffDao#getTariffsOffersByCatalogEntriesIdStoreIdDate(java.util.List,
     * java.lang.Long, java.util.Date)
     */
    @Override
    public Map<Long, List<ITariffOffers>> getTariffsOffersByCatalogEntriesIdStoreIdDate(List<Long> catalogEntriesId,
            Long storeId, Date date) throws DaoException {
        Map<Long, List<ITariffOffers>> tariffMap = new HashMap<Long, List<ITariffOffers>>();
        // Rows come back as ITariffOffersByCatalogEntry, which supplies the catalog entry id for
        // grouping and is stored in the lists as an ITariffOffers.
        List<ITariffOffersByCatalogEntry> tariffListByEc = null;
        Map<String, Object> map = parameterMap(catalogEntriesId, storeId, date);
        try {
            tariffListByEc = getSqlMapClientTemplate().queryForList(
                    "getTariffsOffersByCatalogEntriesIdStoreIdDate", map);
            // Same grouping as the base-tariff batch method, giving one list of offers per catalog
            // entry id in query order.
            if (!Condition.isNullOrEmpty(tariffListByEc)) {
                List<ITariffOffers> tariffList = null;
                for (ITariffOffersByCatalogEntry tariff : tariffListByEc) {
                    Long ecId = tariff.getCatalogEntryId();
                    if (!tariffMap.containsKey(ecId)) {
                        tariffList = new ArrayList<ITariffOffers>();
                    } else {
                        tariffList = tariffMap.get(ecId);
                    }
                    tariffList.add(tariff);
                    tariffMap.put(ecId, tariffList);
                }
            }
        } catch (DataAccessException e) {
            LOG.error("getTariffsOffersByCatalogEntriesIdStoreIdDate : ", e);
            throw new DaoException("getTariffsOffersByCatalogEntriesIdStoreIdDate : ", e);
        }
        return (tariffMap);
    }

    /**
     * create a map with ecId, storeId and date.
     * 
     * @param catalogEntryId
     *            - catalog entry's id.
     * @param storeId
     *            - store's id
     * @param date
     *            - date of research.
     * @return return a Map.
     */
    protected Map<String, Object> parameterMap(Long catalogEntryId, Long storeId, Date date) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ecId", catalogEntryId);
        map.put("storeId", storeId);
        // Unlike the sticker DAO, this always puts the date, so a null date reaches the statement
        // as an explicit null value.
        map.put("date", date);
        return map;
    }

    /**
     * create a map with catalogEntriesId, storeId and date.
     * 
     * @param catalogEntriesId
     *            - catalog entries' ids.
     * @param storeId
     *            - store's id
     * @param date
     *            - date of research.
     * @return return a Map.
     */
    protected Map<String, Object> parameterMap(List<Long> catalogEntriesId, Long storeId, Date date) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The caller's list is put as is, so the batch statement iterates over that same list
        // object.
        map.put("catalogEntriesId", catalogEntriesId);
        map.put("storeId", storeId);
        map.put("date", date);
        return map;
    }

}
