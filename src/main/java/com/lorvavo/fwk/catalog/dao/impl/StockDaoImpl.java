package com.lorvavo.fwk.catalog.dao.impl;

import com.lorvavo.fwk.catalog.dao.IStockDao;
import com.lorvavo.fwk.catalog.enumeration.CeTypeForStock;
import com.lorvavo.fwk.common.exception.DaoException;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Stock DAO implementation.
 */
public class StockDaoImpl extends SqlMapClientDaoSupport implements IStockDao {

    /**
     * Instantiate the Log instance.
     */
    private static final Log LOG = LogFactory.getLog(StockDaoImpl.class);

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvavo.fwk.catalog.dao.IStockDao#getStockByType(java.lang.Long, java.lang.Long, java.lang.Integer,
     * java.util.Date, com.lorvavo.fwk.catalog.enumeration.CeTypeForStock)
     */
    @Override
    public int getStockByType(Long catalogEntryId, Long langId, Integer thresholdAvailability, Date date,
            CeTypeForStock type) throws DaoException {
        // Stays null when the query returns no row. checkValidityOfStock then turns it into 0.
        Integer stock = null;
        Map<String, Object> map = getParameterMap(catalogEntryId, langId, thresholdAvailability, date);
        String queryName = queryName(type);

        try {
            // The statement's result type must be Integer, or the cast fails.
            stock = (Integer) getSqlMapClientTemplate().queryForObject(queryName, map);
        } catch (DataAccessException e) {
            LOG.error(queryName + " : ", e);
            throw new DaoException(queryName + " : ", e);
        }
        return checkValidityOfStock(stock);

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvavo.fwk.catalog.dao.IStockDao#getStockByCatalogEntriesType(java.util.List, java.lang.Long,
     * java.lang.Integer, java.util.Date, com.lorvavo.fwk.catalog.enumeration.CeTypeForStock)
     */
    @Override
    public Map<Long, Integer> getStockByCatalogEntriesType(List<Long> catalogEntriesId, Long langId,
            Integer thresholdAvailability, Date date, CeTypeForStock type) throws DaoException {
        Map<Long, Integer> stockByCatEntry;
        Map<String, Object> map = getParameterMap(catalogEntriesId, langId, thresholdAvailability, date);
        String queryName = queryNameForList(type);
        try {
            // Each row's "ec_id" column becomes the key and its "stock" column the value.
            stockByCatEntry = getSqlMapClientTemplate().queryForMap(queryName, map, "ec_id", "stock");
        } catch (DataAccessException e) {
            LOG.error(queryName + " : ", e);
            throw new DaoException(queryName + " : ", e);
        }
        // This changes the returned map in place, so every requested id ends up with a
        // non-negative stock. For example, ids [10, 11] with a query result of {10=-2} gives
        // {10=0, 11=0}. A null map is returned as null.
        checkValidityOfStock(stockByCatEntry, catalogEntriesId);
        return stockByCatEntry;
    }

    /**
     * method to return the name of iBatis querie.
     * 
     * @param type
     *            - type of stock to get.
     * @return return the name of iBatis querie.
     */
    protected String queryName(CeTypeForStock type) {
        String queryName;
        // A null type makes the switch throw NullPointerException. Any value not listed, including
        // future constants, uses the kit statement. Keep this in step with queryNameForList.
        switch (type) {
        case PRODUCT:
            queryName = "getStockByProductId";
            break;
        case PRODUCT_COLOR:
            queryName = "getStockByProductColorId";
            break;
        case SKU:
            queryName = "getStockBySkuId";
            break;
        default:
            queryName = "getStockForKitBySkuId";
            break;
        }
        return queryName;
    }

    /**
     * method to return the name of iBatis querie.
     * 
     * @param type
     *            - type of stock to get.
     * @return return the name of iBatis querie.
     */
    protected String queryNameForList(CeTypeForStock type) {
        String queryName;
        // Uses the plural statement names for the list lookup. The mapping must stay parallel to
        // queryName.
        switch (type) {
        case PRODUCT:
            queryName = "getStockByProductsId";
            break;
        case PRODUCT_COLOR:
            queryName = "getStockByProductsColorId";
            break;
        case SKU:
            queryName = "getStockBySkusId";
            break;
        default:
            queryName = "getStockForKitBySkusId";
            break;
        }
        return queryName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvavo.fwk.catalog.dao.IStockDao#isValidCatalogEntry(java.lang.Long, java.lang.Long, java.util.Date)
     */
    @Override
    public boolean isValidCatalogEntry(Long catalogEntryId, Long langId, Date date) throws DaoException {
        boolean isValidCatalogEntry = false;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ecId", catalogEntryId);
        map.put("langId", langId);
        // "date" is put even when null, unlike langId here or the date in the sticker DAO.
        map.put("date", date);
        try {
            // The entry counts as valid when the statement returns any row. No row gives null,
            // which means false.
            isValidCatalogEntry = getSqlMapClientTemplate().queryForObject("isValidCatalogEntry", map) != null;
        } catch (DataAccessException e) {
            LOG.error("isValidCatalogEntry : ", e);
            throw new DaoException("isValidCatalogEntry : ", e);
        }
        return (isValidCatalogEntry);
    }

    /**
     * create a map with the parameter of sql querie.
     * 
     * @param catalogEntryId
     *            - identifier of catalogEntry.
     * @param langId
     *            - identifier of lang.
     * @param thresholdAvailability
     *            - minimum stock.
     * @param date
     *            - current date.
     * @return return a map.
     */
    protected Map<String, Object> getParameterMap(Long catalogEntryId, Long langId, Integer thresholdAvailability,
            Date date) {
        // The threshold and date are always present, even when null. Only langId is optional, so a
        // statement can test whether it is there.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("catalogEntryId", catalogEntryId);
        map.put("thresholdAvailability", thresholdAvailability);
        map.put("date", date);
        // set langId in the Map if it is not null.
        putLangIdIfNotNull(map, langId);
        return map;
    }

    /**
     * create a map with the parameter of sql querie.
     * 
     * @param catalogEntriesId
     *            - identifiers of catalogEntries.
     * @param langId
     *            - identifier of lang.
     * @param thresholdAvailability
     *            - minimum stock.
     * @param date
     *            - current date.
     * @return return a map.
     */
    protected Map<String, Object> getParameterMap(List<Long> catalogEntriesId, Long langId,
            Integer thresholdAvailability, Date date) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("catalogEntriesId", catalogEntriesId);
        map.put("thresholdAvailability", thresholdAvailability);
        map.put("date", date);
        // set langId in the Map if it is not null.
        putLangIdIfNotNull(map, langId);
        return map;
    }

    /**
     * Method to set langId in the Map if it is not null.
     * 
     * @param map
     *            - parameter map of the iBatis query.
     * @param langId
     *            - identifier of lang.
     */
    protected void putLangIdIfNotNull(Map<String, Object> map, Long langId) {
        // With a null langId the key is absent, not mapped to null.
        if (langId != null) {
            map.put("langId", langId);
        }
    }

    /**
     * Check if the stock is correct (can't have negative stock), if it is not, value by default is '0'.
     * 
     * @param stockByCatEntry
     *            - stock for catalogEntries.
     * @param catalogEntriesId
     *            - identifiers of catalogEntries.
     */
    protected void checkValidityOfStock(Map<Long, Integer> stockByCatEntry, List<Long> catalogEntriesId) {
        if (stockByCatEntry != null) {
            // catalogEntriesId is iterated whenever the map is non-null, so it must not be null
            // then. Ids the query did not return get stock 0.
            for (Long catalogEntryId : catalogEntriesId) {
                if (stockByCatEntry.containsKey(catalogEntryId)) {
                    Integer stock = stockByCatEntry.get(catalogEntryId);
                    // The value is unboxed, so a null stock stored in the map cannot reach this
                    // line safely.
                    if (stock < 0) {
                        stock = 0;
                        stockByCatEntry.put(catalogEntryId, stock);
                    }
                } else {
                    stockByCatEntry.put(catalogEntryId, 0);
                }
            }
        }
    }

    /**
     * @param stock
     *            - stock .
     * @return return 0 if the stock is bad, else return the stock .
     */
    protected int checkValidityOfStock(Integer stock) {
        // Null or negative becomes 0, otherwise the value is unchanged. For example, null gives 0,
        // -5 gives 0 and 12 gives 12.
        return (stock != null && stock >= 0) ? stock : 0;
    }
}
