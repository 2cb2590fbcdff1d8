package com.lorvavo.fwk.catalog.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.entity.impl.Element;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.catalog.dao.ITariffDao;
import com.lorvavo.fwk.catalog.entity.ITariff;
import com.lorvavo.fwk.catalog.entity.ITariffBase;
import com.lorvavo.fwk.catalog.entity.ITariffOffers;
import com.lorvavo.fwk.catalog.entity.impl.Tariff;
import com.lorvavo.fwk.catalog.service.business.ITariffService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Condition;
import com.lorvavo.fwk.common.tool.Converter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implémentation de <tt>ITariffService</tt>
 */
public class TariffServiceImpl implements ITariffService {

    // =================================================================================================================
    // MEMBERS
    // =================================================================================================================

    private static final Log LOG = LogFactory.getLog(TariffServiceImpl.class);

    /**
     * service de manipulation du cache
     */
    protected transient ICacheService cacheService;
    /**
     * DAO des tarifs
     */
    protected transient ITariffDao tariffDao;

    // =================================================================================================================
    // METHODS
    // =================================================================================================================

    /**
     * Definit le service de manipulation du cache
     *
     * @param cacheService
     */
    public void setCacheService(ICacheService cacheService) {
        this.cacheService = cacheService;
    }

    /**
     * definit le DAO des tariff
     *
     * @param tariffDao
     */
    public void setTariffDao(ITariffDao tariffDao) {
        this.tariffDao = tariffDao;
    }

    @Override
    public IElement<List<ITariff>> getTariffsByCatalogEntryIdStoreIdDate(Long catalogEntryId, Long storeId, IContext context) throws ServiceException {
        // On a miss the tariffs are read for the context date, and getTariffList also stores them
        // in the cache. The returned element wraps that list, which may be null.
        String key = getKey(catalogEntryId, storeId);
        List<ITariff> tariffs = null;
        IElement<List<ITariff>> element = cacheService.getElement(key);

        if (element == null) {
            Date date = context.getDate();
            List<ITariffBase> tariffsBaseDb = null;
            List<ITariffOffers> tariffsOffersDb = null;
            try {
                tariffsBaseDb = tariffDao.getTariffsBaseByCatalogEntryIdStoreIdDate(catalogEntryId, storeId, date);
                tariffsOffersDb = tariffDao.getTariffsOffersByCatalogEntryIdStoreIdDate(catalogEntryId, storeId, date);
            } catch (DaoException e) {
                // DAO failures are logged and rethrown as a ServiceException naming the catalog
                // entry id.
                LOG.error("La récupération des tarifs associés à l\'entrée de catalogue " + catalogEntryId + " a échoué", e);
                throw new ServiceException("La récupération des tarifs associés à l\'entrée de catalogue " + catalogEntryId + " a échoué", e);
            }

            tariffs = getTariffList(tariffsBaseDb, tariffsOffersDb, catalogEntryId, storeId, context);
            Element<List<ITariff>> newElement = new Element<List<ITariff>>();
            newElement.setObject(tariffs);
            element = newElement;
        } else {
            element = cacheService.getElement(key);
        }

        return element;
    }

