package com.lorvavo.fwk.catalog.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.catalog.dao.IStockDao;
import com.lorvavo.fwk.catalog.entity.IComposition;
import com.lorvavo.fwk.catalog.enumeration.CeTypeForStock;
import com.lorvavo.fwk.catalog.service.business.IStockService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Condition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * L'implémentation du sevice de récupération du stock des entrées du catalogue
 */
public class StockServiceImpl implements IStockService {
	
	/** Le stock initrial minimum par défaut */
	protected static final int STOCK_MINI = 999999999;
	/** Le group clé du stock pour le cache */
	protected static final String GROUP_KEY = "stock";
	/** Le logger */
	private static final Log LOG = LogFactory.getLog(StockServiceImpl.class);
	
	/** Le service de cache */
	protected ICacheService cacheService;
	/** Le dao permettant de requêter la base de données */
	protected IStockDao stockDao;
	
	/**
	 * @param cacheService le cacheService à définir
	 */
	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}
	
	/**
	 * @param stockDao le stockDao à définir
	 */
	public void setStockDao(IStockDao stockDao) {
		this.stockDao = stockDao;
	}
	
	/**
	 * @see com.lorvavo.fwk.catalog.service.business.IStockService#getStockByType(java.lang.Long, java.lang.Long, java.lang.Integer, com.lorvavo.fwk.admin.entity.IContext, com.lorvavo.fwk.catalog.enumeration.CeTypeForStock)
	 */
	@Override
	public int getStockByType(Long catalogEntryId, Long langId, Integer thresholdAvailability,
						IContext context, CeTypeForStock type) throws ServiceException {
		// The unit key holds only the id and language, not the type, threshold or date. The first
		// value stored for an id and language therefore answers later calls that pass another
		// type, threshold or date.
		int stock = 0;
		//Construction de la clé associée à CeStock dans le cache
		String key = getKey(catalogEntryId, langId, false, false);
		//Récupération de l'élément dans le cache
		IElement<Integer> element = cacheService.getElement(key);
		// A null element means a cache miss. A cached stock of 0 is still a hit and is returned
		// without querying the database.
		if(element == null){
			//Récupération du stock de l'entrée du catalogue en base
			try {
				stock = this.stockDao.getStockByType(catalogEntryId, langId, thresholdAvailability, context.getDate(), type);
			} catch (DaoException e) {
				// The failure is logged here and rethrown wrapped. Each caller in this class logs
				// and wraps again, so one database failure appears several times in the log with
				// nested causes.
				LOG.error("Echec de la récupération du stock du "+type.toString()+" "+catalogEntryId, e);
				throw new ServiceException("Echec de la récupération du stock du "+type.toString()+" "+catalogEntryId, e);
			}
			// A stock of 0 is cached like any other value, so an entry with no stock is not
			// queried again until the cache drops it.
			this.cacheService.put(key, stock, GROUP_KEY);
		}else{
			//Récupération de l'objet résultat
			stock = element.getObject();
		}
		return stock;
	}
	
	/**
	 * @see com.lorvavo.fwk.catalog.service.business.IStockService#getStockByCatalogEntriesIdType(java.util.List, java.lang.Long, java.lang.Integer, com.lorvavo.fwk.admin.entity.IContext, com.lorvavo.fwk.catalog.enumeration.CeTypeForStock)
	 */
	@Override
	public Map<Long, Integer> getStockByCatalogEntriesIdType(List<Long> catalogEntriesId, Long langId, Integer thresholdAvailability, IContext context, CeTypeForStock type) throws ServiceException {
		//Construction de la clé du cache
		String key = getKey(catalogEntriesId, langId, false, false);
		//Récupération de l'élément associé dans le cache
		IElement<Map<Long, Integer>> element = this.cacheService.getElement(key);
		// The list key is built from the list's toString, so [1, 2] and [2, 1] are different cache
		// entries even though their unit entries are shared.
		Map<Long, Integer> stockByCe;
		// On a miss of the list key, the ids already cached one by one are copied into the result
		// first. Only the remaining ids go to the database.
		if(element == null){
			//On récupère les entréer du catalogue donc le stock n'est pas dans le cache
			stockByCe = new HashMap<Long, Integer>();
			//L'analyse du cache
			List<Long> ecIdNoCache = analyseIdInCache(stockByCe, catalogEntriesId, langId, false, false);
			// When every id was found under its unit key, the result is built entirely from those
			// entries and the list key is not stored. An empty id list returns an empty map and
			// caches nothing.
			if(!Condition.isNullOrEmpty(ecIdNoCache)){
				//Mise en cache du stock des eec restantes
				putStockForCatalogEntries(stockByCe, catalogEntriesId, langId, thresholdAvailability, context, type);
				// The list entry is stored after the unit entries, so a later call with the same
				// ids in the same order is answered from this one element.
				this.cacheService.put(key, stockByCe, GROUP_KEY);
			}
		}else{
			//Récupération de l'objet résultat
			stockByCe = element.getObject();
		}
		return stockByCe;
	}
	
	/**
	 * Permet de rechercher le stock des entrées du catalogue et les mettres en cache et dans l'objet résultat
	 * 
	 * @param stockByCe l'objet résultat
	 * @param ecIdNoCache la liste des id des ces du catalogue dont le stock n'est pas encore dans le cache
	 * @param langId l'id de la langue
	 * @param thresholdAvailability le seuil de rupture à prendre en compte
	 * @param context le context
	 * @param type le type des entrés du catalogue à récupérer
	 * @throws ServiceException Lorsque la récupération du stock d'une des ce a provoqué une exception
	 */
	protected void putStockForCatalogEntries(Map<Long, Integer> stockByCe, List<Long> ecIdNoCache, Long langId, Integer thresholdAvailability, IContext context, CeTypeForStock type) throws ServiceException{
		// A single id goes through getStockByType, which reads and fills the unit key itself.
		// Several ids go to the database in one call.
		if(ecIdNoCache.size() == 1){
			//Cas où l'on a qu'une seule entrée du catalogue
			Long ecId = ecIdNoCache.get(0);
			int stock = getStockByType(ecId, langId, thresholdAvailability, context, type);
			stockByCe.put(ecId, stock);
		}else{
			Map<Long, Integer> stockToDao = null;
			try {
				// Ids absent from the returned map get no entry in the result and no unit key in
				// the cache.
				stockToDao = stockDao.getStockByCatalogEntriesType(ecIdNoCache, langId, thresholdAvailability, context.getDate(), type);
			} catch (DaoException e) {
				LOG.error("Echec de la récupération du stock du "+type.toString()+" "+ecIdNoCache.toString(), e);
				throw new ServiceException("Echec de la récupération du stock du "+type.toString()+" "+ecIdNoCache.toString(), e);
			}
			// Every returned stock is stored under its unit key with the bundle and kit flags
			// false, the same key getStockByType uses.
			putStockByCatalogEntryInCache(stockByCe, stockToDao, langId, false, false);
		}
	}
	
	/**
	 * @see com.lorvavo.fwk.catalog.service.business.IStockService#getStockForBundle(java.lang.Long, java.lang.Long, java.lang.Integer, java.util.List, com.lorvavo.fwk.admin.entity.IContext)
	 */
	@Override
	public int getStockForBundle(Long bundleId, Long langId, Integer thresholdAvailability, List<IComposition> childrenCompositions, IContext context) throws ServiceException{
		// The bundle's unit key carries the bundle flag, so a bundle id never shares an entry with
		// the same id read as a plain catalog entry.
		int stock = 0;
		//Construction de la clé associée à CeStock dans le cache
		String key = getKey(bundleId, langId, true, false);
		//Récupération de l'élément dans le cache
		IElement<Integer> element = this.cacheService.getElement(key);
		if(element == null){
			// A null or empty child list skips the validity check and caches a stock of 0 for the
			// bundle.
			if(!Condition.isNullOrEmpty(childrenCompositions)){
				try {
					stock = bundleStockIfValid(bundleId, childrenCompositions, langId, thresholdAvailability, context);
				} catch (ServiceException e) {
					LOG.error("Le test de validité du bundle "+bundleId+" ou du stock de ses enfants est en echec", e);
					throw new ServiceException("Le test de validité du bundle "+bundleId+" ou du stock de ses enfants est en echec", e);
				}
			}
			this.cacheService.put(key, stock, GROUP_KEY);
		}else{
			//Récupération de l'objet résultat
			stock = element.getObject();
		}
		return stock;
	}
	
	/**
	 * @see com.lorvavo.fwk.catalog.service.business.IStockService#getStockForBundleIdList(java.util.List, java.lang.Long, java.lang.Integer, java.util.Map, com.lorvavo.fwk.admin.entity.IContext)
	 */
	@Override
	public Map<Long, Integer> getStockForBundleIdList(List<Long> bundleIdList, Long langId, Integer thresholdAvailability, Map<Long, List<IComposition>> childrenCompositionsMap, IContext context) throws ServiceException{
		//Construction de la clé du cache
		String key = getKey(bundleIdList, langId, true, false);
		//Récupération de l'élément associé dans le cache
		IElement<Map<Long, Integer>> element = this.cacheService.getElement(key);
		Map<Long, Integer> stockByCe;
		if(element == null){
			stockByCe = new HashMap<Long, Integer>();
			List<Long> ecIdNoCache = analyseIdInCache(stockByCe, bundleIdList, langId, true, false);
			if(!Condition.isNullOrEmpty(ecIdNoCache)){
				putStockForBundlesId(stockByCe, bundleIdList, langId, thresholdAvailability, childrenCompositionsMap, context);
				this.cacheService.put(key, stockByCe, GROUP_KEY);
			}
		}else{
			//Récupération de l'objet résultat
			stockByCe = element.getObject();
		}
		return stockByCe;
	}
	
	/**
	 * @see com.lorvavo.fwk.catalog.service.business.IStockService#getStockForKit(java.lang.Long, java.lang.Long, java.lang.Integer, java.util.List, com.lorvavo.fwk.admin.entity.IContext)
	 */
	@Override
	public int getStockForKit(Long kitId, Long langId, Integer thresholdAvailability, List<IComposition> childrenCompositions, IContext context) throws ServiceException{
		// STOCK_MINI is the starting value of the minimum. Any real per-SKU result below it
		// replaces it.
		int stockMini = STOCK_MINI;
		//Construction de la clé associée à CeStock dans le cache
		String key = getKey(kitId, langId, false, true);
		//Récupération de l'élément dans le cache
		IElement<Integer> element = this.cacheService.getElement(key);
		// On a cache miss the kit is computed from its children, and the result is cached even
		// when it is 0.
		if(element == null){
			if(!Condition.isNullOrEmpty(childrenCompositions)){
				try {
					stockMini = kitStockIfValid(kitId, childrenCompositions, langId, thresholdAvailability, context);
				} catch (ServiceException e) {
					LOG.error("Le test de validité du kit "+kitId+" ou la récupération du stock de ses sku a échoué", e);
					throw new ServiceException("Le test de validité du kit "+kitId+" ou la récupération du stock de ses sku a échoué", e);
				}
			}
			// The sentinel is still there when there were no children, the kit is not valid, or no
			// child has type id 2. Those cases are reported and cached as 0, so the sentinel is
			// never stored.
			if(stockMini == STOCK_MINI){
				stockMini = 0;
			}
			this.cacheService.put(key, stockMini, GROUP_KEY);
		}else{
			//Récupération de l'objet résultat
			stockMini = element.getObject();
		}
		return stockMini;
	}
	
	/**
	 * @see com.lorvavo.fwk.catalog.service.business.IStockService#getStockForKitIdList(java.util.List, java.lang.Long, java.lang.Integer, java.util.Map, com.lorvavo.fwk.admin.entity.IContext)
	 */
	@Override
	public Map<Long, Integer> getStockForKitIdList(List<Long> kitIdList, Long langId,
												 	Integer thresholdAvailability,
												 	Map<Long,List<IComposition>> childrenCompositionsMap,
												 	IContext context) throws ServiceException {
		//Construction de la clé du cache
		String key = getKey(kitIdList, langId, false, true);
		//Récupération de l'élément associé dans le cache
		IElement<Map<Long, Integer>> element = this.cacheService.getElement(key);
		Map<Long, Integer> stockByCe;
		if(element == null){
			//On récupère les entrées du catalogue dont le stock n'est pas encore dans le cache
			stockByCe = new HashMap<Long, Integer>();
			//L'analyse du cache
			List<Long> ecIdNoCache = analyseIdInCache(stockByCe, kitIdList, langId, false, true);
			// As for plain entries, ids found under their unit kit key are copied first. When none
			// are missing, the list key is not stored.
			if(!Condition.isNullOrEmpty(ecIdNoCache)){
				//Mise en cache du stock des eec restantes
				if(ecIdNoCache.size() == 1){
					//Cas où l'on a qu'une seule entrée du catalogue
					int stock = 0;
					Long ecId = ecIdNoCache.get(0);
					//La liste des enfants du kits
					List<IComposition> childs = childrenCompositionsMap.get(ecId);
					// A kit id missing from childrenCompositionsMap passes null children, which
					// getStockForKit treats as a stock of 0.
					stock = getStockForKit(ecId, langId, thresholdAvailability, childs, context);
					stockByCe.put(ecId, stock);
				}else{
					//Cas si l'on requête plusieurs kits en même temps
					for(Long kitId : ecIdNoCache){
						//Le stock mini de des sku du kit
						int stockMini = stockMiniByKitId(kitId, childrenCompositionsMap, langId, thresholdAvailability, context);
						// Unlike the single-kit path, this branch does not read the unit kit key
						// again. It writes the computed value over it directly.
						stockByCe.put(kitId, stockMini);
						//Mise en cache du stock du kit courant
						String unitKey = getKey(kitId, langId, false, true);
						this.cacheService.put(unitKey, stockMini, GROUP_KEY);
					}
				}
				this.cacheService.put(key, stockByCe, GROUP_KEY);
			}
		}else{
			//Récupération de l'objet résultat
			stockByCe = element.getObject();
		}
		return stockByCe;
	}
	
	/**
	 * Permet de récupérer le stock total associé d'un sku dans un kit
	 * 
	 * @param skuId l'id du sku dans un kit
	 * @param thresholdAvailability le seuil de ruptrue
	 * @param context le context
	 * @return le stock
	 * @throws ServiceException Lorsque la récupération du stock a provoqué une exception
	 */
	protected int getStockForSkuOfKit(Long skuId, Integer thresholdAvailability, IContext context) throws ServiceException{
		// SKU stock for kits is keyed only by the SKU id, with no language. All kits and languages
		// share one entry per SKU.
		int stock = 0;
		//Construction de la clé associée à CeStock dans le cache
		String key = "stockForKit:"+Integer.class.toString()+":catalogEntryId="+skuId;
		//Récupération de l'élément dans le cache
		IElement<Integer> element = this.cacheService.getElement(key);
		if(element == null){
			//Récupération du stock du sku en base
			try {
				// The database is queried with a null language and the KIT type, whatever the
				// caller's language.
				stock = this.stockDao.getStockByType(skuId, null, thresholdAvailability, context.getDate(), CeTypeForStock.KIT);
			} catch (DaoException e) {
				LOG.error("La récupération du stock du sku ("+skuId+") du kit a échoué", e);
				throw new ServiceException("La récupération du stock du sku ("+skuId+") du kit a échoué", e);
			}
			this.cacheService.put(key, stock, GROUP_KEY);
		}else{
			//Récupération de l'objet résultat
			stock = element.getObject();
		}
		return stock;
	}
	
	/**
	 * Permet de récupérer le stock des sku d'un kit pour un ensemble de kit
	 * 
	 * @param skusId la listé des id des sku de des kits
	 * @param thresholdAvailability le seuil de ruptrue
	 * @param context le context
	 * @param langId l'id de la langue
	 * @return le stock
	 * @throws ServiceException Lorsque la récupération du stock a provoqué une exception
	 */
	protected Map<Long, Integer> getStockForSkusOfKit(List<Long> skusId, Integer thresholdAvailability, IContext context, Long langId) throws ServiceException{
		//Construction de la clé du cache
		String key = "List:stockForKit:"+Integer.class.toString()+":catalogEntriesId="+skusId.toString();
		//Récupération de l'élément associé dans le cache
		IElement<Map<Long, Integer>> element = this.cacheService.getElement(key);
		// The list key holds only the SKU ids in list order. Neither the language nor the
		// threshold takes part in it.
		Map<Long, Integer> stockByCe;
		if(element == null){
			//On récupère les entréer du catalogue donc le stock n'est pas dans le cache
			stockByCe = new HashMap<Long, Integer>();
			int stock = 0;
			//L'analyse du cache
			List<Long> ecIdNoCache = analyseIdInCacheForKit(stockByCe, skusId);
			// An empty SKU list leaves nothing to fetch, so the result is an empty map and the
			// list key is not stored.
			if(!Condition.isNullOrEmpty(ecIdNoCache)){
				//Mise en cache du stock des eec restantes
				if(ecIdNoCache.size() == 1){
					//Cas où l'on a qu'une seule entrée du catalogue
					Long ecId = ecIdNoCache.get(0);
					stock = getStockForSkuOfKit(ecId, thresholdAvailability, context);
					stockByCe.put(ecId, stock);
				}else{
					Map<Long, Integer> stockToDao = null;
					try {
						stockToDao = this.stockDao.getStockByCatalogEntriesType(ecIdNoCache, null, thresholdAvailability, context.getDate(), CeTypeForStock.KIT);
					} catch (DaoException e) {
						LOG.error("Echec de la récupération du stock d'un sku "+ecIdNoCache.toString(), e);
						throw new ServiceException("Echec de la récupération du stock d'un sku "+ecIdNoCache.toString(), e);
					}
					putStockInCacheBySkuForKit(stockByCe, stockToDao);
				}
				this.cacheService.put(key, stockByCe, GROUP_KEY);
			}
		}else{
			//Récupération de l'objet résultat
			stockByCe = element.getObject();
		}
		return stockByCe;
	}
	
	
	/**
	 * Permet de construire la clé associé au cache à partir de l'id d'une entrée du catalogue
	 * 
	 * @param catalogEntryId l'id d'une entrée du catalogue
	 * @param langId la langue associée au stock
	 * @param bundle true si l'entrée du catalogue est un bundle
	 * @param kit true si l'entrée du catalogue est un kit
	 * @return la clé associée dans le cache
	 */
	protected String getKey(Long catalogEntryId, Long langId, boolean bundle, boolean kit){
		//Construction de la clé associée à CeStock dans le cache
		String catalogEntryType;
		// When both flags are true, the bundle flag wins and the kit flag is ignored.
		if(bundle){
			catalogEntryType = ":bundleId=";
		}else if(kit){
			catalogEntryType = ":kitId=";
		}else{
			catalogEntryType = ":catalogEntryId=";
		}
		// Example: id 42, language 1, neither flag gives "stock:class
		// java.lang.Integer:catalogEntryId=42:langId=1". A null language gives "langId=null".
		return GROUP_KEY+":"+Integer.class.toString()+catalogEntryType+catalogEntryId+":langId="+langId;
	}
	
	/**
	 * Permet de construire la clé associé à la liste du cache à partir de la liste des id des entrées du catalogue
	 * 
	 * @param catalogEntriesId la listes des ide des entrées du catalogue
	 * @param langId la langue associée du stock
	 * @param bundle true si l'entrée du catalogue est un bundle
	 * @param kit true si l'entrée du catalogue est un kit
	 * @return la clé de la liste associée dans le cache
	 */
	protected String getKey(List<Long> catalogEntriesId, Long langId, boolean bundle, boolean kit){
		//Construction de la clé associée à CeStock dans le cache
		String catalogEntryType;
		if(bundle){
			catalogEntryType = ":bundlesId=";
		}else if(kit){
			catalogEntryType = ":kitsId=";
		}else{
			catalogEntryType = ":catalogEntriesId=";
		}
		// Example: ids [1, 2], language 1, kit flag gives "LIST:stock:class
		// java.lang.Integer:kitsId=[1, 2]:langId=1". The "LIST:" prefix keeps list keys apart from
		// unit keys.
		return "LIST:"+GROUP_KEY+":"+Integer.class.toString()+catalogEntryType+catalogEntriesId+":langId="+langId;
	}
	
	/**
	 * Permet d'analyser la liste d'id en recherchant leur stock dans le cache
	 * 
	 * @param stockByCe l'objet d'application du cache
	 * @param catalogEntriesId la liste des ide des entrées du catalogue
	 * @param langId l'id de la langue associée au stock
	 * @param bundle true si l'entrées du catalogue est un bundle
	 * @param kit true si l'entrée du catalogue est un kit
	 * @return la liste des id dont le stock n'est pas ds le cache
	 * @throws ServiceException Lorsque l'analyse du contenu du cache a provoquer une erreur
	 */
	private List<Long> analyseIdInCache(Map<Long, Integer> stockByCe, List<Long> catalogEntriesId, Long langId, boolean bundle, boolean kit) throws ServiceException{
		// The returned list keeps the input order and any duplicate ids. A duplicate found in the
		// cache simply overwrites the same key of stockByCe.
		List<Long> ceIdNoCache = new ArrayList<Long>();
		try {
			//On liste les ce dont le stock n'est pas encore en cache
			for(Long catalogEntryId : catalogEntriesId){
				//On va voir si l'on a pas le stock dans le cache
				String unitKey = getKey(catalogEntryId, langId, bundle, kit);
				IElement<Integer> unitElement = this.cacheService.getElement(unitKey);
				if(unitElement == null){
					//Dans ce cas le stock de la ce n'est pas présent dans le cache
					//Et donc on ajoute l'id de la ce dans la liste qui pas du cache
					ceIdNoCache.add(catalogEntryId);
				}else{
					//Dans ce cas le stock de la ce est dans le cache
					//On l'ajoute ds l'objet résultat
					stockByCe.put(catalogEntryId, unitElement.getObject());
				}
			}
		} catch (ServiceException e) {
			LOG.error("Erreur avec le cache pour une des entrées de catalogue", e);
			throw new ServiceException("Erreur avec le cache pour une des entrées de catalogue", e);
		}
		return ceIdNoCache;
	}
	
	/**
	 * Permet d'analyser une liste d'id en recherchant leur stock dans le cache
	 * 
	 * @param stockByCe l'objet d'application du cache
	 * @param catalogEntriesId la liste des ide des entrées du catalogue
	 * @return la liste des id dont le stock n'est pas ds le cache
	 * @throws ServiceException Lorsque l'analyse du contenu du cache a provoquer une erreur
	 */
	private List<Long> analyseIdInCacheForKit(Map<Long, Integer> stockByCe, List<Long> catalogEntriesId) throws ServiceException{
		List<Long> ceIdNoCache = new ArrayList<Long>();
		try {
			//On liste les ce dont le stock n'est pas encore en cache
			for(Long catalogEntryId : catalogEntriesId){
				//On va voir si l'on a pas le stock dans le cache
				String unitKey = "stockForKit:"+Integer.class.toString()+":catalogEntryId="+catalogEntryId;
				IElement<Integer> unitElement = this.cacheService.getElement(unitKey);
				if(unitElement == null){
					//Dans ce cas le stock de la ce n'est pas présent dans le cache
					//Et donc on ajoute l'id de la ce dans la liste qui pas du cache
					ceIdNoCache.add(catalogEntryId);
				}else{
					//Dans ce cas le stock de la ce est dans le cache
					//On l'ajoute ds l'objet résultat
					stockByCe.put(catalogEntryId, unitElement.getObject());
				}
			}
		} catch (ServiceException e) {
			LOG.error("Erreur avec le cache pour une des entrées de catalogue", e);
			throw new ServiceException("Erreur avec le cache pour une des entrées de catalogue", e);
		}
		return ceIdNoCache;
	}
	
	/**
	 * Met en cache le stock pour chaque clé associé des entrées du catalogue passés en paramètres
	 * 
	 * @param stockByCe l'objet résultat
	 * @param stockToDao les stocks récupérés en base associés à leurs entrées du catalogue
	 * @param langId la langue associée au stock
	 * @param bundle true si l'entrée du catalogue est un bundle
	 * @param kit true si l'entrée du catalogue est un kit
	 * @throws ServiceException Lorsque une erreur se produit lors de la mise en cache
	 */
	private void putStockByCatalogEntryInCache(Map<Long, Integer> stockByCe, Map<Long, Integer> stockToDao, Long langId, boolean bundle, boolean kit) throws ServiceException{
		try {
			for(Map.Entry<Long, Integer> entry : stockToDao.entrySet()){
				//Récupération de l'id de la ce
				Long catalogEntryId = entry.getKey();
				//Le stock associé à la ce
				Integer stockForCe = entry.getValue();
				//Ajout du résultat dans l'objet résultat
				stockByCe.put(catalogEntryId, stockForCe);
				// The unit key is built with the given language and flags, so it must match what
				// the single-id readers build for the same entry.
				String unitKey = getKey(catalogEntryId, langId, bundle, kit);
				this.cacheService.put(unitKey, stockForCe, GROUP_KEY);
			}
		} catch (ServiceException e) {
			LOG.error("Erreur lors de la mise en cache du stock pour une des entrées de catalogue", e);
			throw new ServiceException("Erreur lors de la mise en cache du stock pour une des entrées de catalogue", e);
		}
	}
	
	/**
	 * Met en cache le stock pour chaque clé associée des entrées du catalogue passés en paramètres
	 * 
	 * @param stockByCe l'objet résultat
	 * @param stockToDao les stocks récupérés en base associés à leurs entrées du catalogue
	 * @throws ServiceException Lorsque une erreur se produit lors de la mise en cache
	 */
	private void putStockInCacheBySkuForKit(Map<Long, Integer> stockByCe, Map<Long, Integer> stockToDao) throws ServiceException{
		try {
			for(Map.Entry<Long, Integer> entry : stockToDao.entrySet()){
				//Récupération de l'id de la ce
				Long catalogEntryId = entry.getKey();
				//Le stock associé à la ce
				Integer stockForCe = entry.getValue();
				//Ajout du résultat dans l'objet résultat
				stockByCe.put(catalogEntryId, stockForCe);
				// This key must stay identical to the one built in getStockForSkuOfKit and
				// analyseIdInCacheForKit, or batch-loaded SKU stocks are never found by the
				// single-SKU path.
				String unitKey = "stockForKit:"+Integer.class.toString()+":catalogEntryId="+catalogEntryId;
				this.cacheService.put(unitKey, stockForCe, GROUP_KEY);
			}
		} catch (ServiceException e) {
			LOG.error("Erreur lors de la mise en cache du stock pour une des entrées de catalogue", e);
			throw new ServiceException("Erreur lors de la mise en cache du stock pour une des entrées de catalogue", e);
		}
	}
	
	/**
	 * Ajoute le stock du bundle dans l'objet résultat et le met en cache
	 * 
	 * @param stockByCe l'objet résultat
	 * @param bundleId l'id du bundle
	 * @param stock le stock du bundle
	 * @param langId l'id de la langue
	 * @throws ServiceException Lorsque une erreur se produit lors de la mise en cache
	 */
	private void putBundleStockInCache(Map<Long, Integer> stockByCe, Long bundleId, Integer stock, Long langId) throws ServiceException{
		try {
			// The result map is filled before the cache write, so if the write fails the map
			// already holds this bundle.
			stockByCe.put(bundleId, stock);
			String unitKey = getKey(bundleId, langId, true, false);
			this.cacheService.put(unitKey, stock, GROUP_KEY);
		} catch (ServiceException e) {
			LOG.error("Erreur lors de la mise en cache du stock pour le bundle "+bundleId, e);
			throw new ServiceException("Erreur lors de la mise en cache du stock pour le bundle "+bundleId, e);
		}
	}
	
	/**
	 * Permet de calculer le stock d'un bundle s'il a des enfants et s'il est valide
	 * 
	 * @param childs la liste des enfants du bundle
	 * @param bundleId l'id du bundle
	 * @param langId l'id de la langue
	 * @param thresholdAvailability le seuil de rupture
	 * @param context le context
	 * @return le stock du bundle
	 * @throws ServiceException Lorsque une erreur se produit lors de la récupération du stock
	 */
	private int bundleStock(List<IComposition> childs, Long bundleId, Long langId, Integer thresholdAvailability, IContext context) throws ServiceException{
		int stock = 0;
		if(!Condition.isNullOrEmpty(childs)){
			try {
				// An invalid bundle, or a null or empty child list, yields 0 without reading any
				// child stock.
				if(this.stockDao.isValidCatalogEntry(bundleId, langId, context.getDate())){
					//On a une catalog entry valide
					stock = bundleStockByChildList(childs, langId, thresholdAvailability, context);
				}
			} catch (DaoException e) {
				LOG.error("La récupération du test de validité du bundle "+bundleId+" est en echec", e);
				throw new ServiceException("La récupération du test de validité du bundle "+bundleId+" est en echec", e);
			} catch (ServiceException e) {
				LOG.error("Erreur lors de la récupération du stock du bundle", e);
				throw new ServiceException("Erreur lors de la récupération du stock du bundle", e);
			}
		}
		return stock;
	}
	
	/**
	 * Permet de calculer la somme des stocks des enfants d'un bundle
	 * 
	 * @param childsComposition la liste des enfants du bundle
	 * @param langId l'id de la langue
	 * @param thresholdAvailability le seuil de rupture
	 * @param context le context
	 * @return le stock total des enfants
	 * @throws ServiceException Lorsqu'une erreur se produit lors de la récupération dut stock des enfants du bundle
	 */
	private int bundleStockByChildList(List<IComposition> childsComposition, Long langId, Integer thresholdAvailability, IContext context) throws ServiceException{
		int stock = 0;
		try {
			//Cas où l'on a des entrées du catalogue dans la liste 
			//Création des liste des id des ce pour chaque type de Ce
			List<Long> productIdList = new ArrayList<Long>();
			List<Long> productColorIdList = new ArrayList<Long>();
			List<Long> skuIdList = new ArrayList<Long>();
			//Identifie le type de chaque ce de la liste des enfants
			for(IComposition composition : childsComposition){
				//Récupération du type de la ce enfant
				Long childId = composition.getCatalogEntry().getCatalogEntryId();
				// Children whose type is not PRODUCT, PRODUCT_COLOR or SKU fall through the switch
				// and add nothing to the bundle stock.
				CeTypeForStock type = CeTypeForStock.valueOf(composition.getCatalogEntry().getCatalogEntryTypeId());
				switch(type){
					case PRODUCT :
						productIdList.add(childId);
						break;
					case PRODUCT_COLOR :
						productColorIdList.add(childId);
						break;
					case SKU :
						skuIdList.add(childId);
						break;
				}
			}
			//Récupération des stocks de toutes les entrées du catalogue par type de Ce pour les ce enfants du bundle
			Map<Long, Integer> ecMap = getStockByCatalogEntriesIdType(productIdList, langId, thresholdAvailability, context, CeTypeForStock.PRODUCT);
			ecMap.putAll(getStockByCatalogEntriesIdType(productColorIdList, langId, thresholdAvailability, context, CeTypeForStock.PRODUCT_COLOR));
			ecMap.putAll(getStockByCatalogEntriesIdType(skuIdList, langId, thresholdAvailability, context, CeTypeForStock.SKU));
			
			//Ajout du stock des enfants
			for(Map.Entry<Long, Integer> entry : ecMap.entrySet()){
				// The sum runs over a map keyed by id, so a child listed twice counts once here.
				// bundleStockIfValid adds it once per listing. Example: children stocks 4, 0 and 6
				// give 10.
				stock += entry.getValue();
			}
		} catch (ServiceException e) {
			LOG.error("Erreur lors de la récupération du stock des enfants du bundle", e);
			throw new ServiceException("Erreur lors de la récupération du stock des enfants du bundle", e);
		}
		return stock;
	}
	
	/**
	 * Permet de calculer le stock minimum des sku d'un kit valide
	 * 
	 * @param kitId l'id du kit
	 * @param childrenCompositionsMap les enfants de chaque kit
	 * @param langId l'id de la langue
	 * @param thresholdAvailability le seuil de rupture
	 * @param context le context
	 * @return le stock du kit, 0 si aucun stock n'a pu être calculé
	 * @throws ServiceException Lorsque une erreur se produit lors de la récupération du stock
	 */
	private int stockMiniByKitId(Long kitId, Map<Long, List<IComposition>> childrenCompositionsMap, Long langId, Integer thresholdAvailability, IContext context) throws ServiceException{
		int stockMini = STOCK_MINI;
		//La liste des enfants du kits
		List<IComposition> childs = childrenCompositionsMap.get(kitId);
		// A kit missing from the map, or with no children, keeps the sentinel and returns 0 below.
		try {
			if(!Condition.isNullOrEmpty(childs)){
				//Si le kit une liste d'enfant
				if(this.stockDao.isValidCatalogEntry(kitId, langId, context.getDate())){
					//On a une kit valide
					List<Long> childIdList = new ArrayList<Long>();
					List<Integer> quantityList = new ArrayList<Integer>();
					for(IComposition composition : childs){
						// Only children whose type id equals 2 take part in the minimum. The other
						// children are ignored.
						if(composition.getCatalogEntry().getCatalogEntryTypeId().intValue() == 2){
							//Dans ce cas on a un sku valide
							childIdList.add(composition.getCatalogEntry().getCatalogEntryId());
							quantityList.add(composition.getQuantity());
						}
						//else ce n'est pas un sku
					}
					//Récupération du stock mini des sku constituant le kit
					stockMini = stockMiniByChildList(childIdList, quantityList, thresholdAvailability, langId, context);
				}
			}
		} catch (DaoException e) {
			LOG.error("La récupération du test de validité du kit "+kitId+" a échoué", e);
			throw new ServiceException("La récupération du test de validité du kit "+kitId+" a échoué", e);
		} catch (ServiceException e) {
			LOG.error("La récupération du stock du sku du kit "+kitId+" a échoué", e);
			throw new ServiceException("La récupération du stock du sku du kit "+kitId+" a échoué", e);
		}
		
		// Same rule as in getStockForKit: the sentinel becomes 0 so it is never cached or
		// returned.
		if(stockMini == STOCK_MINI){
			stockMini = 0;
		}
	
		return stockMini;
	}
	
	/**
	 *  Permet de calculer le stock minimum d'une liste de sku
	 *  
	 * @param childIdList la liste des id des skus
	 * @param quantityList la liste des quantités des skus
	 * @param thresholdAvailability le seuil de rupture
	 * @param langId l'id de la langue
	 * @param context le contexte
	 * @return le stock minimum de tous les sku de la liste
	 * @throws ServiceException Lorsque une erreur se produit lors de la récupération du stock des sku de la liste
	 */
	private int stockMiniByChildList(List<Long> childIdList, List<Integer> quantityList, Integer thresholdAvailability, Long langId, IContext context) throws ServiceException{
		int stockMini = STOCK_MINI;
		try {
			Map<Long, Integer> stockMap = getStockForSkusOfKit(childIdList, thresholdAvailability, context, langId);
			//Calcul du stock mini
			for(int iterator=0; iterator<childIdList.size(); iterator++){
				// childIdList and quantityList are built in parallel, so the same index refers to
				// the same child in both lists.
				Long childId = childIdList.get(iterator);
				Integer quantity = quantityList.get(iterator);
				// The stock is read by id from the batch map. A child listed twice uses the same
				// stock with each of its quantities.
				int stockSku = stockMap.get(childId);
				// Integer division gives the number of whole kits this SKU can supply. Example:
				// stock 10 with quantity 3 gives 3, stock 7 with quantity 2 gives 3, so the kit's
				// stock is 3.
				stockSku = stockSku/quantity;
				if(stockSku < stockMini){
					stockMini = stockSku;
				}
			}
		} catch (ServiceException e) {
			LOG.error("La récupération du stock des enfants du kit a échoué", e);
			throw new ServiceException("La récupération du stock des enfants du kit a échoué", e);
		}
		return stockMini;
	}
	
	/**
	 * Permet de calculer le stock si le bundle est valide.
	 *  
	 * @param bundleId l'id du bundle
	 * @param childrenCompositions sa liste d'enfants
	 * @param langId l'id de al langue
	 * @param thresholdAvailability le seuil de rupture
	 * @param context le context
	 * @return le stock
	 * @throws ServiceException Lorsque une erreur se produit lors de la récupération du stock
	 */
	private int bundleStockIfValid(Long bundleId, List<IComposition> childrenCompositions, Long langId, Integer thresholdAvailability, IContext context) throws ServiceException{
		// Stays 0 when the bundle is not valid. Otherwise it is the plain sum of the children's
		// stocks without quantities.
		int stock = 0;
		try {
			if(this.stockDao.isValidCatalogEntry(bundleId, langId, context.getDate())){
				//On a un bundle valide
				for(IComposition composition : childrenCompositions){
					//Récupération du type de la ce enfant
					CeTypeForStock type = CeTypeForStock.valueOf(composition.getCatalogEntry().getCatalogEntryTypeId());
					// Each child is read through getStockByType, so each child id goes through its
					// own unit key and, on a miss, a separate database call.
					Long ecId = composition.getCatalogEntry().getCatalogEntryId();
					switch(type){
						case PRODUCT :
						case PRODUCT_COLOR :
						case SKU :
							stock += getStockByType(ecId, langId, thresholdAvailability, context, type);
							break;
					}
				}
			}
		} catch (DaoException e) {
			LOG.error("La récupération du test de validité du bundle "+bundleId+" est un echec", e);
			throw new ServiceException("La récupération du test de validité du bundle "+bundleId+" est un echec", e);
		} catch (ServiceException e) {
			LOG.error("La récupération du stock des enfant du bundle "+bundleId+" a provoquer une erreur", e);
			throw new ServiceException("La récupération du stock des enfant du bundle "+bundleId+" a provoquer une erreur", e);
		}
		return stock;
	}
	
	/**
	 * Permet de calculer le stock du kit si ce dernier est valide
	 * 
	 * @param kitId l'id du kit
	 * @param childrenCompositions sa liste d'enfants
	 * @param langId l'id de la langue 
	 * @param thresholdAvailability le seuil de rupture
	 * @param context le context
	 * @return le stock
	 * @throws ServiceException Lorsque une erreur se produit lors de la récupération du stock
	 */
	private int kitStockIfValid(Long kitId, List<IComposition> childrenCompositions, Long langId, Integer thresholdAvailability, IContext context) throws ServiceException{
		// Returns the sentinel when the kit is not valid or has no child with type id 2.
		// getStockForKit maps it to 0.
		int stockMini = STOCK_MINI;
		try {
			if(this.stockDao.isValidCatalogEntry(kitId, langId, context.getDate())){
				//On a un kit valide
				for(IComposition composition : childrenCompositions){
					if(composition.getCatalogEntry().getCatalogEntryTypeId().intValue() == 2){
						//Dans ce cas on a un sku enfant du kit
						int stockSku = 0;
						// Each SKU is read through the shared per-SKU kit key, so SKUs already
						// loaded by a batch for another kit are reused.
						stockSku = getStockForSkuOfKit(composition.getCatalogEntry().getCatalogEntryId(), thresholdAvailability, context);
						//Ajout du stock du sku avec la prise en compte de la quantité
						stockSku = stockSku/composition.getQuantity();
						// The kit's stock is the smallest whole count of kits any SKU allows.
						// Example: SKUs with 20/4 = 5 and 9/1 = 9 give 5.
						if(stockSku < stockMini){
							stockMini = stockSku;
						}
					}
					//else ce n'est pas un sku
				}
			}
		} catch (DaoException e) {
			LOG.error("La récupération du test de validité du kit "+kitId+" est un echec", e);
			throw new ServiceException("La récupération du test de validité du kit "+kitId+" est un echec", e);
		} catch (ServiceException e) {
			LOG.error("La récupération du stock des enfant du kit "+kitId+" a provoquer une erreur", e);
			throw new ServiceException("La récupération du stock des enfant du kit "+kitId+" a provoquer une erreur", e);
		}
		return stockMini;
	}
	
	/**
	 * Computes the stock of the bundles whose unit key was missing and adds them to stockByCe. A
	 * single bundle goes through getStockForBundle, which reads and fills its own cache entry.
	 * Several bundles are each computed through bundleStock and cached under their unit bundle
	 * key.
	 */
	protected void putStockForBundlesId(Map<Long, Integer> stockByCe, List<Long> ecIdNoCache, Long langId, Integer thresholdAvailability, Map<Long,List<IComposition>> childrenCompositionsMap, IContext context) throws ServiceException{
		if(ecIdNoCache.size() == 1){
			//Cas où l'on a qu'une seule entrée du catalogue
			int stock = 0;
			Long ecId = ecIdNoCache.get(0);
			//La liste des enfants du bundle
			List<IComposition> childs = childrenCompositionsMap.get(ecId);
			// A bundle absent from childrenCompositionsMap passes null children and gets a cached
			// stock of 0.
			stock = getStockForBundle(ecId, langId, thresholdAvailability, childs, context);
			stockByCe.put(ecId, stock);
		}else{
			//Cas de plusieurs bundles
			for(Long bundleId : ecIdNoCache){
				//Calcul du stock du bundle si ce dernier est valide
				int stock = 0;
				//La liste des enfants du bundle
				List<IComposition> childs = childrenCompositionsMap.get(bundleId);
				// bundleStock reads the children in batches by type rather than one by one, and
				// returns 0 for an invalid bundle or an empty child list.
				stock = bundleStock(childs, bundleId, langId, thresholdAvailability, context);
				putBundleStockInCache(stockByCe, bundleId, stock, langId);
			}
		}
	}
	
}
