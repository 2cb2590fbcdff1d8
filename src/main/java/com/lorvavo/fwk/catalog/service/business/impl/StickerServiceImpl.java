/*
 * Resolves the permanent and event stickers shown on catalog entries for a store and language, and
 * keeps every result in the cache service. Each public lookup first tries a cache key built by
 * getStickerKey. On a miss it loads the master map of all stickers of that kind (itself cached)
 * and asks the DAO which stickers are attached to the entries. It then builds Sticker objects for
 * those found in the map that have a description in the language, sorts them and stores the
 * result. Event results are also filtered against the context date and cached with an expiration
 * set to the earliest future start or end date among matched stickers. The batch lookups reuse and
 * refill the per-entry keys written by the single-entry lookups.
 */
package com.lorvavo.fwk.catalog.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.catalog.dao.IStickerDao;
import com.lorvavo.fwk.catalog.entity.ISticker;
import com.lorvavo.fwk.catalog.entity.IStickerCache;
import com.lorvavo.fwk.catalog.entity.IStickerCatalogEntry;
import com.lorvavo.fwk.catalog.entity.impl.Sticker;
import com.lorvavo.fwk.catalog.service.business.IStickerService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Condition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StickerServiceImpl implements IStickerService {

	private static final Log LOG = LogFactory
			.getLog(StickerServiceImpl.class);

	

	/**
	 * Cache for both the master sticker maps and every per-entry and per-request result. It must
	 * be set through its setter before any lookup, since no method checks it for null.
	 */
	protected ICacheService cacheService;

	/**
	 * Source of the master sticker maps and of the sticker-to-entry associations; a DaoException
	 * from it is logged and rethrown as ServiceException.
	 */
	protected IStickerDao stickerDao;

	


	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}

	

	public void setStickerDao(IStickerDao stickerDao) {
		this.stickerDao = stickerDao;
	}

	/**
	 * Single-entry permanent lookup: on a cache miss, joins the entry's DAO associations with the
	 * cached master map, keeps stickers that have a description for langId, and caches the sorted
	 * list.
	 */
	@Override
	public List<ISticker> getPermanentsStickersByCatalogEntryIdStoreId(
			final Long catalogEntryId, final Long storeId,
			final Long langId, final IContext context) throws ServiceException {

		List<ISticker> stickersList = null;
		// Same key format as the unit keys the batch lookups read and write, so results are shared
		// both ways.
		final String key = getStickerKey("PERMANENTS",
				catalogEntryId, langId, storeId);
		final IElement<List<ISticker>> element = cacheService.getElement(key);
		if(element == null){
			// On récupère tous les stickers permanent en cache
			Map<Long, IStickerCache> permanentsStickersMap = getAllPermanentsStickers(context);
			List<IStickerCatalogEntry> sceList = null; 
			try {
				sceList = stickerDao.getPermanentsStickersCatalogEntryByCatalogEntryIdStoreId(catalogEntryId, storeId);
			} catch (DaoException e) {
				LOG.error("La récupération de l'association entre l'entrée de catalogue " + catalogEntryId +" et les stickers permanents a échoué", e);
				throw new ServiceException("La récupération de l'association entre l'entrée de catalogue " + catalogEntryId +" et les stickers permanents a échoué", e);
			}
			// A null or empty association list skips building and leaves stickersList null, which
			// is still put in the cache below.
			if(!Condition.isNullOrEmpty(sceList)){
				stickersList = new ArrayList<ISticker>();
				for (IStickerCatalogEntry sce : sceList) {
					// Associations whose sticker id is absent from the master map are dropped.
					IStickerCache stickerCache = permanentsStickersMap.get(sce.getStickerId());
					if(stickerCache != null){
						ISticker sticker = new Sticker(stickerCache, sce);
						// A null date disables the date check, so only the langId description
						// decides.
						addNewSticker(stickersList, sticker, langId, null);
					}
				}
				// An entry whose associations all get filtered out yields null rather than an
				// empty list, matching the no-association case.
				if(stickersList.isEmpty()){
					stickersList = null;
				}else{
					Collections.sort(stickersList);
				}
			}
			// Permanent lists are cached with no expiration.
			cacheService.put(key, stickersList);
		}else{
			stickersList = element.getObject();
		}
		return stickersList;
	}
	
	/**
	 * Batch permanent lookup. The request key embeds the list's toString, so the same ids in
	 * another order or with duplicates use a different key. Ids already under a unit key are
	 * copied from the cache, and only the rest go to the DAO.
	 */
	@Override
	public Map<Long, List<ISticker>> getPermanentsStickersByCatalogEntriesIdStoreId(
			final List<Long> catalogEntriesId, final Long storeId,
			final Long langId, final IContext context) throws ServiceException {
		final String stickerType = "PERMANENTS";
		final String key = getStickerKey(stickerType, catalogEntriesId, langId, storeId);
		final IElement<Map<Long, List<ISticker>>> element = cacheService.getElement(key);
		Map<Long, List<ISticker>> stickerByCatalogEntry;
		if(element == null){
			stickerByCatalogEntry = new HashMap<Long, List<ISticker>>();
			// On regarde ce qu'il y a en cache pour chacun des id
			List<Long> ecIdNoCache = analyseIdInCache(stickerByCatalogEntry, catalogEntriesId, stickerType, langId, storeId);
			
			List<IStickerCatalogEntry> sceList = null; 
			try {
				// On récupère les permanets en DB seulement pour ceux
				// qui n'était pas en cache
				if(!ecIdNoCache.isEmpty()){
					// One missing id uses the single-entry DAO query and several use the batch
					// query; with none, sceList stays null and no DAO call is made.
					if(ecIdNoCache.size() == 1){
						sceList = stickerDao.getPermanentsStickersCatalogEntryByCatalogEntryIdStoreId(ecIdNoCache.get(0), storeId);
					}else{
						sceList = stickerDao.getPermanentsStickersCatalogEntryBycatalogEntriesIdStoreId(ecIdNoCache, storeId);
					}
				}
			} catch (DaoException e) {
				LOG.error("La récupération de l'association entre les entrées de catalogue " + ecIdNoCache.toString() +" et les stickers permanents a échoué", e);
				throw new ServiceException("La récupération de l'association entre les entrées de catalogue " + ecIdNoCache.toString() +" et les stickers permanents a échoué", e);
			}
			
			if(!Condition.isNullOrEmpty(sceList)){
				putStickerNoCached(stickerByCatalogEntry, sceList, context, langId);
				
				// Every entry in the map is sorted and rewritten to its unit key, including those
				// just copied from the unit cache.
				for (Map.Entry<Long, List<ISticker>> entry : stickerByCatalogEntry.entrySet()) {
					List<ISticker> stickerList = entry.getValue();
					sortStickerList(stickerList);
					setStickerListInCache(stickerList, stickerType, entry.getKey(), langId, null, storeId);
				}
			}
			// The whole map is cached under the request key with no expiration; ids for which the
			// DAO returned nothing usable have no entry in it.
			cacheService.put(key, stickerByCatalogEntry);
		}else{
			stickerByCatalogEntry = element.getObject();
		}
		return stickerByCatalogEntry;
	}

	

	/**
	 * Batch event lookup. It follows the permanent flow but filters by context.getDate() and gives
	 * the request key an expiration: the earliest date after the context date among the
	 * expirations of freshly built entries and of unit entries reused from the cache.
	 */
	@Override
	public Map<Long, List<ISticker>> getEventsStickersByCatalogEntriesIdStoreId(
			final List<Long> catalogEntriesId, final Long storeId,
			final Long langId, final IContext context) throws ServiceException {
		final String stickerType = "EVENTS";
		final String key = getStickerKey(stickerType, catalogEntriesId, langId, storeId);
		final IElement<Map<Long, List<ISticker>>> element = cacheService.getElement(key);
		Map<Long, List<ISticker>> stickerByCatalogEntry;
		if(element == null){
			stickerByCatalogEntry = new HashMap<Long, List<ISticker>>();
			// On regarde ce qu'il y a en cache pour chacun des id
			List<Long> ecIdNoCache = analyseIdInCache(stickerByCatalogEntry, catalogEntriesId, stickerType, langId, storeId);
			
			List<IStickerCatalogEntry> sceList = null; 
			// Holds the current entry's own expiration while its unit key is written.
			Date expirationDate = null;
			// Earliest expiration gathered for the whole request; if it stays null, the map is
			// cached without one.
			Date requestExpirationDate = null;
			try {
				// On récupère les événementiels en DB seulement pour ceux
				// qui n'était pas en cache
				if(!ecIdNoCache.isEmpty()){
					if(ecIdNoCache.size() == 1){
						sceList = stickerDao.getEventsStickersCatalogEntryByCatalogEntryIdStoreIdDate(ecIdNoCache.get(0), storeId, context.getDate());
					}else{
						sceList = stickerDao.getEventsStickersCatalogEntryBycatalogEntriesIdStoreIdDate(ecIdNoCache, storeId, context.getDate());
					}
				}
			} catch (DaoException e) {
				LOG.error("la récupération de l'association entre les entrées de catalogue " + ecIdNoCache.toString() +" et les stickers événementiels a échoué", e);
				throw new ServiceException("la récupération de l'association entre les entrées de catalogue " + ecIdNoCache.toString() +" et les stickers événementiels a échoué", e);
			}
			
			if(!Condition.isNullOrEmpty(sceList)){
				Date date = context.getDate();
				// A non-null date makes the helper use the event master map, apply checkDate, and
				// return per entry the earliest future start or end date. An entry can map to null
				// when none of its stickers changes later.
				Map<Long, Date> expirationMap = putStickerNoCached(stickerByCatalogEntry, 
						sceList, context, langId, date);
				for (Map.Entry<Long, List<ISticker>> entry : stickerByCatalogEntry.entrySet()) {
					List<ISticker> stickerList = entry.getValue();
					sortStickerList(stickerList);
					Long ecId = entry.getKey();
					// Entries taken from the unit cache keep their own unit entry and expiration.
					if(expirationMap.containsKey(ecId)){
						// A null value here writes the unit key without expiration, and
						// checkStickerDate then leaves requestExpirationDate unchanged.
						expirationDate = expirationMap.get(ecId);
						setStickerListInCache(stickerList, stickerType, ecId, langId, 
								expirationDate, storeId);
						requestExpirationDate = checkStickerDate(expirationDate, date, requestExpirationDate);
					}
				}
			}
			// Entries taken from the unit cache bring the expiration of their unit entry.
			for (Long ecId : catalogEntriesId) {
				// Ids fetched from the DAO are skipped; the others are looked up again so their
				// unit entry's expiration can bound the request entry. Example: with context day
				// 1, a fresh entry expiring day 9 and a reused unit entry expiring day 5, the
				// request expiration is day 5.
				IElement<List<ISticker>> unitElement = ecIdNoCache.contains(ecId) ? null : cacheService.getElement(getStickerKey(stickerType, ecId, langId, storeId));
				if(unitElement != null){
					requestExpirationDate = checkStickerDate(unitElement.getExpirationDate(), context.getDate(), requestExpirationDate);
				}
			}
			if(requestExpirationDate == null){
				cacheService.put(key, stickerByCatalogEntry);
			}else{
				cacheService.put(storeId, key, stickerByCatalogEntry, requestExpirationDate);
			}
		}else{
			stickerByCatalogEntry = element.getObject();
		}
		return stickerByCatalogEntry;
	}

	/**
	 * Single-entry event lookup: like the permanent one, but it uses the event master map, keeps
	 * only stickers valid at context.getDate(), and caches the result with the earliest future
	 * date found.
	 */
	@Override
	public List<ISticker> getEventsStickersByCatalogEntryIdStoreIdDate(final Long catalogEntryId,
			final Long storeId, final Long langId, final IContext context) throws ServiceException {
		List<ISticker> stickersList = null;
		final String key = getStickerKey("EVENTS",
				catalogEntryId, langId, storeId);
		final IElement<List<ISticker>> element = cacheService.getElement(key);
		if(element == null){
			Map<Long, IStickerCache> eventsStickersMap = getAllEventsStickers(context);
			List<IStickerCatalogEntry> sceList = null; 
			// Stays null unless some sticker starts or ends after the context date. The earliest
			// such date across matched stickers is kept.
			Date expirationDate = null;
			try {
				sceList = stickerDao.getEventsStickersCatalogEntryByCatalogEntryIdStoreIdDate(catalogEntryId, storeId, context.getDate());
			} catch (DaoException e) {
				LOG.error("La récupération de l'association entre l'entrée de catalogue " + catalogEntryId +" et les stickers événementiels a échoué", e);
				throw new ServiceException("La récupération de l'association entre l'entrée de catalogue " + catalogEntryId +" et les stickers événementiels a échoué", e);
			}
			if(!Condition.isNullOrEmpty(sceList)){
				Date date = context.getDate();
				stickersList = new ArrayList<ISticker>();
				for (IStickerCatalogEntry sce : sceList) {
					IStickerCache stickerCache = eventsStickersMap.get(sce.getStickerId());
					if(stickerCache != null){
						ISticker sticker = new Sticker(stickerCache, sce);
						addNewSticker(stickersList, sticker, langId, date);
						// Runs for every matched sticker, even one that checkDate rejected, so a
						// sticker that starts later still bounds the cache entry. Example: context
						// day 1, sticker A ending day 8 and sticker B starting day 4 give day 4.
						expirationDate = checkStickerDate(calculateExpirationDate(sticker, date), date, expirationDate);
					}
				}
				if(stickersList.isEmpty()){
					stickersList = null;
				}else{
					Collections.sort(stickersList);
				}
			}
			// With no future date, the list is cached without expiration, like permanent results.
			if(expirationDate == null){
				cacheService.put(key, stickersList);
			}else{
				cacheService.put(storeId, key, stickersList, expirationDate);
			}
		}else{
			stickersList = element.getObject();
		}
		return stickersList;
	}
	
	
	/**
	 * Loads the map of all permanent stickers, keyed by sticker id, and caches it under a fixed
	 * key with no expiration. Later calls return the cached map while its element is present.
	 */
	protected Map<Long, IStickerCache> getAllPermanentsStickers(final IContext context) throws ServiceException{
		Map<Long, IStickerCache> stickers = null;
		final String key = "MAP:ALL:PERMANENTS:" + IStickerCache.class.toString();
		final IElement<Map<Long, IStickerCache>> element = cacheService.getElement(key);
		if(element == null){
			try {
				stickers = stickerDao.getAllPermanentsStickers();
			} catch (DaoException e) {
				LOG.error("La récupération de tous les stickers permaments a échoué", e);
				throw new ServiceException("La récupération de tous les stickers permaments a échoué", e);
			}
			cacheService.put(key, stickers);
		}else{
			stickers = element.getObject();
		}
		return stickers;
	}
	
	/**
	 * Event counterpart of getAllPermanentsStickers, with its own fixed key. The map is not
	 * filtered by date here; checkDate does that per sticker.
	 */
	protected Map<Long, IStickerCache> getAllEventsStickers(final IContext context) throws ServiceException{
		Map<Long, IStickerCache> stickers = null;
		final String key = "MAP:ALL:EVENTS:" + IStickerCache.class.toString();
		final IElement<Map<Long, IStickerCache>> element = cacheService.getElement(key);
		if(element == null){
			try {
				stickers = stickerDao.getAllEventsStickers();
			} catch (DaoException e) {
				LOG.error("La récupération de tous les stickers événementiels a échoué", e);
				throw new ServiceException("La récupération de tous les stickers événementiels a échoué", e);
			}
			cacheService.put(key, stickers);
		}else{
			stickers = element.getObject();
		}
		return stickers;
	}
	
	/**
	 * Builds the unit key. Example: type EVENTS, entry 42, language 1 and store 7 give
	 * LIST:EVENTS:<ISticker class string>:catalogEntryId=42:langId=1:storeId=7. A null id or
	 * language appears as null.
	 */
	private String getStickerKey(String stickerType, Long catalogEntryId, Long langId, Long storeId){
		return "LIST:" + stickerType + ":" + ISticker.class.toString() + ":catalogEntryId=" + catalogEntryId
				+ ":langId=" + langId + ":storeId=" + storeId;
	}
	
	/**
	 * Request key for batch lookups. It depends on the list's toString, so order and duplicates
	 * matter, and a null list throws NullPointerException.
	 */
	private String getStickerKey(String stickerType, List<Long> catalogEntriesId, Long langId, Long storeId){
		return "LIST:" + stickerType + ":" + ISticker.class.toString() + ":catalogEntriesId="
				+ catalogEntriesId.toString() + ":langId=" + langId + ":storeId=" + storeId;
	}
	
	/**
	 * Splits the requested ids. Each id with a cached unit element has that element's object,
	 * possibly null, put into stickerCache; the rest are returned in input order for the DAO. A
	 * duplicated id is checked, and possibly returned, once per occurrence.
	 */
	private List<Long> analyseIdInCache(Map<Long, List<ISticker>> stickerCache, List<Long> catalogEntriesId, String stickerType,
			Long langId, Long storeId) throws ServiceException{
		List<Long> ceIdNoCache = new ArrayList<Long>();
		
		// On regarde ce qu'il y a en cache pour chacun des id
		try {
			for (Long catalogEntryId : catalogEntriesId) {
				String unitKey = getStickerKey(stickerType, catalogEntryId, langId, storeId);
				IElement<List<ISticker>> unitElement = cacheService.getElement(unitKey);
				if(unitElement == null){
					ceIdNoCache.add(catalogEntryId);
				}else{
					stickerCache.put(catalogEntryId, unitElement.getObject());
				}
			}
		} catch (ServiceException e1) {
			LOG.error("Erreur avec le cache pour une des entrées de catalogue", e1);
			throw new ServiceException("Erreur avec le cache pour une des entrées de catalogue", e1);
		}
		return ceIdNoCache;
	}
	
	/**
	 * Permanent builder used by the batch lookup. For each association whose sticker is in the
	 * master map and has a description for langId, it appends a Sticker to the entry's list,
	 * creating the list when the entry has none yet.
	 */
	private void putStickerNoCached(Map<Long, List<ISticker>> stickerByCatalogEntry, 
			List<IStickerCatalogEntry> stickerList, IContext context, Long langId) throws ServiceException{
		try {
			Map<Long, IStickerCache> allPermanents = getAllPermanentsStickers(context);
			for (IStickerCatalogEntry sce : stickerList) {
				IStickerCache stickerCache = allPermanents.get(sce.getStickerId());
				// The description check is made on the master-map entry before the Sticker is
				// built.
				if(stickerCache != null && stickerCache.getStickerDescriptions() != null
						&& stickerCache.getStickerDescriptions().get(langId) != null){
					Long ecId = sce.getCatalogEntryId();
					List<ISticker> catEntryStickers = null;
					if(stickerByCatalogEntry.containsKey(ecId)){
						catEntryStickers = stickerByCatalogEntry.get(ecId);
					}else{
						catEntryStickers = new ArrayList<ISticker>();
					}
					ISticker sticker = new Sticker(stickerCache, sce);
					catEntryStickers.add(sticker);
					stickerByCatalogEntry.put(ecId, catEntryStickers);
				}
			}
		} catch (ServiceException e1) {
			LOG.error("Erreur lors de la récupération de tous les stickers permanents");
			throw new ServiceException("Erreur lors de la récupération de tous les stickers permanents", e1);
		}
	}
	
	/**
	 * Builder for the batch lookups. A null date selects permanent stickers with no date filter; a
	 * non-null date selects event stickers, filters them with checkDate and records per entry the
	 * earliest future start or end date. The returned map is empty when date is null.
	 */
	private Map<Long, Date> putStickerNoCached(Map<Long, List<ISticker>> stickerByCatalogEntry, 
			List<IStickerCatalogEntry> stickerList, IContext context, Long langId, Date date) throws ServiceException{
		Map<Long, Date> expirationMap = new HashMap<Long, Date>();
		try {
			Map<Long, IStickerCache> allSticker;
			if(date == null){
				allSticker = getAllPermanentsStickers(context);
			}
			else{
				allSticker = getAllEventsStickers(context);
			}
			for (IStickerCatalogEntry sce : stickerList) {
				IStickerCache stickerCache = allSticker.get(sce.getStickerId());
				if(stickerCache != null){
					Long ecId = sce.getCatalogEntryId();
					Sticker sticker = new Sticker(stickerCache, sce);
					addNewSticker(stickerByCatalogEntry, ecId, sticker, langId, date);
					if(date != null){
						// Only one date is kept per catalog entry, the earliest among its
						// matching stickers.
						expirationMap.put(ecId, checkStickerDate(calculateExpirationDate(sticker, date), date, expirationMap.get(ecId)));
					}
				}
			}
			return expirationMap;
		} catch (ServiceException e1) {
			LOG.error("Erreur lors de la récupération de tous les stickers permanents");
			throw new ServiceException("Erreur lors de la récupération de tous les stickers permanents", e1);
		}
	}
	
	/**
	 * Adds the sticker to the entry's list, creating the list on first use, only when it has a
	 * description for langId and, if a date is given, passes checkDate.
	 */
	private void addNewSticker(Map<Long, List<ISticker>> stickerByCatalogEntry, 
			Long catalogEntryId, ISticker sticker, Long langId, Date date){
		if(sticker != null && sticker.getStickerDescriptions() != null
				&& sticker.getStickerDescriptions().get(langId) != null){
			if(date == null || checkDate(sticker, date)){
				Long ecId = catalogEntryId;
				List<ISticker> catEntryStickers = null;
				if(stickerByCatalogEntry.containsKey(ecId)){
					catEntryStickers = stickerByCatalogEntry.get(ecId);
				}else{
					catEntryStickers = new ArrayList<ISticker>();
				}
				catEntryStickers.add(sticker);
				stickerByCatalogEntry.put(ecId, catEntryStickers);
			}
		}
	}

	/**
	 * True when date lies in the sticker's window, with start inclusive and end exclusive; a null
	 * bound is open. Example: with start day 10 and end day 20, day 10 passes, while day 9 and day
	 * 20 fail. The date must not be null.
	 */
	protected Boolean checkDate(ISticker sticker, Date date) {
		Boolean dateOk  = false;
		if((sticker.getStartDate() == null || date.compareTo(sticker.getStartDate()) >= 0) &&
			(sticker.getEndDate() == null || date.compareTo(sticker.getEndDate()) < 0)){
			dateOk = true;
		}
		return dateOk;
	}
	
	/**
	 * Null or empty lists are left alone; others are sorted in the stickers' natural order.
	 */
	private void sortStickerList(List<ISticker> stickerList){
		if(!Condition.isNullOrEmpty(stickerList)){
			Collections.sort(stickerList);
		}
	}
	
	/**
	 * Writes one entry's list under its unit key, using the store-id overload when an expiration
	 * is given. Null or empty lists are not written, so a later batch call queries the DAO for
	 * them again unless another lookup cached their key.
	 */
	private void setStickerListInCache(List<ISticker> stickerList, String stickerType,
			 Long catalogEntryId, Long langId, Date expirationDate, Long storeId) throws ServiceException{
		if(!Condition.isNullOrEmpty(stickerList)){
			String unitKey = getStickerKey(stickerType, catalogEntryId, langId, storeId);
			try {
				if(expirationDate == null){
					cacheService.put(unitKey, stickerList);
				}else{
					cacheService.put(storeId, unitKey, stickerList, expirationDate);
				}
			} catch (ServiceException e) {
				LOG.error("Erreur lors de la mise en cache de la liste de sticker de l'entrée de catalogue " + catalogEntryId);
				throw new ServiceException("Erreur lors de la mise en cache de la liste de sticker de l'entrée de catalogue " + catalogEntryId, e);
			}
			
		}
	}
	
	/**
	 * Returns the earlier of the sticker's start and end dates that falls strictly after date, or
	 * null when neither does. Example: with date day 5, start day 3 and end day 12, the result is
	 * day 12.
	 */
	private Date calculateExpirationDate(ISticker sticker, Date date){
		Date expirationDate = null;
		if(sticker != null){
			expirationDate = checkStickerDate(sticker.getStartDate(), date, null);
			expirationDate = checkStickerDate(sticker.getEndDate(), date, expirationDate);
		}
		return expirationDate;
	}
	
	/**
	 * Returns stickerDate when it is strictly after date and strictly before the current
	 * expirationDate (or none is set yet); otherwise it keeps expirationDate. Repeated calls
	 * therefore fold in the earliest future date. Example: with date day 1 and current day 15, day
	 * 10 gives day 10, while day 20 or day 1 keeps day 15.
	 */
	private Date checkStickerDate(Date stickerDate, Date date, Date expirationDate){
		Date retunDate = null;
		if(stickerDate != null && stickerDate.compareTo(date) > 0
				&& (expirationDate == null || stickerDate.compareTo(expirationDate) < 0)){
			retunDate = stickerDate;
		}else{
			retunDate = expirationDate;
		}
		return retunDate;
	}

	/**
	 * List counterpart of the map-based addNewSticker, with the same language and date checks.
	 */
	private void addNewSticker(List<ISticker> stickersList, 
			ISticker sticker, Long langId, Date date) {
		if(sticker != null && sticker.getStickerDescriptions() != null
				&& sticker.getStickerDescriptions().get(langId) != null){
			if(date == null || checkDate(sticker, date)){
				stickersList.add(sticker);
			}
		}
	}
}