    @Override
    public Map<Long, IElement<List<ITariff>>> getTariffsByCatalogEntriesIdStoreIdDate(List<Long> catalogEntriesId, Long storeId, IContext context)
            throws ServiceException {
        Map<Long, IElement<List<ITariff>>> tariffByCe = null;
        String key = getKey(catalogEntriesId, storeId);
        IElement<Map<Long, IElement<List<ITariff>>>> element = cacheService.getElement(key);

        if (element == null) {
            tariffByCe = new HashMap<Long, IElement<List<ITariff>>>();
            // Entries already cached one by one are copied into the map, and only the remaining
            // ids go to the DAO.
            List<Long> ecIdNoCache = analyseIdInCache(tariffByCe, catalogEntriesId, storeId);

            if (!Condition.isNullOrEmpty(ecIdNoCache)) {
                // A single missing id goes through the single-entry path, which also caches it.
                // Several missing ids use the batch DAO calls.
                if (ecIdNoCache.size() == 1) {
                    Long ecId = ecIdNoCache.get(0);
                    IElement<List<ITariff>> tariffList = getTariffsByCatalogEntryIdStoreIdDate(ecId, storeId, context);
                    tariffByCe.put(ecId, tariffList);
                } else {
                    Date date = context.getDate();
                    Map<Long, List<ITariffBase>> tariffsBaseDbMap = null;
                    Map<Long, List<ITariffOffers>> tariffsOffersDbMap = null;

                    try {
                        tariffsBaseDbMap = tariffDao.getTariffsBaseByCatalogEntriesIdStoreIdDate(ecIdNoCache, storeId, date);
                        tariffsOffersDbMap = tariffDao.getTariffsOffersByCatalogEntriesIdStoreIdDate(ecIdNoCache, storeId, date);
                    } catch (DaoException e) {
                        LOG.error("Echec de la récupération des tarifs associés aux entrées de catalogue " + ecIdNoCache.toString(), e);
                        throw new ServiceException("Echec de la récupération des tarifs associés aux entrées de catalogue " + ecIdNoCache.toString(),
                                e);
                    }

                    // Only ids present in the base map are handled. An id with offers but no base
                    // tariff, or whose list comes out null, is left out of the returned map.
                    for (Map.Entry<Long, List<ITariffBase>> entry : tariffsBaseDbMap.entrySet()) {
                        Long ecId = entry.getKey();
                        List<ITariffBase> tariffsBaseDb = entry.getValue();
                        List<ITariffOffers> tariffsOffersDb = null;

                        // An id missing from the offers map leaves the offers null, which means
                        // base prices only.
                        if (tariffsOffersDbMap.containsKey(ecId))
                            tariffsOffersDb = tariffsOffersDbMap.get(ecId);
                        List<ITariff> tariffs = getTariffList(tariffsBaseDb, tariffsOffersDb, ecId, storeId, context);
                        if (tariffs != null) {
                            Element<List<ITariff>> unitElement = new Element<List<ITariff>>();
                            unitElement.setObject(tariffs);
                            tariffByCe.put(ecId, unitElement);
                        }
                    }
                }
            }

        } else {
            tariffByCe = element.getObject();
        }

        return tariffByCe;
    }

    /**
     * Ajoute à la map les tarifs déjà en cache et retourne les entrées de catalogue absentes du cache
     * 
     * @param tariffByCe
     * @param catalogEntriesId
     * @param storeId
     * @return
     * @throws ServiceException
     */
    private List<Long> analyseIdInCache(Map<Long, IElement<List<ITariff>>> tariffByCe, List<Long> catalogEntriesId, Long storeId) throws ServiceException {
        // Missing ids are returned in input order. A ServiceException from the cache stops the
        // scan and is rethrown.
        List<Long> ceIdNoCache = new ArrayList<Long>();
        try {
            for (Long catalogEntryId : catalogEntriesId) {
                String unitKey = getKey(catalogEntryId, storeId);
                IElement<List<ITariff>> unitElement = cacheService.getElement(unitKey);
                if (unitElement == null) {
                    ceIdNoCache.add(catalogEntryId);
                } else
                    tariffByCe.put(catalogEntryId, unitElement);
            }
        } catch (ServiceException e) {
            LOG.error("Erreur avec le cache pour une des entrées de catalogue", e);
            throw new ServiceException("Erreur avec le cache pour une des entrées de catalogue", e);
        }

        return ceIdNoCache;
    }

