package com.lorvavo.fwk.catalog.dao;

import com.lorvavo.fwk.catalog.entity.ITariffBase;
import com.lorvavo.fwk.catalog.entity.ITariffOffers;
import com.lorvavo.fwk.common.exception.DaoException;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Tariffs come in two forms, base tariffs and offers, each with a single and a batch lookup. Every
 * method takes a store id and a Date, so results depend on the date passed. The batch forms return
 * a Map keyed by Long, holding a List per key. All methods declare DaoException.
 */
public interface ITariffDao {
    

    /**
     * Retrieve base tariffs for a given catalog entry
     * 
     * @param catalogEntryId
     * @param storeId
     * @param currentDate
     * @return tariff list for this ce.
     * @throws DaoException if an error occured.
     */  
    public List<ITariffBase> getTariffsBaseByCatalogEntryIdStoreIdDate(Long catalogEntryId,  Long storeId, Date currentDate) throws DaoException;

     
    /**
     * Retrieve base tariffs for a list of given catalog entry's
     * 
     * @param listCatalogEntrie
     * @param storeId
     * @param currentDate
     * @throws DaoException
     */
    Map<Long, List<ITariffBase>> getTariffsBaseByCatalogEntriesIdStoreIdDate(List<Long> listCatalogEntrie, Long storeId, Date currentDate)
                    throws DaoException;

    /**
     * Retrieve offers for a given catalog entry
     * 
     * @param parentCeId
     * @param storeId
     * @param currentDate
     * @return offers for this ce.
     * @throws DaoException if an error occured.
     */
    List<ITariffOffers> getTariffsOffersByCatalogEntryIdStoreIdDate(Long parentCeId, Long storeId, Date currentDate)
                    throws DaoException;

    /**
     * Retrieve offers for a given list of catalog entry's.
     * 
     * 
     * @param catalogEntriesId
     * @param storeId
     * @param currentDate
     * @return tariff offers
     * @throws DaoException
     */
    Map<Long, List<ITariffOffers>> getTariffsOffersByCatalogEntriesIdStoreIdDate(List<Long> catalogEntriesId, Long storeId,
                    Date currentDate) throws DaoException;

}