    /**
     * Retourne la clé du cache pour une entrée de catalogue
     * 
     * @param catalogEntryId
     * @param storeId
     * @return
     */
    private String getKey(Long catalogEntryId, Long storeId) {
        // Class.toString prefixes an interface name with "interface ", giving for example
        // "LIST:interface com.lorvavo.fwk.catalog.entity.ITariff:catalogEntryId=12:storeId=3". The
        // context date is not part of the key, so freshness relies on the expiration date computed
        // in getTariffList.
        return "LIST:" + ITariff.class.toString() + ":catalogEntryId=" + catalogEntryId + ":storeId=" + storeId;
    }

    /**
     * Retourne la clé du cache pour une liste d'entrée de catalogue
     * 
     * @param catalogEntriesId
     * @param storeId
     * @return
     */
    private String getKey(List<Long> catalogEntriesId, Long storeId) {
        // The list's toString is part of the key, so the same ids in another order, such as [12,
        // 15] and [15, 12], give different keys.
        return "MAP:LIST:" + ITariff.class.toString() + ":catalogEntriesId=" + catalogEntriesId.toString() + ":storeId=" + storeId;
    }

    /**
     * Construit la liste des tarifs pour une entrée de catalogue et un magasin
     * 
     * @param tariffsBaseDb
     * @param tariffsOffersDb
     * @param catalogEntryId
     * @param storeId
     * @param context
     * @return List<tariff>
     */
    private List<ITariff> getTariffList(List<ITariffBase> tariffsBaseDb, List<ITariffOffers> tariffsOffersDb, Long catalogEntryId, Long storeId,
            IContext context) {
        List<ITariff> tariffs = null;

        // With no base tariffs nothing is built or cached and null is returned, so offers alone
        // never produce a tariff. Otherwise the list is stored in the cache under the single-entry
        // key. That list is null when no tier has a tariff valid at the context date.
        if (!Condition.isNullOrEmpty(tariffsBaseDb)) {
            Date date = context.getDate();
            Date expirationDate = null;
            // Insertion order keeps the quantity tiers in the order the base tariffs were read,
            // and that is the order of the returned list. Offers are only looked up by quantity.
            Map<Integer, List<ITariffBase>> tariffsBaseMap = new LinkedHashMap<Integer, List<ITariffBase>>();
            Map<Integer, List<ITariffOffers>> tariffsOffersMap = new HashMap<Integer, List<ITariffOffers>>();
            // The base grouping starts with no candidate and the offer grouping continues from its
            // result. The cache therefore expires at the earliest future start or end date across
            // both lists. Example: context date the 10th, a base tariff valid from the 5th to the
            // 20th and an offer ending on the 15th give an expiration on the 15th.
            expirationDate = regroupingTariffBaseByQuantity(tariffsBaseDb, tariffsBaseMap, date, null);
            expirationDate = regroupingTariffOffersByQuantity(tariffsOffersDb, tariffsOffersMap, date, expirationDate);
            // pour chaque palier, je récupère le tarif
            for (Map.Entry<Integer, List<ITariffBase>> item : tariffsBaseMap.entrySet()) {
                Integer quantity = item.getKey();
                List<ITariffBase> tariffsBase = item.getValue();
                // A tier with no offers gets null here, and getTariff then keeps the base price.
                List<ITariffOffers> tariffsOffers = tariffsOffersMap.get(quantity);
                Tariff tariff = getTariff(tariffsBase, tariffsOffers, quantity, date);
                if (tariff != null) {
                    if (tariffs == null)
                        tariffs = new ArrayList<ITariff>();
                    tariffs.add(tariff);
                }
            }

            // je gère la date d'expiration du cache
            putTariffListInCache(catalogEntryId, storeId, tariffs, expirationDate);
        }
        return tariffs;
    }

    /**
     * Met en cache la liste des tarifs pour une entrée de catalogue et un magasin
     * 
     * @param catalogEntryId
     * @param storeId
     * @param tariffs
     * @param expirationDate
     */
    protected void putTariffListInCache(Long catalogEntryId, Long storeId, List<ITariff> tariffs, Date expirationDate) {
        // Cache failures are logged and swallowed, so the lookup still returns the computed list.
        // Without any future boundary the entry goes into the "tariff" group with no date.
        // Otherwise it is stored for the store with the expiration date.
        try {
            String key = getKey(catalogEntryId, storeId);
            if (expirationDate == null)
                cacheService.put(key, tariffs, "tariff");
            else {
                List<String> groupIds = new ArrayList<String>();
                groupIds.add("tariff");
                cacheService.put(storeId, key, tariffs, expirationDate, groupIds);
            }
        } catch (ServiceException e) {
            LOG.error("echec Lors de la mise en cache de la liste des tariffs", e);
        }
    }

    /**
     * Regarde si la date passée en paramètre est valide pour le test d'expiration du tarif d'une
     * entrée de catalogue ou non.
     * 
     * @param tariffDate
     * @param date
     * @param currentExpirationDate
     * @return boolean
     */
    protected boolean isValidExpirationDate(Date tariffDate, Date date, Date currentExpirationDate) {
        // True only for a boundary strictly after the context date and strictly before the best
        // candidate so far, so repeated calls keep the earliest future boundary. Example: with a
        // context date of the 10th and a candidate of the 20th, a boundary on the 15th replaces
        // the candidate; one on the 10th or the 25th does not.
        return (tariffDate != null && tariffDate.compareTo(date) > 0 && (currentExpirationDate == null || tariffDate.compareTo(currentExpirationDate) < 0));
    }

    /**
     * Regarde si la date est valide à l'instant T.
     * 
     * @param tariffStartdate
     * @param tariffEnddate
     * @param date
     * @return boolean
     */
    protected boolean isValidDateForSurf(Date tariffStartdate, Date tariffEnddate, Date date) {
        // The start is inclusive and the end exclusive, and a null bound leaves that side open. A
        // tariff ending on the 10th is no longer valid on the 10th itself.
        return ((tariffStartdate == null || date.compareTo(tariffStartdate) >= 0) && (tariffEnddate == null || date.compareTo(tariffEnddate) < 0));
    }

    /**
     * Regroupement des tarifs de base par quantité
     * 
     * @param tariffsBaseDb
     * @param tariffsBaseMap
     * @param date
     * @param expirationDate
     * @return Date (expiration du cache)
     */
    protected Date regroupingTariffBaseByQuantity(List<ITariffBase> tariffsBaseDb, Map<Integer, List<ITariffBase>> tariffsBaseMap, Date date,
            Date expirationDate) {
        // This fills the given map, appending each tariff to the list for its quantity and
        // creating that list on first use. The returned date is the earliest start or end date
        // after the context date, beginning from the date passed in.
        Date retourningDate = expirationDate;
        // je regroupe les paliers des tarifs de base par qt et je recherche aussi la prochaine
        // date d'expiration du cache
        for (ITariffBase tariffBaseDb : tariffsBaseDb) {
            List<ITariffBase> tariffsBase = tariffsBaseMap.get(tariffBaseDb.getQuantity());
            if (tariffsBase == null) {
                tariffsBase = new ArrayList<ITariffBase>();
                tariffsBaseMap.put(tariffBaseDb.getQuantity(), tariffsBase);
            }
            tariffsBase.add(tariffBaseDb);
            if (isValidExpirationDate(tariffBaseDb.getStartDate(), date, retourningDate))
                retourningDate = tariffBaseDb.getStartDate();
            if (isValidExpirationDate(tariffBaseDb.getEndDate(), date, retourningDate))
                retourningDate = tariffBaseDb.getEndDate();
        }

        return retourningDate;
    }

    /**
     * Regroupement des tarifs d'offre par quantité
     * 
     * @param tariffsOffersDb
     * @param tariffsOffersMap
     * @param date
     * @param expirationDate
     * @return Date (expiration du cache)
     */
    protected Date regroupingTariffOffersByQuantity(List<ITariffOffers> tariffsOffersDb, Map<Integer, List<ITariffOffers>> tariffsOffersMap, Date date,
            Date expirationDate) {
        Date retourningDate = expirationDate;
        // je regroupe les paliers des tarifs d'offre par qt et je recherche aussi la prochaine
        // date d'expiration du cache
        if (!Condition.isNullOrEmpty(tariffsOffersDb)) {
            for (ITariffOffers tariffOffersDb : tariffsOffersDb) {
                List<ITariffOffers> tariffsOffers = tariffsOffersMap.get(tariffOffersDb.getQuantity());
                if (tariffsOffers == null) {
                    tariffsOffers = new ArrayList<ITariffOffers>();
                    tariffsOffersMap.put(tariffOffersDb.getQuantity(), tariffsOffers);
                }
                tariffsOffers.add(tariffOffersDb);
                if (isValidExpirationDate(tariffOffersDb.getStartDate(), date, retourningDate))
                    retourningDate = tariffOffersDb.getStartDate();
                if (isValidExpirationDate(tariffOffersDb.getEndDate(), date, retourningDate))
                    retourningDate = tariffOffersDb.getEndDate();
            }
        }

        return retourningDate;
    }

    /**
     * Initilalisation du tarif de référence à une certaine quantité.
     * 
     * @param tariffBase
     * @param tariff
     * @param quantity
     * @param date
     * @return Tariff
     */
    protected Tariff initReferenceTariffForQuantity(ITariffBase tariffBase, Tariff tariff, Integer quantity, Date date) {
        Tariff returningTariff = tariff;
        // Only tariffs valid at the context date count. The first one creates the Tariff and fixes
        // its catalog entry, quantity, priority and VAT. A later one logs a warning and, if it
        // wins on priority, replaces the id, price, tax amount and VAT and drops the offer applied
        // to the one it replaces, so that getTariff applies the offers again against it.
        if (isValidDateForSurf(tariffBase.getStartDate(), tariffBase.getEndDate(), date)) {
            boolean hasPriotity = tariffHasPriority(returningTariff, tariffBase);
            if (returningTariff == null) {
                returningTariff = new Tariff();
                returningTariff.setCatalogEntryId(tariffBase.getCatalogEntryId());
                returningTariff.setQuantity(quantity);
                returningTariff.setPriority(tariffBase.getPriority());
                returningTariff.setVatValueId(tariffBase.getVatValueId());
            } else {
                LOG.warn("Deux tarifs de référence possibles (ids : " + returningTariff.getBaseTariffId() + "," + tariffBase.getTariffBaseId()
                        + ") à la date de surf " + Converter.dateTimeToString(date));
            }

            if (hasPriotity) {
                returningTariff.setBaseTariffId(tariffBase.getTariffBaseId());
                returningTariff.setPrice(tariffBase.getPrice());
                returningTariff.setPriceTaxAmount(tariffBase.getPriceTaxAmount());
                returningTariff.setVatValueId(tariffBase.getVatValueId());
                returningTariff.setOffersTariffId(null);
                returningTariff.setBasePrice(null);
                returningTariff.setBasePriceTaxAmount(null);
                returningTariff.setDiscount(null);
            }
        }

        return returningTariff;
    }

    /**
     * Initialisation du tarif d'offre pour une certaine quantité
     * 
     * @param tariffOffers
     * @param tariff
     * @param quantity
     * @param date
     * @return Tariff
     */
    protected Tariff initOfferTariffForQuantity(ITariffOffers tariffOffers, Tariff tariff, Integer quantity, Date date) {
        Tariff returningTariff = tariff;
        if (isValidDateForSurf(tariffOffers.getStartDate(), tariffOffers.getEndDate(), date)) {
            // An offer is applied only if it is strictly cheaper than the current price, which may
            // already be an earlier offer's price. Equal or higher offers are only logged.
            if (tariffOffers.getPrice().compareTo(returningTariff.getPrice()) < 0) {
                boolean hasPriotity = tariffOfferHasPriority(returningTariff, tariffOffers);
                if (hasPriotity) {
                    if (returningTariff.getOffersTariffId() != null) {
                        LOG.warn("Deux tarifs d'offre possibles (ids : " + returningTariff.getOffersTariffId() + "," + tariffOffers.getTariffOffersId()
                                + ") à la date de surf " + Converter.dateTimeToString(date));
                    }
                    // The price being replaced is kept as the base price before the offer
                    // overwrites the price, tax amount, discount and VAT.
                    returningTariff.setBasePrice(returningTariff.getPrice());
                    returningTariff.setBasePriceTaxAmount(returningTariff.getPriceTaxAmount());
                    returningTariff.setOffersTariffId(tariffOffers.getTariffOffersId());
                    returningTariff.setPrice(tariffOffers.getPrice());
                    returningTariff.setPriceTaxAmount(tariffOffers.getPriceTaxAmount());
                    returningTariff.setDiscount(tariffOffers.getDiscount());
                    returningTariff.setVatValueId(tariffOffers.getVatValueId());
                }
            } else {
                LOG.warn("Le prix d\'offre (id:" + tariffOffers.getTariffOffersId() + ") est inférieur au prix de base (id:" + tariff.getBaseTariffId()
                        + ") à la date de surf " + Converter.dateTimeToString(date));
            }
        }

        return returningTariff;
    }

    /**
     * Détermine un tarif pour une certaine quantité
     * 
     * @param tariffsBase
     * @param tariffsOffers
     * @param quantity
     * @param date
     * @return Tariff
     */
    protected Tariff getTariff(List<ITariffBase> tariffsBase, List<ITariffOffers> tariffsOffers, Integer quantity, Date date) {
        Tariff tariff = null;

        // The offers are applied again after each base tariff, against whichever base tariff is
        // current at that point. The result is null when no base tariff is valid at the date.
        for (ITariffBase tariffBase : tariffsBase) {
            tariff = initReferenceTariffForQuantity(tariffBase, tariff, quantity, date);
            if (tariff != null && tariffsOffers != null) {
                for (ITariffOffers tariffOffers : tariffsOffers) {
                    tariff = initOfferTariffForQuantity(tariffOffers, tariff, quantity, date);
                }
            }
        }

        return tariff;
    }

    /**
     * Regarde si le nouveau tarif de référence est prioritaire à l'actuel
     * 
     * @param currentTariff
     * @param tariffBase
     * @return boolean
     */
    protected boolean tariffHasPriority(Tariff currentTariff, ITariffBase tariffBase) {
        // A new base tariff wins only when none is set yet, or when it has the same priority and a
        // higher id. A different priority keeps the current one. Example: against current id 4
        // with priority 1, new id 7 with priority 1 wins, and new id 7 with priority 2 does not.
        if (currentTariff == null
                || (currentTariff.getPriority() != null && currentTariff.getPriority().equals(tariffBase.getPriority()) && currentTariff.getBaseTariffId()
                        .compareTo(tariffBase.getTariffBaseId()) < 0))
            return true;
        else
            return false;
    }

    /**
     * Regarde si le nouveau tarif d'offre est prioritaire à l'actuel
     * 
     * @param currentTariff
     * @param tariffOffers
     * @return boolean
     */
    protected boolean tariffOfferHasPriority(Tariff currentTariff, ITariffOffers tariffOffers) {
        // The first offer always wins. A later one needs the same priority as the tariff, which
        // comes from its base tariff, and a higher offer id than the current one.
        if (currentTariff.getOffersTariffId() == null
                || (currentTariff.getPriority() != null && currentTariff.getPriority().equals(tariffOffers.getPriority()) && currentTariff
                        .getOffersTariffId().compareTo(tariffOffers.getTariffOffersId()) < 0))
            return true;
        else
            return false;
    }
}
