/*
 * Builds catalog entries, categories and catalogs for a store and language from the cached records
 * that the business services return, and fills them on demand with attributes, schemas,
 * compositions, pictures, stickers, sellings, stock, tariffs and price ranges. Most methods first
 * turn the store id into an IContext through the admin service and pass that context to every
 * business-service call. Spring Assert failures (IllegalArgumentException) are logged and rethrown
 * as ServiceException. The load methods do not return results; they write them onto the passed
 * entities through their internal views. Batch variants fetch data for a whole list in one call
 * keyed by catalog entry id. Lowest and highest prices are searched first among SKU tariffs under
 * the entry's child compositions, then fall back to the entry's own quantity-1 tariff, and are
 * memoised in the cache service, so child compositions, and stock when asked for, must be loaded
 * before a price is computed.
 */
package com.lorvavo.fwk.catalog.service.orchestration.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.catalog.entity.IAttribute;
import com.lorvavo.fwk.catalog.entity.IAttributeDescription;
import com.lorvavo.fwk.catalog.entity.IAttributeNormalize;
import com.lorvavo.fwk.catalog.entity.IAttributeValue;
import com.lorvavo.fwk.catalog.entity.IAttributeValueDescription;
import com.lorvavo.fwk.catalog.entity.ICatalog;
import com.lorvavo.fwk.catalog.entity.ICatalogCache;
import com.lorvavo.fwk.catalog.entity.ICatalogEntry;
import com.lorvavo.fwk.catalog.entity.ICatalogEntryCache;
import com.lorvavo.fwk.catalog.entity.ICatalogEntryInternal;
import com.lorvavo.fwk.catalog.entity.ICatalogInternal;
import com.lorvavo.fwk.catalog.entity.ICategory;
import com.lorvavo.fwk.catalog.entity.ICategoryCache;
import com.lorvavo.fwk.catalog.entity.ICategoryCatalogEntryAssociation;
import com.lorvavo.fwk.catalog.entity.ICategoryCatalogEntryAssociationCache;
import com.lorvavo.fwk.catalog.entity.ICategoryInternal;
import com.lorvavo.fwk.catalog.entity.IComposition;
import com.lorvavo.fwk.catalog.entity.ICompositionCache;
import com.lorvavo.fwk.catalog.entity.IPicture;
import com.lorvavo.fwk.catalog.entity.ISelling;
import com.lorvavo.fwk.catalog.entity.ISellingCache;
import com.lorvavo.fwk.catalog.entity.ISticker;
import com.lorvavo.fwk.catalog.entity.ITariff;
import com.lorvavo.fwk.catalog.entity.impl.Catalog;
import com.lorvavo.fwk.catalog.entity.impl.CatalogEntry;
import com.lorvavo.fwk.catalog.entity.impl.Category;
import com.lorvavo.fwk.catalog.entity.impl.CategoryCatalogEntryAssociation;
import com.lorvavo.fwk.catalog.entity.impl.Composition;
import com.lorvavo.fwk.catalog.entity.impl.Selling;
import com.lorvavo.fwk.catalog.enumeration.CeTypeForStock;
import com.lorvavo.fwk.catalog.service.business.IAttributeService;
import com.lorvavo.fwk.catalog.service.business.ICatalogEntryService;
import com.lorvavo.fwk.catalog.service.business.ICategoryService;
import com.lorvavo.fwk.catalog.service.business.ICompositionService;
import com.lorvavo.fwk.catalog.service.business.IPictureService;
import com.lorvavo.fwk.catalog.service.business.ISellingService;
import com.lorvavo.fwk.catalog.service.business.IStickerService;
import com.lorvavo.fwk.catalog.service.business.IStockService;
import com.lorvavo.fwk.catalog.service.business.ITariffService;
import com.lorvavo.fwk.catalog.service.orchestration.ICatalogService;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.CollectionConverter;
import com.lorvavo.fwk.common.tool.Condition;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.Assert;

/**
 * Keeps no per-request state: the fields are the collaborating services plus the
 * availability-threshold parameter key, all set through the setters below. None has a default, so
 * each must be set before any method that uses it runs. Results reach callers only through the
 * objects they passed in.
 */
public class CatalogServiceImpl implements ICatalogService {

    /**
     * Log.
     */
    private static final Log LOG = LogFactory.getLog(CatalogServiceImpl.class);
	
	/** Service caching. */
	protected ICacheService cacheService;

	/** Admin service. */
	protected IAdminService adminService;

	/** catalog entry service. */
	protected ICatalogEntryService catalogEntryService;

	/** tariff service. */
	protected ITariffService tariffService;

	/** Sticker service. */
	protected IStickerService stickerService;

	/** Attribute service. */
	protected IAttributeService attributeService;

	/** compositions service. */
	protected ICompositionService compositionService;

	/** Selling service. */
	protected ISellingService sellingService;

	/** stock service. */
	protected IStockService stockService;

	/** picture service. */
	protected IPictureService pictureService;

	/** category service. */
	protected ICategoryService categoryService;

	/** threshold availability. */
	protected String thresholdAvailabilityKey;

	/** Type of select the kind of price. */
	protected enum SELECT_ORDER_PRICE {
		/**
		 * Any value other than HIGHEST behaves as LOWEST: setPriceWithQuantity1 and setRangePrice
		 * test HIGHEST explicitly and send everything else down their default branch.
		 */
		LOWEST, HIGHEST
	}

	/**
	 * 
	 * @param cacheService
	 *            : Service of Caching
	 */
	public void setCacheService(ICacheService cacheService) {
        // The price methods read and write memoised lowest and highest prices through this service
        // under string keys in the "tariff" group.
        this.cacheService = cacheService;
    }

    /**
	 * 
	 * @param adminService
	 *            : Admin service
	 */
	public void setAdminService(IAdminService adminService) {
        // Supplies the IContext handed to every business call and the availability threshold
        // parameter read by the stock loaders.
        this.adminService = adminService;
    }

    /**
	 * 
	 * @param catEntryService
	 *            : catalog entry service
	 */
	public void setCatalogEntryService(
			ICatalogEntryService catEntryService) {
		this.catalogEntryService = catEntryService;
	}

	/**
	 * 
	 * @param tariffService
	 *            : tariff service
	 */
	public void setTariffService(ITariffService tariffService) {
        this.tariffService = tariffService;
    }

	/**
	 * 
	 * @param stickerService
	 *            : Sticker service
	 */
	public void setStickerService(IStickerService stickerService) {
        this.stickerService = stickerService;
    }

	/**
	 * 
	 * @param attributeService
	 *            : Attribute service
	 */
	public void setAttributeService(IAttributeService attributeService) {
        this.attributeService = attributeService;
    }

	/**
	 * 
	 * @param compoService
	 *            : compositions service
	 */
	public void setCompositionService(
			ICompositionService compoService) {
		this.compositionService = compoService;
	}

	/**
	 * 
	 * @param sellingService
	 *            : Selling service
	 */
	public void setSellingService(ISellingService sellingService) {
        this.sellingService = sellingService;
    }

	/**
	 * 
	 * @param stockService
	 *            : stock service
	 */
	public void setStockService(IStockService stockService) {
        this.stockService = stockService;
    }

	/**
	 * 
	 * @param pictureService
	 *            : picture service
	 */
	public void setPictureService(IPictureService pictureService) {
        this.pictureService = pictureService;
    }

	/**
	 * 
	 * @param categoryService
	 *            : category service
	 */
	public void setCategoryService(ICategoryService categoryService) {
        this.categoryService = categoryService;
    }

	/**
	 * 
	 * @param thresholdAvailabilityKey
	 *            : thresholdAvailabilityKey
	 */
	public void setThresholdAvailabilityKey(
			String thresholdAvailabilityKey) {
		// The stock loaders look this key up through adminService.getParamValueByKey as an Integer
		// on every call, and use a threshold of 0 when the parameter has no value.
		this.thresholdAvailabilityKey = thresholdAvailabilityKey;
	}

	
	
	 /**
	  * Returns null rather than throwing in three cases: the entry is not cached for the store, a
	  * type 1, 4 or 5 entry has no description in langId (checked even when isValid is false), or
	  * isValid is true and the validity check fails. Only Assert failures are converted to
	  * ServiceException here; a ServiceException raised by a service passes through unchanged.
	  */
	 @Override
	    public ICatalogEntry getCatalogEntry(Long catalogEntryId, Long storeId, Long langId, boolean isValid)
	            throws ServiceException {
	        CatalogEntry catalogEntry = null;
	        try {
	            Assert.notNull(catalogEntryId, "le paramètre 'catalogEntryId' est NULL");
	            Assert.notNull(storeId, "le paramètre 'storeId' est NULL");
	            Assert.notNull(langId, "le paramètre 'langId' est NULL");

	            // récupération du context :
	            IContext context = adminService.getContext(storeId);

	            // récupération de l'entrée de catalogue en cache :
	            ICatalogEntryCache catalogEntryCache = catalogEntryService.getCatalogEntryByCatalogEntryIdStoreId(
	                    catalogEntryId, storeId, context);
	            if (catalogEntryCache != null) {

	                // récupération du type de l'entrée :
	                int catalogEntryTypeId = catalogEntryCache.getCatalogEntryTypeId();
	                // Types 1, 4 and 5 (see isHighestParentGroupType) are built only when the
	                // cache record holds a description for langId. Every other type is built
	                // unconditionally.
	                if (isHighestParentGroupType(catalogEntryTypeId)) {
	                    if (catalogEntryCache.containsDescriptionInLang(langId)) {
	                        catalogEntry = new CatalogEntry(catalogEntryCache);
	                    }
	                } else {
	                    catalogEntry = new CatalogEntry(catalogEntryCache);
	                }
	                // Validity is judged on the built entity because isValidCatalogEntry reads the
	                // published flag, the buyable flag, the date window and the descriptions
	                // through ICatalogEntry.
	                if (catalogEntry != null &&
	                        !isValidWithCheck(isValid, catalogEntry, langId, context)) {
	                    catalogEntry = null;
	                }
	            }
	        } catch (IllegalArgumentException e) {
	            LOG.error("Un des paramètres est null alors qu'il ne devrait pas", e);
	            throw new ServiceException("Un des paramètres est null alors qu'il ne devrait pas", e);
	        }
	        return catalogEntry;
	    }

	    /**
	     * Batch form of getCatalogEntry keyed by business identifiers. Entries that fail the
	     * language or validity filter are dropped without notice. The method returns null, not an
	     * empty list, when nothing survives. An empty input list is rejected by Assert.notEmpty
	     * and ends as a ServiceException.
	     */
	    @Override
	    public List<ICatalogEntry> getCatalogEntries(List<String> catalogEntriesBiz, Long storeId, Long langId, boolean isValid)
	            throws ServiceException {
	        List<ICatalogEntry> listCatalogEntry = null;
	        try {
	            Assert.notNull(catalogEntriesBiz, "le paramètre(liste) 'catalogEntriesBiz' est NULL");
	            Assert.notEmpty(catalogEntriesBiz, "le paramètre(liste) 'catalogEntriesBiz' est vide");
	            Assert.notNull(storeId, "le paramètre 'storeId' est NULL");
	            Assert.notNull(langId, "le paramètre 'langId' est NULL");

	            // récupération du context :
	            IContext context = adminService.getContext(storeId);

	            // récupération des catalogentrycache via le service de cache :
	            List<ICatalogEntryCache> listCatalogEntryCache = catalogEntryService
	                    .getCatalogEntriesByCatalogEntriesBizStoreId(catalogEntriesBiz, storeId, context);

	            // A null result from the business service leaves the return value null.
	            if (listCatalogEntryCache != null) {
	                for (ICatalogEntryCache catalogEntryCache : listCatalogEntryCache) {

	                    // récupération du type de l'entrée :
	                    int catalogEntryTypeId = catalogEntryCache.getCatalogEntryTypeId();

	                    // construction de l'objet.
	                    ICatalogEntry catalogEntry = null;
	                    if (isHighestParentGroupType(catalogEntryTypeId)) {
	                        if (catalogEntryCache.containsDescriptionInLang(langId)) {
	                            catalogEntry = new CatalogEntry(catalogEntryCache);
	                        }
	                    } else {
	                        catalogEntry = new CatalogEntry(catalogEntryCache);
	                    }
	                    if (catalogEntry != null && isValidWithCheck(isValid, catalogEntry, langId, context)) {
	                        // The list is created only when the first entry passes, which is why a
	                        // result where everything was filtered out is null.
	                        if (listCatalogEntry == null) {
	                            listCatalogEntry = new ArrayList<ICatalogEntry>();
	                        }
	                        listCatalogEntry.add(catalogEntry);
	                    }
	                }
	            }
	        } catch (IllegalArgumentException e) {
	            LOG.error("Un des paramètres est null alors qu'il ne devrait pas", e);
	            throw new ServiceException("Un des paramètres est null alors qu'il ne devrait pas", e);
	        }

	        return listCatalogEntry;
	    }

	/**
	 * Resolves the business and web schema ids already held on the entry into schema objects. An
	 * entry with neither id is left unchanged. storeId is not asserted and is only passed to
	 * adminService.getContext.
	 */
	@Override
	public void loadSchemasForCatalogEntry(ICatalogEntry catalogEntry,
			Long storeId) throws ServiceException {

		try {
			Assert.notNull(catalogEntry, "le paramètre 'catalogEntry' est NULL");

			// récupération du context :
			IContext context = adminService.getContext(storeId);
			ICatalogEntryInternal catalogEntryInternal = catalogEntry
					.getCatalogEntryInternal();
			if (catalogEntryInternal.getSchemaBizId() != null) {
				catalogEntryInternal.setSchemaBiz(attributeService
						.getSchemaBySchemaId(
								catalogEntryInternal.getSchemaBizId(), context));
			}

			if (catalogEntryInternal.getSchemaWebId() != null) {
				catalogEntryInternal.setSchemaWeb(attributeService
						.getSchemaBySchemaId(
								catalogEntryInternal.getSchemaWebId(), context));
			}

		} catch (IllegalArgumentException e) {
			LOG.error("le paramètre 'catalogEntry' est NULL", e);
			throw new ServiceException("le paramètre 'catalogEntry' est NULL", e);
		}
	}

	/**
	 * Loads every attribute with no language filter. It passes a null langId with isValid false,
	 * which the four-argument version accepts because it requires langId only when isValid is
	 * true.
	 */
	@Override
	public void loadAttributesForCatalogEntry(ICatalogEntry catalogEntry,
			Long storeId) throws ServiceException {
		loadAttributesForCatalogEntry(catalogEntry, storeId, null, false);
	}

	/**
	 * Sets the entry's attribute map, keyed by attribute id, from the attribute service. With
	 * isValid false the map is stored as returned, null included. With isValid true only
	 * attributes that pass checkAttributesByLangId are kept. If none qualify the attributes become
	 * null, and if the service returned null the entry is left untouched. The parameter checks
	 * here are done by hand and throw ServiceException directly.
	 */
	@Override
	public void loadAttributesForCatalogEntry(ICatalogEntry catalogEntry,
			Long storeId, Long langId, boolean isValid) throws ServiceException {
		if (catalogEntry == null || (isValid && langId == null)) {
			String errorMessage = null;
			if (catalogEntry == null) {
				errorMessage = "le paramètre 'catalogEntry' est NULL";
			} else {
				errorMessage = "le paramètre 'langId' est NULL alors que le controle de la validité par rapport à la langue est demandé";
			}
			LOG.error(errorMessage);
			throw new ServiceException(errorMessage);
		}

		// récupération du context :
		IContext context = adminService.getContext(storeId);
		ICatalogEntryInternal catalogEntryInternal = catalogEntry
				.getCatalogEntryInternal();

		Map<Long, IAttribute> attributesByLang = null;
		
		//recupération de la liste des attributs 
		Map<Long, IAttribute> attributes = attributeService
				.getAttributesByCatalogEntryId(
						catalogEntry.getCatalogEntryId(), context);

		if (isValid) {

			if (attributes != null) {
					
				//boucle sur les attributs
				for (Map.Entry<Long, IAttribute> entry : attributes.entrySet()) {

					IAttribute attribute = entry.getValue();

					//cas d'un attribut  spécifique à une langue/la langue correspond, je le rajoute 
					if (checkAttributesByLangId(attribute, langId)) {
						if (attributesByLang == null) {
							attributesByLang = new HashMap<Long, IAttribute>();
						}

						attributesByLang.put(attribute.getAttributeId(),
								attribute);

					}

				}
				// This setter runs even when no attribute passed, so an entry that held attributes
				// before ends with null.
				catalogEntryInternal.setAttributes(attributesByLang);

			}
		} else {
			catalogEntryInternal.setAttributes(attributes);

		}

	}

	/**
	 * Fetches the parent composition records of this entry and resolves each record's parent
	 * catalog entry id into a full entry. Parents that are not cached for the store, that lack a
	 * langId description (types 1, 4, 5), or that fail validity when isValid is true are dropped.
	 * The list set on the entry may be null.
	 */
	@Override
	public void loadParentCompositionsForCatalogEntry(
			ICatalogEntry catalogEntry, Long storeId, Long langId,
			boolean isValid) throws ServiceException {
		try {
			Assert.notNull(catalogEntry, "le paramètre 'catalogEntry' est NULL");
			Assert.notNull(storeId, "le paramètre 'storeId' est NULL");
			Assert.notNull(langId, "le paramètre 'langId' est NULL");
			// récupération du context :
			IContext context = adminService.getContext(storeId);
			ICatalogEntryInternal catalogEntryInternal = catalogEntry
					.getCatalogEntryInternal();

			List<ICompositionCache> parentsCompositionsCache = compositionService
					.getParentCompositionsByCatalogEntryId(
							catalogEntry.getCatalogEntryId(), context);
			// The transformer reads getChildCatalogEntryId only for the exact string "CHILD";
			// "PARENT", like any other value, makes it read getParentCatalogEntryId.
			List<IComposition> parentsCompositions = transformCompositionCacheInComposition(
					parentsCompositionsCache,
					"PARENT", storeId, langId,
					isValid);
			catalogEntryInternal.setParentCompositions(parentsCompositions);

		} catch (IllegalArgumentException e) {
			LOG.error(
					"Un des paramètres est null alors qu'il ne devrait pas", e);
			throw new ServiceException(
					"Un des paramètres est null alors qu'il ne devrait pas", e);
		}

	}

	/**
	 * Mirror of the parent loader using "CHILD", so each record's child entry id is resolved. The
	 * price search and the bundle and kit stock code read getChildCompositions afterwards, so this
	 * must run before them.
	 */
	@Override
	public void loadChildCompositionsForCatalogEntry(
			ICatalogEntry catalogEntry, Long storeId, Long langId,
			boolean isValid) throws ServiceException {
		try {
			Assert.notNull(catalogEntry, "le paramètre 'catalogEntry' est NULL");
			Assert.notNull(storeId, "le paramètre 'storeId' est NULL");
			Assert.notNull(langId, "le paramètre 'langId' est NULL");

			// récupération du context :
			IContext context = adminService.getContext(storeId);
			ICatalogEntryInternal catalogEntryInternal = catalogEntry
					.getCatalogEntryInternal();

			List<ICompositionCache> childrenCompositionsCache = compositionService
					.getChildCompositionsByCatalogEntryId(
							catalogEntry.getCatalogEntryId(), context);
			catalogEntryInternal
					.setChildCompositions(transformCompositionCacheInComposition(childrenCompositionsCache,
	                        "CHILD", storeId, langId, isValid));
        } catch (IllegalArgumentException e) {
            LOG.error("Un des paramètres est null alors qu'il ne devrait pas", e);
            throw new ServiceException("Un des paramètres est null alors qu'il ne devrait pas", e);
        }
    }

    /**
     * Execute la récupération des compositions, du stock et du prix de l'entité
     * afin de trouver le lowest price.
     */
    @Override
    public void loadLowestPriceForCatalogEntry(ICatalogEntry catalogEntry, Long storeId, Long langId, boolean isValid,
            boolean withStock) throws ServiceException {
        try {
            Assert.notNull(catalogEntry, "le paramètre 'catalogEntry' est NULL");
            Assert.notNull(storeId, "le paramètre 'storeId' est NULL");
            Assert.notNull(langId, "le paramètre 'langId' est NULL");
            // The cache key must be built exactly the same way as in
            // loadLowestPriceForCatalogEntries and analyseCeInCacheForLowestPrice, or the single
            // and batch paths miss each other's entries. Class.toString() on an interface yields
            // "interface " plus the full name. For example: "LowestPrice:interface
            // com.lorvavo.fwk.catalog.entity.ITariff:catalogEntryId=42:storeId=1:langId=2".
            String key = "LowestPrice" + ":" + ITariff.class.toString() + ":" + "catalogEntryId=" + catalogEntry.getCatalogEntryId() + ":"
                    + "storeId=" + storeId + ":" + "langId=" + langId;

            IElement<ITariff> lowestPriceElement = cacheService.getElement(key);
            // On a cache miss, child compositions are loaded first because the SKU-level price
            // search walks getChildCompositions. loadRangePriceForProductOrProductColoris then
            // fills lowestPrice and returns the earliest tariff expiration it met, or null. On a
            // hit, only the cached tariff is copied; compositions, stock and tariffs are not
            // loaded.
            if (lowestPriceElement == null) {
                Date expirationDate = null;

                // récupération du context :
                IContext context = adminService.getContext(storeId);
                loadChildCompositionsForCatalogEntry(catalogEntry, storeId, langId, isValid);
                expirationDate = loadRangePriceForProductOrProductColoris(catalogEntry, storeId, langId, withStock, context, null,
                        SELECT_ORDER_PRICE.LOWEST);

                // With no expiration date the price is stored with the "tariff" group only.
                // Otherwise it is stored with the store id, that expiration date and the same
                // group.
                if (expirationDate == null) {
                    cacheService.put(key, catalogEntry.getLowestPrice(),
                            "tariff");
                } else {
                    List<String> groupIds = new ArrayList<String>();
                    groupIds.add("tariff");
                    cacheService.put(
                            storeId, key, catalogEntry.getLowestPrice(), expirationDate, groupIds);
                }
            } else {
                // The cached tariff replaces whatever lowestPrice the entry already held.
                catalogEntry.getCatalogEntryInternal().setLowestPrice(lowestPriceElement.getObject());
            }

        } catch (IllegalArgumentException e) {
            LOG.error("Un des paramètres est null alors qu'il ne devrait pas", e);
            throw new ServiceException(
                    "Un des paramètres est null alors qu'il ne devrait pas", e);
        }

    }

    /**
     * Same flow as loadLowestPriceForCatalogEntry, with the "HighestPrice" key prefix and
     * SELECT_ORDER_PRICE.HIGHEST. The two prices live under separate keys, so loading one never
     * fills the other.
     */
    @Override
    public void loadHighestPriceForCatalogEntry(ICatalogEntry catalogEntry, Long storeId, Long langId, boolean isValid,
            boolean withStock) throws ServiceException {
        try {
            Assert.notNull(catalogEntry, "le paramètre 'catalogEntry' est NULL");
            Assert.notNull(storeId, "le paramètre 'storeId' est NULL");
            Assert.notNull(langId, "le paramètre 'langId' est NULL");
            // Only the prefix differs from the lowest-price key, for example
            // "HighestPrice:interface
            // com.lorvavo.fwk.catalog.entity.ITariff:catalogEntryId=42:storeId=1:langId=2". The
            // batch path in analyseCeInCacheForHighestPrice must build it the same way.
            String key = "HighestPrice" + ":" + ITariff.class.toString() + ":" + "catalogEntryId=" + catalogEntry.getCatalogEntryId() + ":"
                    + "storeId=" + storeId + ":" + "langId=" + langId;

            IElement<ITariff> highestPriceElement = cacheService.getElement(key);
            if (highestPriceElement == null) {
                Date expirationDate = null;

                // récupération du context :
                IContext context = adminService.getContext(storeId);
                loadChildCompositionsForCatalogEntry(catalogEntry, storeId, langId, isValid);
                expirationDate = loadRangePriceForProductOrProductColoris(catalogEntry, storeId, langId, withStock, context, null,
                        SELECT_ORDER_PRICE.HIGHEST);

                if (expirationDate == null) {
                    cacheService.put(key, catalogEntry.getHighestPrice(),
                            "tariff");
                } else {
                    List<String> groupIds = new ArrayList<String>();
                    groupIds.add("tariff");
                    cacheService.put(storeId, key,
                            catalogEntry.getHighestPrice(), expirationDate, groupIds);
                }
            } else {
                catalogEntry.getCatalogEntryInternal().setHighestPrice(highestPriceElement.getObject());
            }

        } catch (IllegalArgumentException e) {
            LOG.error("Un des paramètres est null alors qu'il ne devrait pas", e);
            throw new ServiceException("Un des paramètres est null alors qu'il ne devrait pas", e);
        }

    }

    /**
     * Replaces the entry's pictures with whatever the picture service returns for the entry and
     * store, null included. No language or validity filter applies.
     */
    @Override
    public void loadPicturesForCatalogEntry(ICatalogEntry catalogEntry, Long storeId) throws ServiceException {
        try {
            Assert.notNull(catalogEntry, "le paramètre 'catalogEntry' est NULL");
            Assert.notNull(storeId, "le paramètre 'storeId' est NULL");

            // récupération du context :
            IContext context = adminService.getContext(storeId);
            ICatalogEntryInternal catalogEntryInternal = catalogEntry.getCatalogEntryInternal();
            catalogEntryInternal.setPictures(pictureService.getPicturesByCatalogEntryIdStoreId(
                    catalogEntry.getCatalogEntryId(), storeId, context));

        } catch (IllegalArgumentException e) {
            LOG.error("Un des paramètres est null alors qu'il ne devrait pas", e);
            throw new ServiceException("Un des paramètres est null alors qu'il ne devrait pas", e);
        }

    }

    /**
     * Each selling record names another catalog entry. That entry is loaded through
     * getCatalogEntry with the same language and validity rules, and records whose entry comes
     * back null are dropped. When the service returns null or an empty list the entry's sellings
     * are not touched; when every record is dropped they are set to null.
     */
    @Override
    public void loadSellingsForCatalogEntry(ICatalogEntry catalogEntry, Long storeId, Long langId, boolean isValid)
            throws ServiceException {
        try {
            Assert.notNull(catalogEntry, "le paramètre 'catalogEntry' est NULL");
            Assert.notNull(storeId, "le paramètre 'storeId' est NULL");
            Assert.notNull(langId, "le paramètre 'langId' est NULL");

            // récupération du context :
            IContext context = adminService.getContext(storeId);
            ICatalogEntryInternal catalogEntryInternal = catalogEntry.getCatalogEntryInternal();

            List<ISellingCache> sellingsCache = sellingService.getSellingsByCatalogEntryId(
                    catalogEntry.getCatalogEntryId(), context);

            if (!Condition.isNullOrEmpty(sellingsCache)) {
                List<ISelling> sellings = null;
                for (ISellingCache sellingCache : sellingsCache) {
                    // One getCatalogEntry call per record, and each call fetches the context
                    // again, so a long selling list means that many separate lookups.
                    ICatalogEntry catalogEntrySelling = this.getCatalogEntry(sellingCache.getCatalogEntryId(),
                            storeId, langId, isValid);
                    if (catalogEntrySelling != null) {
                        if (sellings == null) {
                            sellings = new ArrayList<ISelling>();
                        }
                        sellings.add(new Selling(sellingCache, catalogEntrySelling));
                    }
                }
                catalogEntryInternal.setSellings(sellings);
            }

        } catch (IllegalArgumentException e) {
            LOG.error("Un des paramètres est null alors qu'il ne devrait pas", e);
            throw new ServiceException("Un des paramètres est null alors qu'il ne devrait pas", e);
        }
    }

    /**
     * Chargement du stock de l'entrée de catalogue.
     */
    @Override
    public void loadStockForCatalogEntry(ICatalogEntry catalogEntry, Long storeId, Long langId) throws ServiceException {
        try {
            Assert.notNull(catalogEntry, "le paramètre 'catalogEntry' est NULL");
            Assert.notNull(storeId, "le paramètre 'storeId' est NULL");
            Assert.notNull(langId, "le paramètre 'langId' est NULL");

            // récupération du context :
            IContext context = adminService.getContext(storeId);
            ICatalogEntryInternal catalogEntryInternal = catalogEntry.getCatalogEntryInternal();

            // Récupération du seuil de disponibilité
            Integer thresholdAvailability = (Integer) adminService.getParamValueByKey(thresholdAvailabilityKey, storeId, Integer.class);
            if (thresholdAvailability == null) {
                thresholdAvailability = 0;
            }

            // Types outside 1 to 5 fall into default and leave the stock untouched. The type id
            // must be non-null, since the switch unboxes it.
            Integer ecType = catalogEntry.getCatalogEntryTypeId();
            switch (ecType) {
                // Types 2 and 1 share this branch. CeTypeForStock.valueOf receives the numeric
                // type and yields the constant passed to the stock service.
                case 2:// SKU
                case 1:// PRODUCT
                    CeTypeForStock ceTypeEnum = CeTypeForStock.valueOf(ecType);
                    catalogEntryInternal.setStock(
                            stockService.getStockByType(catalogEntry.getCatalogEntryId(), langId, thresholdAvailability, context,
                                    ceTypeEnum));
                    break;
                // Type 3 uses the same getStockByType call as types 1 and 2, with its own enum
                // lookup.
                case 3:// COLOR
                    CeTypeForStock ceTypeEnum3 = CeTypeForStock.valueOf(ecType);
                    catalogEntryInternal.setStock(
                            stockService.getStockByType(catalogEntry.getCatalogEntryId(), langId, thresholdAvailability, context,
                                    ceTypeEnum3));
                    break;
                // Bundle stock is computed from its components, so child compositions are loaded
                // first with isValid forced to true. Components that fail validity are therefore
                // left out of the calculation.
                case 4:// BUNDLE
                    this.loadChildCompositionsForCatalogEntry(catalogEntry, storeId, langId, true);
                    catalogEntryInternal.setStock(stockService.getStockForBundle(catalogEntry.getCatalogEntryId(), langId,
                            thresholdAvailability, catalogEntry.getChildCompositions(), context));
                    break;
                // Kit stock follows the bundle pattern, but through getStockForKit.
                case 5:// KIT
                    this.loadChildCompositionsForCatalogEntry(catalogEntry, storeId, langId, true);
                    catalogEntryInternal.setStock(stockService.getStockForKit(catalogEntry.getCatalogEntryId(), langId,
                            thresholdAvailability, catalogEntry.getChildCompositions(), context));
                    break;
                default:
                    break;
            }
        } catch (IllegalArgumentException e) {
            LOG.error("Un des paramètres est null alors qu'il ne devrait pas", e);
            throw new ServiceException("Un des paramètres est null alors qu'il ne devrait pas", e);
        }
    }

    /**
     * Only types 2 and 1 get tariffs. Other types return without touching the entry and without
     * fetching a context. A null element from the tariff service also leaves the previous tariffs
     * in place.
     */
    @Override
    public void loadTariffsForCatalogEntry(ICatalogEntry catalogEntry, Long storeId) throws ServiceException {
        try {
            Assert.notNull(catalogEntry, "le paramètre 'catalogEntry' est NULL");
            Assert.notNull(storeId, "le paramètre 'storeId' est NULL");

            ICatalogEntryInternal catalogEntryInternal = catalogEntry.getCatalogEntryInternal();
            if (catalogEntry.getCatalogEntryTypeId() == 2
                    || catalogEntry.getCatalogEntryTypeId() == 1) {
                // récupération du context :
                IContext context = adminService.getContext(storeId);
                IElement<List<ITariff>> tariffsElement = tariffService.getTariffsByCatalogEntryIdStoreIdDate(
                        catalogEntry.getCatalogEntryId(), storeId, context);
                if (tariffsElement != null) {
                    catalogEntryInternal.setTariffs(tariffsElement.getObject());
                }
            }
        } catch (IllegalArgumentException e) {
            LOG.error("Un des paramètres est null alors qu'il ne devrait pas", e);
            throw new ServiceException("Un des paramètres est null alors qu'il ne devrait pas", e);
        }

    }

    /**
     * One tariff call covers all ids. Each type 1 or 2 entry found in the returned map then gets
     * its tariffs, while entries missing from the map or of another type keep what they had. The
     * returned map must be non-null, because containsKey is called on it.
     */
    @Override
    public void loadTariffsForCatalogEntries(List<ICatalogEntry> catalogEntries, Long storeId) throws ServiceException {
        try {
            Assert.notNull(catalogEntries, "le paramètre(liste) 'catalogEntries' est NULL");
            Assert.notNull(storeId, "le paramètre 'storeId' est NULL");

            // récupération du context :
            IContext context = adminService.getContext(storeId);

            // récupération des identifiants :
            List<Long> catalogEntriesId = listIdFromCatalogEntryList(catalogEntries);

            Map<Long, IElement<List<ITariff>>> tariffByCe = tariffService.getTariffsByCatalogEntriesIdStoreIdDate(
                    catalogEntriesId, storeId, context);
            for (ICatalogEntry catalogEntry : catalogEntries) {
                ICatalogEntryInternal catalogEntryInternal = catalogEntry.getCatalogEntryInternal();
                Long catalogEntryId = catalogEntry.getCatalogEntryId();
                Integer ceTypeId = catalogEntry.getCatalogEntryTypeId();
                if (tariffByCe.containsKey(catalogEntryId)
                        && (2 == ceTypeId || 1 == ceTypeId)) {
                    catalogEntryInternal.setTariffs(tariffByCe.get(catalogEntryId).getObject());
                }
            }
        } catch (IllegalArgumentException e) {
            LOG.error("Un des paramètres est null alors qu'il ne devrait pas", e);
            throw new ServiceException("Un des paramètres est null alors qu'il ne devrait pas", e);
        }
    }

    /**
     * Two separate calls set the permanent and the event stickers. Each replaces the previous
     * value, null included.
     */
    @Override
    public void loadStickersForCatalogEntry(ICatalogEntry catalogEntry, Long storeId, Long langId) throws ServiceException {
        try {
            Assert.notNull(catalogEntry, "le paramètre 'catalogEntry' est NULL");
            Assert.notNull(storeId, "le paramètre 'storeId' est NULL");
            Assert.notNull(langId, "le paramètre 'langId' est NULL");

            // récupération du context :
            IContext context = adminService.getContext(storeId);
            ICatalogEntryInternal catalogEntryInternal = catalogEntry.getCatalogEntryInternal();
            catalogEntryInternal.setPermanentsStickers(stickerService.getPermanentsStickersByCatalogEntryIdStoreId(
                    catalogEntry.getCatalogEntryId(), storeId, langId, context));
            catalogEntryInternal.setEventsStickers(stickerService.getEventsStickersByCatalogEntryIdStoreIdDate(
                    catalogEntry.getCatalogEntryId(), storeId, langId, context));

        } catch (IllegalArgumentException e) {
            LOG.error("Un des paramètres est null alors qu'il ne devrait pas", e);
            throw new ServiceException("Un des paramètres est null alors qu'il ne devrait pas", e);
        }
    }

    /**
     * Builds a map from catalog id to this entry's associations with categories in that catalog.
     * An association is kept only when its category is cached for the store, is valid for langId,
     * and its catalog is found for the store. An empty result becomes null, and a null association
     * list from the service also sets null.
     */
    @Override
    public void loadCategoriesAssociationsForCatalogEntry(ICatalogEntry catalogEntry, Long storeId, Long langId)
            throws ServiceException {
        try {
            Assert.notNull(catalogEntry, "le paramètre 'catalogEntry' est NULL");
            Assert.notNull(storeId, "le paramètre 'storeId' est NULL");
            Assert.notNull(langId, "le paramètre 'langId' est NULL");

            IContext context = adminService.getContext(storeId);

            ICatalogEntryInternal catalogEntryInternal = catalogEntry.getCatalogEntryInternal();
	            Map<Long, List<ICategoryCatalogEntryAssociation>> map = null;
	            List<ICategoryCatalogEntryAssociationCache> associationsList = null;

	            // Récupération des categories associées
	            associationsList = categoryService.getCategoriesCatalogEntryAssociationsByCatalogEntryId(
                        catalogEntry.getCatalogEntryId(), context);
                if (associationsList != null) {
                    map = new HashMap<Long, List<ICategoryCatalogEntryAssociation>>();
	                for (ICategoryCatalogEntryAssociationCache associationCache : associationsList) {
	                    // récuperation du cache de categorie.
                    ICategoryCache categoryCache = categoryService.getCategoryByCategoryIdStoreId(
	                            associationCache.getCategoryId(), storeId, context);
	                    // catalogId is computed before the null check so it can serve both for the
	                    // catalog lookup and as the grouping key. It is null only when
	                    // categoryCache is null, and then the condition fails anyway.
	                    Long catalogId = categoryCache == null ? null : categoryCache.getCatalogId();
                        if (categoryCache != null && categoryCache.isValid(langId)
                                && categoryService.getCatalogByCatalogIdStoreId(catalogId, storeId, context) != null) {
	                        // transformation de cache en business object.
                            ICategory category = new Category(categoryCache);
	                        ICategoryCatalogEntryAssociation association = new CategoryCatalogEntryAssociation(
	                                associationCache, category);

	                        // classification de l'association par catalog :
	                        if (!map.containsKey(catalogId)) {
                                map.put(catalogId, new ArrayList<ICategoryCatalogEntryAssociation>());
	                        }

	                        map.get(catalogId).add(association);
	                    }
	                }
                    if (map.isEmpty()) {
                        map = null;
                    }
                }
                catalogEntryInternal.setCategoriesAssociations(map);

        } catch (IllegalArgumentException e) {
            LOG.error("Un des paramètres est null alors qu'il ne devrait pas", e);
            throw new ServiceException("Un des paramètres est null alors qu'il ne devrait pas", e);
        }
    }

	/**
	 * Wraps the category's catalog in a Catalog. A category with no catalog id, or whose catalog
	 * is not cached for the store, keeps its previous catalog value.
	 */
	@Override
	public void loadCatalogForCategory(ICategory category, Long storeId)
			throws ServiceException {

		try {
			Assert.notNull(category, "le paramètre 'category' est NULL");
			Assert.notNull(storeId, "le paramètre 'storeId' est NULL");

			// récupération du context :
			IContext context = adminService.getContext(storeId);
			ICategoryInternal categoryInternal = category.getCategoryInternal();
			if (categoryInternal.getCatalogId() != null) {
				Long catalogId = categoryInternal.getCatalogId();
				// récuperation du cache de catalog par son identifiant.
                ICatalogCache catalogCache = categoryService.getCatalogByCatalogIdStoreId(catalogId, storeId, context);
	            if (catalogCache != null) {
					categoryInternal.setCatalog(new Catalog(catalogCache));
				}
			}

		} catch (IllegalArgumentException e) {
			LOG.error("Un des paramètres est null alors qu'il ne devrait pas", e);
			throw new ServiceException(
					"Un des paramètres est null alors qu'il ne devrait pas", e);
		}
	}

	/**
	 * Defaults isValid to true, so a parent that is invalid for langId is not attached.
	 */
	@Override
	public void loadParentCategoryForCategory(ICategory category, Long storeId,
			Long langId) throws ServiceException {
		loadParentCategoryForCategory(category, storeId, langId, true);
	}

	/**
	 * The parent is reset to null before the check, so a missing or invalid parent clears any
	 * parent set earlier. With isValid false the parent is attached whatever its validity.
	 */
	@Override
	public void loadParentCategoryForCategory(ICategory category, Long storeId,
			Long langId, boolean isValid) throws ServiceException {
		try {
			Assert.notNull(category, "le paramètre 'category' est NULL");
			Assert.notNull(storeId, "le paramètre 'storeId' est NULL");
			Assert.notNull(langId, "le paramètre 'langId' est NULL");

			// récupération du context :
			IContext context = adminService.getContext(storeId);
			ICategoryInternal categoryInternal = category.getCategoryInternal();
			// récupération du cache de la category parent:
	        ICategoryCache categoryCache = categoryService.getCategoryByCategoryIdStoreId(
	                categoryInternal.getParentCategoryId(), storeId, context);
			categoryInternal.setParentCategory(null);
			if (categoryCache != null
					&& (!isValid || categoryCache.isValid(langId))) {
				categoryInternal.setParentCategory(new Category(categoryCache));
			}
		} catch (IllegalArgumentException e) {
			LOG.error("Un des paramètres est null alors qu'il ne devrait pas", e);
            throw new ServiceException("Un des paramètres est null alors qu'il ne devrait pas", e);
		}
	}

	/**
	 * Keeps only the children valid for langId, in the order returned. If the service returns null
	 * or an empty list the category is left unchanged; if children exist but none is valid, the
	 * child list is set to null.
	 */
	@Override
	public void loadChildCategoriesForCategory(ICategory category,
			Long storeId, Long langId) throws ServiceException {
		try {
			Assert.notNull(category, "le paramètre 'category' est NULL");
			Assert.notNull(storeId, "le paramètre 'storeId' est NULL");
			Assert.notNull(langId, "le paramètre 'langId' est NULL");

			// récupération du context :
            IContext context = adminService.getContext(storeId);
	        List<ICategoryCache> childslist = null;
            List<ICategory> goodChildslist = null;
			ICategoryInternal categoryInternal = category.getCategoryInternal();
			// récupération du cache de la category enfant:
			childslist = categoryService.getChildCategoriesByParentCategoryId(
					categoryInternal.getCategoryId(), storeId, context);
			if (!Condition.isNullOrEmpty(childslist)) {
				for (ICategoryCache child : childslist) {
					if (child.isValid(langId)) {
						if (goodChildslist == null) {
							goodChildslist = new ArrayList<ICategory>();
						}
						goodChildslist.add(new Category(child));
					}
				}
				categoryInternal.setChildCategories(goodChildslist);
			}
		} catch (IllegalArgumentException e) {
			LOG.error("Un des paramètres est null alors qu'il ne devrait pas", e);
            throw new ServiceException("Un des paramètres est null alors qu'il ne devrait pas", e);
		}

	}

	/**
	 * Returns null when the catalog is not cached for the store. No language or validity check
	 * applies to catalogs.
	 */
	@Override
	public ICatalog getCatalog(Long catalogId, Long storeId)
			throws ServiceException {
        ICatalog catalog = null;
        try {
            Assert.notNull(catalogId, "le paramètre 'catalogId' est NULL");
            Assert.notNull(storeId, "le paramètre 'storeId' est NULL");
            // récupération du context :
            IContext context = adminService.getContext(storeId);

            ICatalogCache catalogCache = null;
            // récuperation du cache de catalog par son identifiant.
            catalogCache = categoryService.getCatalogByCatalogIdStoreId(catalogId, storeId, context);
            if (catalogCache != null) {
                catalog = new Catalog(catalogCache);
            }

            return catalog;
        } catch (IllegalArgumentException e) {
            LOG.error("Un des paramètres est null alors qu'il ne devrait pas", e);
            throw new ServiceException("Un des paramètres est null alors qu'il ne devrait pas", e);
        }
    }

	/**
	 * Same filtering as loadChildCategoriesForCategory, but the children are looked up by the
	 * catalog's id.
	 */
	@Override
	public void loadChildCategoriesForCatalog(ICatalog catalog, Long storeId,
			Long langId) throws ServiceException {

		try {
			Assert.notNull(catalog, "le paramètre 'catalog' est NULL");
			Assert.notNull(storeId, "le paramètre 'storeId' est NULL");
			Assert.notNull(langId, "le paramètre 'langId' est NULL");

			// récupération du context :
			IContext context = adminService.getContext(storeId);
			List<ICategoryCache> childslist = null;
			List<ICategory> goodChildslist = null;
			ICatalogInternal catalogInternal = catalog.getCatalogInternal();
			// récupération du cache de la category enfant:
			childslist = categoryService.getChildCategoriesByCatalogId(
					catalogInternal.getCatalogId(), storeId, context);
			if (!Condition.isNullOrEmpty(childslist)) {
				for (ICategoryCache child : childslist) {
					if (child.isValid(langId)) {
						if (goodChildslist == null) {
							goodChildslist = new ArrayList<ICategory>();
						}
						goodChildslist.add(new Category(child));
					}
				}
				catalogInternal.setChildCategories(goodChildslist);
			}
		} catch (IllegalArgumentException e) {
			LOG.error("Un des paramètres est null alors qu'il ne devrait pas", e);
			throw new ServiceException(
					"Un des paramètres est null alors qu'il ne devrait pas", e);
		}
	}

	/**
	 * Builds the breadcrumb from the category's hierarchical id string with the category's own id
	 * removed, then appends the category itself as the last element.
	 */
	@Override
    public void loadBreadcrumbForCategory(ICategory category, Long storeId, Long langId) throws ServiceException {

        try {

            Assert.notNull(category, "le paramètre 'category' est NULL");
            Assert.notNull(category.getCategoryId(), "le paramètre 'category.getCategoryId()' est NULL");
            Assert.notNull(category.getCategoryInternal().getHierarchicalIds(),
                    "le paramètre 'category.getCategoryInternal().getHierarchicalIds()' est NULL");
            Assert.notNull(storeId, "le paramètre 'storeId' est NULL");
            Assert.notNull(langId, "le paramètre 'langId' est NULL");

            // récupération du context :
            IContext context = adminService.getContext(storeId);
            List<ICategoryCache> categorylist = null;
            List<ICategory> goodCategorylist = null;
            ICategoryInternal categoryInternal = category.getCategoryInternal();
            // Example: hierarchicalIds ";3;7;12;" for category 12 becomes ";3;7;", which is passed
            // to getBreadcrumbByHierarchicalIds. For ";12;" the result is ";", and the else branch
            // makes the breadcrumb the category alone. Only an occurrence with a semicolon on both
            // sides is removed.
            String hierarchicalIds = categoryInternal.getHierarchicalIds().replace(";" + category.getCategoryId() + ";", ";");
            if (!";".equals(hierarchicalIds)) {
                // récupération des categories du fil d'ariane:
                categorylist = categoryService.getBreadcrumbByHierarchicalIds(hierarchicalIds, storeId, context);
                // If the lookup returns nothing the breadcrumb is left unchanged. If it returns
                // categories but none is valid for langId, the breadcrumb is set to null and the
                // category itself is not added.
                if (!Condition.isNullOrEmpty(categorylist)) {
                    for (ICategoryCache child : categorylist) {
                        if (child.isValid(langId)) {
                            if (goodCategorylist == null) {
                                goodCategorylist = new ArrayList<ICategory>();
                            }
                            goodCategorylist.add(new Category(child));
                        }
                    }
                    if (goodCategorylist != null) {
                        goodCategorylist.add(category);
                    }
                    categoryInternal.setBreadcrumb(goodCategorylist);
                }
            } else {
                goodCategorylist = new ArrayList<ICategory>();
                goodCategorylist.add(category);
                categoryInternal.setBreadcrumb(goodCategorylist);
            }
        } catch (IllegalArgumentException e) {
            LOG.error("Un des paramètres est null alors qu'il ne devrait pas", e);
            throw new ServiceException("Un des paramètres est null alors qu'il ne devrait pas", e);
        }
    }

	/**
	 * Resolves the context from storeId and delegates. A null entry or langId ends as a
	 * ServiceException from the protected version.
	 */
	@Override
	public boolean isValidCatalogEntry(ICatalogEntry catalogEntry,
			Long storeId, Long langId) throws ServiceException {
		return isValidCatalogEntry(catalogEntry, langId,
				adminService.getContext(storeId));
	}

	/**
	 * Uses a context built from a null store id and returns every non-null catalog the category
	 * service reports, or null when there are none. Service failures are rewrapped with a generic
	 * message.
	 */
	@Override
	public List<ICatalog> getAllCatalogs() throws ServiceException {

		List<ICatalog> catalogList = null;
		List<ICatalogCache> catalogCacheList = null;

		try {
			IContext context = adminService.getContext(null);
			// récuperation de tous les catalogs.
	        catalogCacheList = categoryService.getAllCatalogs(context);
			if (catalogCacheList != null) {
				for (ICatalogCache catalogCache : catalogCacheList) {
					if (catalogCache != null) {
						if (catalogList == null) {
							catalogList = new ArrayList<ICatalog>();
						}
						catalogList.add(new Catalog(catalogCache));
					}
				}
			}
		} catch (ServiceException e) {
			LOG.error("La récupération des catalogues a échoué", e);
			throw new ServiceException(
					"La récupération des catalogues a échoué", e);
		}

		return catalogList;
	}

	/**
	 * Null items in the service result are skipped, and an empty result gives null rather than an
	 * empty list.
	 */
	@Override
	public List<ICatalog> getCatalogsByType(Long storeId, Integer type)
			throws ServiceException {

		List<ICatalog> catalogList = null;
		List<ICatalogCache> catalogCacheList = null;

		try {
			IContext context = adminService.getContext(storeId);
			catalogCacheList = categoryService.getCatalogsByType(storeId, type, context);

			if (catalogCacheList != null) {
				for (ICatalogCache catalogCache : catalogCacheList) {
					if (catalogCache != null) {
						if (catalogList == null) {
							catalogList = new ArrayList<ICatalog>();
						}
						catalogList.add(new Catalog(catalogCache));
					}
				}
			}
		} catch (ServiceException e) {
			LOG.error("La récupération des catalogues a échoué", e);
			throw new ServiceException(
					"La récupération des catalogues a échoué", e);
		}

		return catalogList;
	}

    /**
     * No language or validity filter applies here: every cached entry for the category becomes a
     * CatalogEntry. A null or empty service result gives null. The context is obtained with a null
     * store id; storeId only goes to the entry lookup.
     */
    @Override
    public List<ICatalogEntry> getCatalogEntriesByCategoryId(Long categoryId, Long storeId) throws ServiceException {
        List<ICatalogEntry> catalogEntriesList = null;
        List<ICatalogEntryCache> catalogEntriesListCache = null;
        try {
            IContext context = adminService.getContext(null);
            catalogEntriesListCache = catalogEntryService.getCatalogEntriesByCategoryId(categoryId, storeId, context);
            if (!Condition.isNullOrEmpty(catalogEntriesListCache)) {
                catalogEntriesList = new ArrayList<ICatalogEntry>();
                for (ICatalogEntryCache catalogEntryCache : catalogEntriesListCache) {
                    catalogEntriesList.add(new CatalogEntry(catalogEntryCache));
                }
            }
        } catch (ServiceException e) {
            LOG.error("La récupération des entrées de catalogues associées à la catégorie " + categoryId + " a échoué", e);
            throw new ServiceException("La récupération des entrées de catalogues associées à la catégorie " + categoryId
                    + " a échoué", e);
        }
        return catalogEntriesList;
    }

	/**
	 * Defaults isValid to true, so a category that is invalid for langId yields null.
	 */
	@Override
	public ICategory getCategory(Long categoryId, Long storeId, Long langId)
			throws ServiceException {
		return getCategory(categoryId, storeId, langId, true);
	}

	/**
	 * The inner catch rewraps service failures with the category, language and store in the
	 * message; the outer catch handles the Assert failures. The context is obtained with a null
	 * store id.
	 */
	@Override
	public ICategory getCategory(Long categoryId, Long storeId, Long langId, boolean isValid)
			throws ServiceException {

		ICategory category = null;

		try {
			Assert.notNull(categoryId, "le paramètre 'categoryId' est NULL");
			Assert.notNull(storeId, "le paramètre 'storeId' est NULL");
			Assert.notNull(langId, "le paramètre 'langId' est NULL");
			try {
				// récupération du context :
				IContext context = adminService.getContext(null);
				ICategoryCache categoryCache = categoryService
						.getCategoryByCategoryIdStoreId(categoryId, storeId,
								context);
				if (categoryCache != null) {
					// Controle de la validité de la catégorie si demandé:
					if (!isValid || categoryCache.isValid(langId)) {
						category = new Category(categoryCache);
					}
				}
			} catch (ServiceException e) {
				LOG.error("Echec de la récupération de la catégorie "
						+ categoryId + " pour la langue " + langId
						+ " et le store " + storeId, e);
				throw new ServiceException(
						"Echec de la récupération de la catégorie "
								+ categoryId + " pour la langue " + langId
								+ " et le store " + storeId, e);
			}

		} catch (IllegalArgumentException e) {
			LOG.error("Un des paramètres est null alors qu'il ne devrait pas", e);
			throw new ServiceException("Un des paramètres est null alors qu'il ne devrait pas", e);
		}

		return category;
	}

    /**
     * Same building and filtering as getCatalogEntries, but the input is a list of numeric ids.
     * The composition transformer resolves composition ends through this method. It returns null
     * when nothing passes the filters and throws ServiceException for an empty id list.
     */
    @Override
    public List<ICatalogEntry> getCatalogEntriesByCatalogEntriesId(List<Long> catalogEntriesId, Long storeId, Long langId,
            boolean isValid) throws ServiceException {
        List<ICatalogEntry> listCatalogEntry = null;
        try {
            Assert.notNull(catalogEntriesId, "le paramètre(liste) 'catalogEntriesId' est NULL");
            Assert.notEmpty(catalogEntriesId, "le paramètre(liste) 'catalogEntriesId' est vide");
            Assert.notNull(storeId, "le paramètre 'storeId' est NULL");
            Assert.notNull(langId, "le paramètre 'langId' est NULL");

            // récupération du context :
            IContext context = adminService.getContext(storeId);

            // récupération des catalogentrycache via le service de cache :
            List<ICatalogEntryCache> listCatalogEntryCache = catalogEntryService
                    .getCatalogEntriesByCatalogEntriesIdStoreId(catalogEntriesId, storeId, context);

            if (listCatalogEntryCache != null) {
                for (ICatalogEntryCache catalogEntryCache : listCatalogEntryCache) {
                    // récupération du type de l'entrée :
                    int catalogEntryTypeId = catalogEntryCache.getCatalogEntryTypeId();

                    // construction de l'objet.
                    ICatalogEntry catalogEntry = null;
                    if (isHighestParentGroupType(catalogEntryTypeId)) {
                        if (catalogEntryCache.containsDescriptionInLang(langId)) {
                            catalogEntry = new CatalogEntry(catalogEntryCache);
                        }
                    } else {
                        catalogEntry = new CatalogEntry(catalogEntryCache);
                    }
                    if (catalogEntry != null && isValidWithCheck(isValid, catalogEntry, langId, context)) {
                        if (listCatalogEntry == null) {
                            listCatalogEntry = new ArrayList<ICatalogEntry>();
                        }
                        listCatalogEntry.add(catalogEntry);
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            LOG.error("Un des paramètres est null alors qu'il ne devrait pas", e);
            throw new ServiceException("Un des paramètres est null alors qu'il ne devrait pas", e);
        }

        return listCatalogEntry;
    }

	/**
	 * One composition call covers all entries. Each entry's child compositions are then rebuilt
	 * from its slice of the map, and an entry absent from the map gets null. catalogEntries must
	 * be non-null: the id helper accepts null, but the loop does not.
	 */
	@Override
    public void loadChildCompositionsForCatalogEntries(List<ICatalogEntry> catalogEntries, Long storeId, Long langId,
            boolean isValid) throws ServiceException {
		//récupération des id de chaque entré catalogue
		List<Long> catalogEntriesId =listIdFromCatalogEntryList(catalogEntries);
        
        try {
            IContext context = adminService.getContext(null);
            // récupération de la map des compositions filles key=id de l'entré catalogue
			Map<Long, List<ICompositionCache>> compoMap = compositionService.getChildCompositionsByCatalogEntriesId(
		            catalogEntriesId, context);
			
			//boucle additionnel pour charger les compositions sur l'ensemble des catalogentries concernés
			for (ICatalogEntry catalogEntry : catalogEntries) {
				ICatalogEntryInternal catalogEntryInternal = catalogEntry
						.getCatalogEntryInternal();
				Long ecId = catalogEntry.getCatalogEntryId();
				// The transformer runs once per entry, and each run does its own entry lookup for
				// that entry's components.
				catalogEntryInternal.setChildCompositions(transformCompositionCacheInComposition(compoMap.get(ecId),
						"CHILD", storeId, langId, isValid));
			}
		} catch (ServiceException e) {
			LOG.error(
					"Echec de la récupération des compositions filles des entrées de catalogues "
							+ catalogEntriesId.toString(), e);
			throw new ServiceException(
					"Echec de la récupération des compositions filles des entrées de catalogues "
                            + catalogEntriesId.toString(), e);
        }
    }

	/**
	 * Mirror of the child batch loader, using parent composition records and "PARENT" resolution.
	 */
	@Override
    public void loadParentCompositionsForCatalogEntries(List<ICatalogEntry> catalogEntries, Long storeId, Long langId,
            boolean isValid) throws ServiceException {
		// récupération des id de chaque entré catalogue
		List<Long> catalogEntriesId = listIdFromCatalogEntryList(catalogEntries);
        
        try {
            IContext context = adminService.getContext(null);
            // récupération de la map des compositions parentes key=id de l'entré catalogue
			Map<Long, List<ICompositionCache>> compoMap = compositionService
					.getParentCompositionsByCatalogEntriesId(catalogEntriesId,
							context);

			// boucle additionnel pour charger les compositions sur l'ensemble
			// des catalogentries concernés
			for (ICatalogEntry catalogEntry : catalogEntries) {
				ICatalogEntryInternal catalogEntryInternal = catalogEntry
						.getCatalogEntryInternal();
				Long ecId = catalogEntry.getCatalogEntryId();
				catalogEntryInternal.setParentCompositions(transformCompositionCacheInComposition(compoMap.get(ecId),
						"PARENT", storeId, langId, isValid));
			}
		} catch (ServiceException e) {
			LOG.error(
					"Echec de la récupération des compositions parentes des entrées de catalogues "
							+ catalogEntriesId.toString(), e);
			throw new ServiceException(
					"Echec de la récupération des compositions parentes des entrées de catalogues "
                            + catalogEntriesId.toString(), e);
        }
    }

    /**
     * Entries whose lowest price is cached get it copied directly; only the others have tariffs
     * fetched and prices computed and cached. Child compositions, and stock when withStock is
     * true, are loaded for the whole input list, cached entries included. The SKU search reads the
     * compositions. With withStock the stock must already be set, because a non-null tariffMap
     * stops loadRangePriceForProductOrProductColoris from loading it per entry.
     */
    @Override
    public void loadLowestPriceForCatalogEntries(List<ICatalogEntry> catalogEntries, Long storeId, Long langId,
            boolean isValid, boolean withStock) throws ServiceException {

        try {
            Assert.notNull(catalogEntries, "le paramètre(liste) 'catalogEntries' est NULL");
            Assert.notNull(storeId, "le paramètre 'storeId' est NULL");
            Assert.notNull(langId, "le paramètre 'langId' est NULL");

            // récupération du context :
            IContext context = adminService.getContext(storeId);

            List<ICatalogEntry> catEntriesNoCache = analyseCeInCacheForLowestPrice(catalogEntries, storeId, langId);

            // Tariffs are fetched only for the entries that missed the cache.
            List<Long> catalogEntriesId = new ArrayList<Long>();
            for (ICatalogEntry catalogEntry : catEntriesNoCache) {
                catalogEntriesId.add(catalogEntry.getCatalogEntryId());
            }

            loadChildCompositionsForCatalogEntries(catalogEntries, storeId, langId, isValid);

            if (withStock) {
                loadStockForCatalogEntries(catalogEntries, storeId, langId);
            }

            // Passing this map makes setTariffAtProductLevel read from it instead of calling the
            // tariff service once per entry.
            Map<Long, IElement<List<ITariff>>> tariffMap = tariffService.getTariffsByCatalogEntriesIdStoreIdDate(
                    catalogEntriesId, storeId, context);

            for (ICatalogEntry catalogEntry : catEntriesNoCache) {
                String key = "LowestPrice" + ":" + ITariff.class.toString() + ":" + "catalogEntryId="
                        + catalogEntry.getCatalogEntryId() + ":" + "storeId=" + storeId + ":" + "langId=" + langId;
                Date expirationDate = null;
                expirationDate = loadRangePriceForProductOrProductColoris(catalogEntry, storeId, langId, withStock, context,
                        tariffMap, SELECT_ORDER_PRICE.LOWEST);

                // As in the single-entry method, a null expiration date is stored with the
                // "tariff" group only; otherwise the store id and that date are stored as well.
                if (expirationDate == null) {
                    cacheService.put(key, catalogEntry.getLowestPrice(),
                            "tariff");
                } else {
                    List<String> groupIds = new ArrayList<String>();
                    groupIds.add("tariff");
                    cacheService.put(
                            storeId, key, catalogEntry.getLowestPrice(), expirationDate, groupIds);
                }
            }
        } catch (IllegalArgumentException e) {
            LOG.error("Un des paramètres est null alors qu'il ne devrait pas", e);
            throw new ServiceException("Un des paramètres est null alors qu'il ne devrait pas", e);
        }

    }

    /**
     * Same flow as loadLowestPriceForCatalogEntries, with the HighestPrice keys and the HIGHEST
     * order.
     */
    @Override
    public void loadHighestPriceForCatalogEntries(List<ICatalogEntry> catalogEntries, Long storeId, Long langId,
            boolean isValid, boolean withStock) throws ServiceException {

        try {
            Assert.notNull(catalogEntries, "le paramètre(liste) 'catalogEntries' est NULL");
            Assert.notNull(storeId, "le paramètre 'storeId' est NULL");
            Assert.notNull(langId, "le paramètre 'langId' est NULL");

            // récupération du context :
            IContext context = adminService.getContext(storeId);

            List<ICatalogEntry> catEntriesNoCache = analyseCeInCacheForHighestPrice(catalogEntries, storeId, langId);

            List<Long> catalogEntriesId = new ArrayList<Long>();
            for (ICatalogEntry catalogEntry : catEntriesNoCache) {
                catalogEntriesId.add(catalogEntry.getCatalogEntryId());
            }

            loadChildCompositionsForCatalogEntries(catalogEntries, storeId, langId, isValid);

            if (withStock) {
                loadStockForCatalogEntries(catalogEntries, storeId, langId);
            }

            Map<Long, IElement<List<ITariff>>> tariffMap = tariffService.getTariffsByCatalogEntriesIdStoreIdDate(
                    catalogEntriesId, storeId, context);

            for (ICatalogEntry catalogEntry : catEntriesNoCache) {
                String key = "HighestPrice" + ":" + ITariff.class.toString() + ":" + "catalogEntryId="
                        + catalogEntry.getCatalogEntryId() + ":" + "storeId=" + storeId + ":" + "langId=" + langId;
                Date expirationDate = null;
                expirationDate = loadRangePriceForProductOrProductColoris(catalogEntry, storeId, langId, withStock, context,
                        tariffMap, SELECT_ORDER_PRICE.HIGHEST);
                if (expirationDate == null) {
                    cacheService.put(key, catalogEntry.getHighestPrice(),
                            "tariff");
                } else {
                    List<String> groupIds = new ArrayList<String>();
                    groupIds.add("tariff");
                    cacheService.put(
                            storeId, key, catalogEntry.getHighestPrice(), expirationDate, groupIds);
                }
            }
        } catch (IllegalArgumentException e) {
            LOG.error("Un des paramètres est null alors qu'il ne devrait pas", e);
            throw new ServiceException("Un des paramètres est null alors qu'il ne devrait pas", e);
        }

    }

	/**
	 * One batch call returns each entry's picture map, and an entry absent from the result gets
	 * null. The returned map must be non-null, because get is called on it for every entry.
	 */
	@Override
	public void loadPicturesForCatalogEntries(List<ICatalogEntry> catalogEntries, Long storeId) 
	                throws ServiceException {
		//récupération des id de chaque entré catalogue
		List<Long> catalogEntriesId =listIdFromCatalogEntryList(catalogEntries);
        
        try {
            IContext context = adminService.getContext(null);
            // récupération de la map d'images par type key=id de l'entré catalogue
			Map<Long, Map<String, List<IPicture>>> pictureMap = pictureService
					.getPicturesByCatalogEntriesIdStoreId(catalogEntriesId,
							storeId, context);

			// boucle additionnel pour charger les images sur l'ensemble
			// des catalogentries concernés
			for (ICatalogEntry catalogEntry : catalogEntries) {
				ICatalogEntryInternal catalogEntryInternal = catalogEntry
						.getCatalogEntryInternal();
				Long ecId = catalogEntry.getCatalogEntryId();
                // positionnement des images sur l'objet
                catalogEntryInternal.setPictures(pictureMap.get(ecId));
            }
        } catch (ServiceException e) {
            LOG.error("Echec de la récupération des images des entrées de catalogues " + catalogEntriesId.toString(), e);
            throw new ServiceException("Echec de la récupération des images des entrées de catalogues "
                    + catalogEntriesId.toString(), e);
        }
    }

	/**
	 * Two batch calls return permanent and event stickers, each keyed by entry id. Both are
	 * written onto every entry, so an entry missing from a map has that list set to null.
	 */
	@Override
	public void loadStickersForCatalogEntries(List<ICatalogEntry> catalogEntries, Long storeId, Long langId) 
				throws ServiceException {
		List<Long> catalogEntriesId =listIdFromCatalogEntryList(catalogEntries);
	        
        	try {
	            IContext context = adminService.getContext(null);
				
				// récupération de la map des stickers permanents et evenementiels
				// key=id de l'entré catalogue
				Map<Long, List<ISticker>> stickersPermanent = stickerService
						.getPermanentsStickersByCatalogEntriesIdStoreId(
								catalogEntriesId, storeId, langId, context);

				Map<Long, List<ISticker>> stickersEvent = stickerService
						.getEventsStickersByCatalogEntriesIdStoreId(
								catalogEntriesId, storeId, langId, context);

				// boucle additionnel pour charger les stickers sur
				// l'ensemble
				// des catalogentries concernés
				for (ICatalogEntry catalogEntry : catalogEntries) {
					ICatalogEntryInternal catalogEntryInternal = catalogEntry
							.getCatalogEntryInternal();
					Long ecId = catalogEntry.getCatalogEntryId();
					catalogEntryInternal.setPermanentsStickers(stickersPermanent
							.get(ecId));
					catalogEntryInternal.setEventsStickers(stickersEvent.get(ecId));
                }
            } catch (ServiceException e) {
                LOG.error("Echec de la récupération des compositions parentes des entrées de catalogues "
                        + catalogEntriesId.toString(), e);
                throw new ServiceException(
                        "Echec de la récupération des compositions parentes des entrées de catalogues "
                                + catalogEntriesId.toString(), e);
            }
        }

    /**
     * Splits the input: entries whose lowest price is cached receive it at once, and the others
     * are returned in input order for computation. The returned list is never null, but it may be
     * empty.
     */
    private List<ICatalogEntry> analyseCeInCacheForLowestPrice(List<ICatalogEntry> catalogEntries, Long storeId, Long langId)
            throws ServiceException {
        List<ICatalogEntry> ceNoCache = new ArrayList<ICatalogEntry>();
        try {

            for (ICatalogEntry catalogEntry : catalogEntries) {

                Long catalogEntryId = catalogEntry.getCatalogEntryId();

                String unitKey = "LowestPrice" + ":" + ITariff.class.toString() + ":" + "catalogEntryId=" + catalogEntryId + ":"
                        + "storeId=" + storeId + ":" + "langId=" + langId;

                IElement<ITariff> unitElement = cacheService.getElement(unitKey);

                if (unitElement == null) {
					ceNoCache.add(catalogEntry);
                } else {
                    catalogEntry.getCatalogEntryInternal().setLowestPrice(unitElement.getObject());
                }

            }
            return ceNoCache;
        } catch (ServiceException e) {
            LOG.error("Erreur avec le cache pour une des entrées de catalogue", e);
            throw new ServiceException("Erreur avec le cache pour une des entrées de catalogue", e);
        }

	}

    /**
     * Same split for highest prices, using the HighestPrice key.
     */
    private List<ICatalogEntry> analyseCeInCacheForHighestPrice(List<ICatalogEntry> catalogEntries, Long storeId, Long langId)
            throws ServiceException {
        List<ICatalogEntry> ceNoCache = new ArrayList<ICatalogEntry>();
        try {

            for (ICatalogEntry catalogEntry : catalogEntries) {

                Long catalogEntryId = catalogEntry.getCatalogEntryId();

                String unitKey = "HighestPrice" + ":" + ITariff.class.toString() + ":" + "catalogEntryId=" + catalogEntryId
                        + ":" + "storeId=" + storeId + ":" + "langId=" + langId;

                IElement<ITariff> unitElement = cacheService.getElement(unitKey);

                if (unitElement == null) {
					ceNoCache.add(catalogEntry);
                } else {
                    catalogEntry.getCatalogEntryInternal().setHighestPrice(unitElement.getObject());
                }

            }
            return ceNoCache;
        } catch (ServiceException e) {
            LOG.error("Erreur avec le cache pour une des entrées de catalogue", e);
            throw new ServiceException("Erreur avec le cache pour une des entrées de catalogue", e);
        }

    }

	/**
	 * Sets the entry's own tariffs and takes its quantity-1 tariff as the price. It returns the
	 * cache element's expiration date, or null when no tariffs were found. With a tariffMap the
	 * lookup is local, and an entry absent from the map counts as having no tariffs; without one
	 * the tariff service is called for this entry alone.
	 */
	private Date setTariffAtProductLevel(ICatalogEntry catalogEntry, Long storeId,
            IContext context,
            Map<Long, IElement<List<ITariff>>> tariffMap, SELECT_ORDER_PRICE orderPrice)
						throws ServiceException {
		IElement<List<ITariff>> tariffsElement;
		Date expirationDate = null;
		try {
			Long ecId = catalogEntry.getCatalogEntryId();
			if (tariffMap == null) {
				tariffsElement = tariffService.getTariffsByCatalogEntryIdStoreIdDate(ecId, storeId, context);
			} else {
				tariffsElement = tariffMap.get(ecId);
			}
			// récupération des prix au niveau de l'entrée de catalogue :
			if (tariffsElement != null) {
				catalogEntry.getCatalogEntryInternal().setTariffs(tariffsElement.getObject());
				// The expiration is taken only when tariffs exist. An entry with an empty list
				// therefore reports null, and the callers then use the cache put without a date.
				if (!Condition.isNullOrEmpty(catalogEntry.getTariffs())) {
					expirationDate = tariffsElement.getExpirationDate();
					setPriceWithQuantity1(catalogEntry, orderPrice);
                }
            }
            return expirationDate;
        } catch (ServiceException e) {
            LOG.error("Erreur pour la récuépération de la liste de prix de l'entrée de catalogue "
                    + catalogEntry.getCatalogEntryId(), e);
            throw new ServiceException(
                    "Erreur pour la récuépération de la liste de prix de l'entrée de catalogue "
                            + catalogEntry.getCatalogEntryId(), e);
        }
	}

	/**
	 * Takes the first tariff in list order whose quantity is 1, without comparing prices, and
	 * stores it as the highest price for HIGHEST or the lowest price otherwise; the loop stops
	 * there. Example: tariffs [qty 3 at 8, qty 1 at 12, qty 1 at 9] give 12. With no quantity-1
	 * tariff the price is left unchanged. Callers check that the list is non-empty first.
	 */
	protected void setPriceWithQuantity1(ICatalogEntry catalogEntry, SELECT_ORDER_PRICE orderPrice) {
        for (ITariff tariff : catalogEntry.getTariffs()) {
            if (tariff.getQuantity() == 1) {
                switch (orderPrice) {
                    case HIGHEST:
                        catalogEntry.getCatalogEntryInternal().setHighestPrice(tariff);
                    break;
                default:
                        catalogEntry.getCatalogEntryInternal().setLowestPrice(tariff);
                    break;
                }
                break;
            }
		}
	}

	/**
	 * Copies the SKU's tariffs onto the SKU, narrows the running expiration date, and may lower
	 * the product's lowest price using the SKU's quantity-1 tariffs. It returns the updated date
	 * for the next SKU.
	 */
	private Date setTariffAtSkuLevelBySku(ICatalogEntry product,
			ICatalogEntry sku, Date expirationDate,
			IElement<List<ITariff>> tariffsElement)
			throws ServiceException {
		ITariff tariff;
		Date endDate = expirationDate;
		sku.getCatalogEntryInternal().setTariffs(
				tariffsElement.getObject());
		if (!Condition.isNullOrEmpty(sku.getTariffs())) {
			// si la date de référence est vide ou supérieure à
            // celle issue de l'élément de cache alors:
            if (endDate == null
                    || (tariffsElement.getExpirationDate() != null && endDate.compareTo(tariffsElement.getExpirationDate()) > 0)) {
                endDate = tariffsElement.getExpirationDate();
            }
			// recherche du prix le plus bas
			for (Iterator iterator = sku.getTariffs().iterator(); iterator.hasNext();) {
				tariff = (ITariff) iterator.next();
				// le tariff a une quantité à 1:
				if (tariff.getQuantity() == 1) {
					if (product.getLowestPrice() == null
							|| product.getLowestPrice().getPrice()
									.compareTo(tariff.getPrice()) > 0) {
						product.getCatalogEntryInternal().setLowestPrice(tariff);
						break;
                    }
                }
            }
        }
        return endDate;
    }

    /**
     * Highest-price counterpart with the same date narrowing. A quantity-1 tariff replaces the
     * product's highest price only when it is strictly greater, and the scan then stops.
     */
    private Date setTariffAtSkuLevelBySkuForHighestPrice(ICatalogEntry product, ICatalogEntry sku, Date expirationDate,
            IElement<List<ITariff>> tariffsElement) throws ServiceException {
        ITariff tariff;
        Date endDate = expirationDate;
		sku.getCatalogEntryInternal().setTariffs(
				tariffsElement.getObject());
		if (!Condition.isNullOrEmpty(sku.getTariffs())) {
			// si la date de référence est vide ou supérieure à
            // celle issue de l'élément de cache alors:
            if (endDate == null || (tariffsElement != null && tariffsElement.getExpirationDate() != null
                    && endDate.compareTo(tariffsElement.getExpirationDate()) > 0)) {
                endDate = tariffsElement.getExpirationDate();
            }
			// recherche du prix le plus haut
			for (Iterator iterator = sku.getTariffs().iterator(); iterator.hasNext();) {
				tariff = (ITariff) iterator.next();
				// le tariff a une quantité à 1:
				if (tariff.getQuantity() == 1) {
					if (product.getHighestPrice() == null
							|| product.getHighestPrice().getPrice()
									.compareTo(tariff.getPrice()) < 0) {
						product.getCatalogEntryInternal().setHighestPrice(tariff);
						break;
                    }
                }
            }
        }
        return endDate;
    }

    /**
     * Collects the type 2 entries among the product's child compositions, optionally keeps only
     * those with positive stock, fetches all their tariffs in one call and folds each into the
     * product's lowest price through setTariffAtSkuLevelBySku. It returns the earliest expiration
     * found, or the incoming date when there are no compositions, no SKUs with tariffs, or nothing
     * in stock.
     */
    private Date setTariffAtSkuLevel(ICatalogEntry catalogEntry, Long storeId, Long langId, IContext context, Boolean withStock,
            Date expirationDate)
			throws ServiceException {

		// récupération des composantes :
		List<IComposition> compositions = catalogEntry
				.getChildCompositions();
		Date date = expirationDate;
		if (!Condition.isNullOrEmpty(compositions)) {
			try {
				// on boucle sur les compositions pour isoler les sku :
				List<ICatalogEntry> skuList = new ArrayList<ICatalogEntry>();
				List<Long> skuIdList = new ArrayList<Long>();

				for (IComposition composition : compositions) {
					// si le composant est un sku :
					if (composition.getCatalogEntry().getCatalogEntryTypeId() == 2) {
                        // On met dans la liste des entrées de catalogue
                        ICatalogEntry sku = composition.getCatalogEntry();
                        skuIdList.add(sku.getCatalogEntryId());
                        skuList.add(sku);
                    }
                }
                // Chargement des stocks pour les SKUs
				if (withStock) {
					loadStockForCatalogEntries(skuList, storeId, langId);
                }

                // Récuperation de tous les tarifs pour les Sku
				IElement<List<ITariff>> tariffsElement;
                Map<Long, IElement<List<ITariff>>> tariffsSKU = tariffService.getTariffsByCatalogEntriesIdStoreIdDate(skuIdList,
                        storeId, context);
                for (ICatalogEntry sku : skuList) {
					// With withStock, an SKU with stock of 0 or less is skipped. Its stock must
					// have been set by the batch load above, since getStock is unboxed here.
					if (!withStock || sku.getStock() > 0) {
                        // SKUs without a tariff element are skipped and do not affect the date.
                        if (tariffsSKU != null && tariffsSKU.get(sku.getCatalogEntryId()) != null) {
                            tariffsElement = tariffsSKU.get(sku.getCatalogEntryId());

                            date = setTariffAtSkuLevelBySku(catalogEntry, sku, date, tariffsElement);
                        }
                    }
                }
            } catch (ServiceException e) {
                LOG.error("Echec de la récupération du stock ou des tariff de l'entrée de catalogue "
                        + catalogEntry.getCatalogEntryId(), e);
                throw new ServiceException("Echec de la récupération du stock ou des tariff de l'entrée de catalogue "
                        + catalogEntry.getCatalogEntryId(), e);
            }
        }
        return date;
    }

    /**
     * Highest-price twin of setTariffAtSkuLevel; each SKU goes to
     * setTariffAtSkuLevelBySkuForHighestPrice.
     */
    private Date setTariffAtSkuLevelHighestPrice(ICatalogEntry catalogEntry, Long storeId, Long langId, IContext context,
            Boolean withStock, Date expirationDate) throws ServiceException {

        // récupération des composantes :
        List<IComposition> compositions = catalogEntry.getChildCompositions();
        Date date = expirationDate;
        if (!Condition.isNullOrEmpty(compositions)) {
            try {
                // on boucle sur les compositions pour isoler les sku :
                List<ICatalogEntry> skuList = new ArrayList<ICatalogEntry>();
                List<Long> skuIdList = new ArrayList<Long>();

                for (IComposition composition : compositions) {
                    // si le composant est un sku :
					if (composition.getCatalogEntry().getCatalogEntryTypeId() == 2) {
                        // On met dans la liste des entrées de catalogue
                        ICatalogEntry sku = composition.getCatalogEntry();
                        skuIdList.add(sku.getCatalogEntryId());
                        skuList.add(sku);
                    }
                }
                // Chargement des stocks pour les SKUs
				if (withStock) {
					loadStockForCatalogEntries(skuList, storeId, langId);
                }

                // Récuperation de tous les tarifs pour les Sku
				IElement<List<ITariff>> tariffsElement;
                Map<Long, IElement<List<ITariff>>> tariffsSKU = tariffService.getTariffsByCatalogEntriesIdStoreIdDate(skuIdList,
                        storeId, context);
                for (ICatalogEntry sku : skuList) {
					if (!withStock || sku.getStock() > 0) {
                        if (tariffsSKU != null && tariffsSKU.get(sku.getCatalogEntryId()) != null) {
                            tariffsElement = tariffsSKU.get(sku.getCatalogEntryId());

                            date = setTariffAtSkuLevelBySkuForHighestPrice(catalogEntry, sku, date, tariffsElement);
                        }
                    }
                }
            } catch (ServiceException e) {
                LOG.error("Echec de la récupération du stock ou des tariff de l'entrée de catalogue "
                        + catalogEntry.getCatalogEntryId(), e);
                throw new ServiceException("Echec de la récupération du stock ou des tariff de l'entrée de catalogue "
                        + catalogEntry.getCatalogEntryId(), e);
            }
        }
        return date;
    }

	/**
	 * Turns composition cache records into IComposition objects. The catalog entry attached is the
	 * record's child entry for "CHILD" and its parent entry for any other compoType. The
	 * referenced entries are loaded in one getCatalogEntriesByCatalogEntriesId call under the
	 * given language and validity rules, and records whose entry did not come back are dropped.
	 * The result is null for a null or empty input, or when no entry is returned.
	 */
	private List<IComposition> transformCompositionCacheInComposition(List<ICompositionCache> compositionsCache, String compoType, 
			Long storeId, Long langId, boolean isValid) 
					throws ServiceException {
		List<IComposition> compositions = null;
		Map<Long, ICompositionCache> compositionsMap = null;
		if (!Condition.isNullOrEmpty(compositionsCache)) {
            compositionsMap = new HashMap<Long, ICompositionCache>();
            try {
                List<Long> ecIds = new ArrayList<Long>();
	
                for (ICompositionCache compositionCache : compositionsCache) {
	
					Long ecId = null;
                    if ("CHILD".equals(compoType)) {
                        ecId = compositionCache.getChildCatalogEntryId();
	                }
	                else {
						ecId = compositionCache.getParentCatalogEntryId();
	                }

	
	                ecIds.add(ecId);
	                // The map is keyed by the resolved entry id. If two records point at the same
	                // entry, only the later record is kept, while ecIds still lists the id twice,
	                // so both compositions are built from that later record.
	                compositionsMap.put(ecId, compositionCache);
	            }
	
				// recherche des entrées de catalogues :
				List<ICatalogEntry> catalogEntries = getCatalogEntriesByCatalogEntriesId(ecIds, storeId, langId, isValid);

	            // transformation en composition :
                if (compositionsMap != null && catalogEntries != null) {

                    // The entries are indexed by their catalogEntryId property so each record can
                    // find its entry. The output follows the order of the cache records, not the
                    // order of the lookup result.
                    Map<Long, ICatalogEntry> catalogEntriesMap = CollectionConverter.<Long, ICatalogEntry>asMap(
                            catalogEntries, "catalogEntryId");

                    for (Long ecId : ecIds) {
                        if (compositions == null) {
                            compositions = new ArrayList<IComposition>();
                        }
		                ICompositionCache comp = compositionsMap.get(ecId);
                        if (catalogEntriesMap.get(ecId) != null) {
                            compositions.add(new Composition(comp, catalogEntriesMap.get(ecId)));
                        }
                    }
                }
            } catch (ServiceException e) {
                LOG.error("Echec lors de la récupération d'une entrée de catalogue", e);
                throw new ServiceException("Echec lors de la récupération d'une entrée de catalogue", e);
	        }
	    }
		return compositions;
	}

	/**
	 * Extrait les identifiants d'une liste d'entré catalogue
	 *
	 * @param catalogEntries liste des entrée de catalogue
	 *
	 * @return liste des identifiants des entrées de catalogue
	 */
	private List<Long> listIdFromCatalogEntryList(List<ICatalogEntry> catalogEntries) {
		List<Long> catalogEntriesId =new ArrayList<Long>();
		if (catalogEntries != null) {
			for (ICatalogEntry  catalogEntry : catalogEntries) {
				catalogEntriesId.add(catalogEntry.getCatalogEntryId());
			}
		}
		return catalogEntriesId;
	}

    /**
     * Computes the lowest or highest price only for types 1 and 3; any other type returns null and
     * leaves the prices untouched. The returned date is the expiration the callers cache the price
     * with.
     */
    private Date loadRangePriceForProductOrProductColoris(ICatalogEntry catalogEntry, Long storeId, Long langId,
            boolean withStock, IContext context,
            Map<Long, IElement<List<ITariff>>> tariffMap, SELECT_ORDER_PRICE orderPrice)
			throws ServiceException {
		Date expirationDate = null;
		try {
			// seuls les produits et les couleurs de produit sont traités
			if (1 == catalogEntry
					.getCatalogEntryTypeId()
					|| 3 == catalogEntry
							.getCatalogEntryTypeId()) {

			// Only the single-entry path, where tariffMap is null, loads stock here. The batch
			// callers load stock for all entries first, so with a tariffMap and withStock the
			// stock must already be set for intValue below to work.
			if (tariffMap == null && withStock) {
					//récupération du stock :
					loadStockForCatalogEntry(catalogEntry, storeId, langId);
			}
			// si on a un stock de disponibilité alors
				if (!withStock
						|| catalogEntry.getStock().intValue() > 0) {
					expirationDate = setRangePrice(catalogEntry, storeId, langId,
                            withStock, context, tariffMap, orderPrice);
			}
		}

			return expirationDate;
		} catch (ServiceException e) {
			LOG.error("Echec lors de la récupération des composition, stock "
					+ "ou tariff de l'entrée de catalogue "
					+ catalogEntry.getCatalogEntryId(), e);
			throw new ServiceException(
							"Echec lors de la récupération des composition, stock "
									+ "ou tariff de l'entrée de catalogue "
									+ catalogEntry.getCatalogEntryId(), e);
		}
	}

    /**
     * SKU tariffs are tried first. The entry's own quantity-1 tariff is used only when no SKU
     * produced a price, and in that case the product-level expiration date replaces the SKU-level
     * one. Example: a type 3 entry with no type 2 children gets its price, and its date, from its
     * own tariffs.
     */
    protected Date setRangePrice(ICatalogEntry catalogEntry, Long storeId, Long langId, boolean withStock, IContext context,
            Map<Long, IElement<List<ITariff>>> tariffMap, SELECT_ORDER_PRICE orderPrice)
			throws ServiceException {
		Date expirationDate = null;
		try {
            switch (orderPrice) {
                case HIGHEST:
                    // récupération des prix au niveau des sku :
                    expirationDate = setTariffAtSkuLevelHighestPrice(catalogEntry, storeId, langId, context, withStock, null);
                    if (catalogEntry.getHighestPrice() == null) {
                        expirationDate = setTariffAtProductLevel(catalogEntry, storeId, context, tariffMap, orderPrice);

                    }
                break;
            default:
                    // récupération des prix au niveau des sku :
                    expirationDate = setTariffAtSkuLevel(catalogEntry, storeId, langId, context, withStock, null);
                    if (catalogEntry.getLowestPrice() == null) {
                        expirationDate = setTariffAtProductLevel(catalogEntry, storeId, context, tariffMap, orderPrice);
                    }
                break;
            }
            return expirationDate;
        } catch (ServiceException e) {
            LOG.error("Echec lors de la récupération des prix le plus bas ou plus élevé", e);
            throw new ServiceException("Echec lors de la récupération des prix le plus bas ou plus élevé", e);
        }
	}

	/**
	 * Contrôle de la validité de l'entrée de catalogue.
	 * 
	 * @param catalogEntry entree de catalogue
	 * @param langId Identifiant de la langue
	 * @param context : contexte
	 * 
	 * @return true si l'entrée est valide
	 * 
	 * @throws ServiceException : Exception 
	 */
	protected boolean isValidCatalogEntry(ICatalogEntry catalogEntry, Long langId, IContext context)
			throws ServiceException {

		boolean isValid = false;
		try {
			Assert.notNull(catalogEntry, "le paramètre 'catalogEntry' est NULL");
			Assert.notNull(langId, "le paramètre 'langId' est NULL");

			// Valid means published, buyable and inside the window start ≤ context date < end,
			// where a null bound is open. Example: start day 1, end day 10; a context date of day
			// 1 is valid, day 10 is not.
			isValid = catalogEntry.getPublished()
					&& catalogEntry.getBuyable()
					&& (catalogEntry.getStartDate() == null || catalogEntry
							.getStartDate().compareTo(context.getDate()) <= 0)
					&& (catalogEntry.getEndDate() == null || catalogEntry
							.getEndDate().compareTo(context.getDate()) > 0);

			// controle de la présence de la description dans la langue si
            // l'entrée de catalogue est de type :
			// produit, kit ou bundle
			int ceTypeId = catalogEntry.getCatalogEntryTypeId();
            // Types 1, 4 and 5 must also have a description keyed by langId; this check runs only
            // if the other tests already passed.
            if (isValid && isHighestParentGroupType(ceTypeId)) {

                isValid = catalogEntry.getCatalogEntryDescriptions() != null
                        && catalogEntry.getCatalogEntryDescriptions().get(langId) != null;
            }
        } catch (IllegalArgumentException e) {
            LOG.error("Un des paramètres est null alors qu'il ne devrait pas", e);
            throw new ServiceException("Un des paramètres est null alors qu'il ne devrait pas", e);
        }
		return isValid;
	}

	/**
	 * Groups entries by type, asks the stock service once per group, merges the results into one
	 * id-to-stock map and writes each entry's stock from it. Types outside 1 to 5 are ignored, and
	 * an entry missing from the merged map keeps its previous stock.
	 */
	@Override
	public void loadStockForCatalogEntries(List<ICatalogEntry> catalogEntries, Long storeId, Long langId) 
					throws ServiceException {

		try {
			Assert.notNull(catalogEntries, "le paramètre 'catalogEntries' est NULL");
			Assert.notNull(storeId, "le paramètre 'storeId' est NULL");
			Assert.notNull(langId, "le paramètre 'langId' est NULL");

	        // Catégorisation par type d'entrée de catalogue
			List<Long> skuIdList = new ArrayList<Long>();
			List<Long> colorProductIdList = new ArrayList<Long>();
			List<Long> productIdList = new ArrayList<Long>();
			List<Long> bundleIdList = new ArrayList<Long>();
			List<Long> kitIdList = new ArrayList<Long>();

			List<ICatalogEntry> bundleList = new ArrayList<ICatalogEntry>();
			List<ICatalogEntry> kitList = new ArrayList<ICatalogEntry>();

			Map<Long, List<IComposition>> bundleChilds = new HashMap<Long, List<IComposition>>();
			Map<Long, List<IComposition>> kitChilds = new HashMap<Long, List<IComposition>>();

			for (ICatalogEntry catalogEntry : catalogEntries) {
				// The switch has no default, so other type ids are skipped. Each id list keeps the
				// input order.
				switch(catalogEntry.getCatalogEntryTypeId()) {
					case 1:
						productIdList.add(catalogEntry.getCatalogEntryId());
					break;
					case 2:
						skuIdList.add(catalogEntry.getCatalogEntryId());
					break;
					case 3:
						colorProductIdList.add(catalogEntry.getCatalogEntryId());
					break;
	                    case 4:
	                        Long ecId = catalogEntry.getCatalogEntryId();
	                        bundleIdList.add(ecId);
						bundleList.add(catalogEntry);
					break;
					case 5:
	                        kitIdList.add(catalogEntry.getCatalogEntryId());
						kitList.add(catalogEntry);
					break;
				}
			}

			// récupération du context :
			IContext context = adminService.getContext(storeId);

			// Récupération du seuil de disponibilité
			Integer thresholdAvailability = (Integer) adminService.getParamValueByKey(
					thresholdAvailabilityKey, storeId, Integer.class);
			if (thresholdAvailability == null) {
				thresholdAvailability = 0;
			}

			Map<Long, Integer> stockByCe = new HashMap<Long, Integer>();

			// Each group is requested even when its id list is empty. putAll needs every returned
			// map to be non-null.
			stockByCe.putAll(stockService.getStockByCatalogEntriesIdType(skuIdList, langId, thresholdAvailability, context,
					CeTypeForStock.SKU));
			stockByCe.putAll(stockService.getStockByCatalogEntriesIdType(colorProductIdList, langId, thresholdAvailability, context,
					CeTypeForStock.PRODUCT_COLOR));
			stockByCe.putAll(stockService.getStockByCatalogEntriesIdType(productIdList, langId, thresholdAvailability, context,
					CeTypeForStock.PRODUCT));

			// Bundle stock needs the components: child compositions are loaded with isValid true
			// and passed to the stock service as a map from bundle id to composition list. A
			// bundle without valid components maps to null.
			this.loadChildCompositionsForCatalogEntries(bundleList, storeId,
                    langId, true);
			for (ICatalogEntry bundle : bundleList) {
				bundleChilds.put(bundle.getCatalogEntryId(),
						bundle.getChildCompositions());
			}

	
	
			stockByCe.putAll(stockService.getStockForBundleIdList(bundleIdList, langId,
					thresholdAvailability, bundleChilds, context));

			// Kits get the same treatment as bundles, with their own composition map and the
			// kit-list stock call.
			this.loadChildCompositionsForCatalogEntries(kitList, storeId,
                    langId, true);

			for (ICatalogEntry kit : kitList) {
				kitChilds.put(kit.getCatalogEntryId(), kit.getChildCompositions());
			}

			stockByCe.putAll(stockService.getStockForKitIdList(kitIdList, langId, thresholdAvailability,
                    kitChilds, context));

            for (ICatalogEntry catalogEntry : catalogEntries) {
                Long catalogEntryId = catalogEntry.getCatalogEntryId();
                if (stockByCe.containsKey(catalogEntryId)) {
                    ICatalogEntryInternal catalogEntryInternal = catalogEntry.getCatalogEntryInternal();
                    catalogEntryInternal.setStock(stockByCe.get(catalogEntryId));
                }
            }

        } catch (IllegalArgumentException e) {
            LOG.error("Un des paramètres est null alors qu'il ne devrait pas", e);
            throw new ServiceException("Un des paramètres est null alors qu'il ne devrait pas", e);
        }

        }

	/**
	 * True only when the attribute has a description for langId and checkAttributesValuesByLangId
	 * finds a value described in that language. A null attribute or a null description map gives
	 * false.
	 */
	private Boolean checkAttributesByLangId(IAttribute attribute,
											Long langId) {
		Boolean valid = false;
		if (attribute != null && attribute.getAttributeDescriptions() != null) {
			Map<Long, IAttributeDescription> attrDescription = attribute
					.getAttributeDescriptions();

			if (attrDescription.containsKey(langId)) {
				valid = checkAttributesValuesByLangId(attribute, langId);
			}
		}
		return valid;
	}

	/**
	 * Stops at the first value with a description in the language. An attribute with no values is
	 * never valid, even when its own description exists.
	 */
	private Boolean checkAttributesValuesByLangId(IAttribute attribute, Long langIdParam) {

		Boolean valid = false;

		List<IAttributeValue> attrValues = attribute.getAttributeValues();

		if (!Condition.isNullOrEmpty(attrValues)) {
			for (IAttributeValue attrValue : attrValues) {
				Map<Long, IAttributeValueDescription> attrValueDesc = attrValue
						.getAttributeValueDescriptions();

				if ((attrValueDesc != null)
						&& (attrValueDesc.containsKey(langIdParam))) {
					valid = true;
					break;
				}
			}
		}
		return valid;
	}

	/**
	 * Batch form of loadAttributesForCatalogEntry, with one attribute call for all ids. Entries
	 * absent from the returned map keep their previous attributes. With isValid true, a present
	 * entry whose attributes all fail the language check gets null. The returned map must be
	 * non-null, and storeId is not checked.
	 */
	@Override
	public void loadAttributesForCatalogEntries(List<ICatalogEntry> catalogEntries,
			Long storeId, Long langId, boolean isValid)
			throws ServiceException {

		if (catalogEntries == null || (isValid && langId == null)) {
			String errorMessage = null;
			if (catalogEntries == null) {
				errorMessage = "le paramètre 'catalogEntries' est NULL";
			} else {
				errorMessage = "le paramètre 'langId' est NULL alors que le controle de la validité par rapport à la langue est demandé";
			}
			LOG.error(errorMessage);
			throw new ServiceException(errorMessage);
		}
		
		// récupération du context :
		IContext context = adminService.getContext(storeId);
		
		//récupération des id de chaque entré catalogue
		List<Long> catalogEntriesId =listIdFromCatalogEntryList(catalogEntries);
		
		Map<Long, Map<Long, IAttribute>> allAttributes = attributeService.getAttributesByCatalogEntriesId(
				catalogEntriesId, context);

		if (isValid) {
			for (ICatalogEntry catalogEntry : catalogEntries) {
			    
			    Long catalogEntryId = catalogEntry.getCatalogEntryId();
	            ICatalogEntryInternal catalogEntryInternal = catalogEntry
	                    .getCatalogEntryInternal();

			    Map<Long, IAttribute> attributesByLang = null;
			    
			    if(allAttributes.containsKey(catalogEntryId)){
				    Map<Long, IAttribute> attributes = allAttributes.get(catalogEntryId);
			        
					for (Map.Entry<Long, IAttribute> entry : attributes.entrySet()) {
	                    
	                    IAttribute attribute = entry.getValue();
	                    
	                    if (checkAttributesByLangId(attribute, langId)) {
	                        if (attributesByLang == null) {
	                            attributesByLang = new HashMap<Long, IAttribute>();
	                        }
	                        attributesByLang.put(attribute.getAttributeId(), attribute);
	                    }
	                    
	                }
	                catalogEntryInternal.setAttributes(attributesByLang);
			    }
			}
		} else {		    
            for (ICatalogEntry catalogEntry : catalogEntries) {
                Long catalogEntryId = catalogEntry.getCatalogEntryId();
                ICatalogEntryInternal catalogEntryInternal = catalogEntry
                        .getCatalogEntryInternal();
                
                if(allAttributes.containsKey(catalogEntryId)){
                    Map<Long, IAttribute> attributes = allAttributes.get(catalogEntryId);
                    catalogEntryInternal.setAttributes(attributes);
                }
            }
		}
	}
	
	/**
	 * Contrôle le type de l'entrée de catalogue parent de la composition est
     * { PRODUCT, BUNDLE, KIT }
	 * @param typeId : Identifiant du type.
	 * @return true si c'est le cas.
	 */
	protected boolean isHighestParentGroupType(int typeId) {
		// Types 1, 4 and 5 are the ones the stock switch labels PRODUCT, BUNDLE and KIT. This test
		// decides when a language description is required before an entry is built or judged
		// valid.
		return typeId == 1
		|| typeId == 4
		|| typeId == 5;
	}
	
	/**
	 * Contrôle de la validité d'une entrée de catalogue, si le contrôle est demandé.
	 * @param isValidCheck Controller la validité ou pas.
	 * @param catalogEntry Entrée de catalogue.
	 * @param langId identifiant de la langue.
	 * @param context Context:Contexte.
	 * @return true si l'entrée est validé.
	 * @throws ServiceException Service Exception
	 */
	protected boolean isValidWithCheck(boolean isValidCheck, ICatalogEntry catalogEntry, Long langId, IContext context) 
	        throws ServiceException {
		// With the check off every entry passes, so callers then apply only the
		// description-in-language rule for types 1, 4 and 5.
		boolean valid = false;
		if (isValidCheck) {
			valid = isValidCatalogEntry(catalogEntry, langId, context);
		}
		else {
			valid = true;
		}
		return valid;
	}

	@Override
    public void loadAttributeNormalizedForCatalogEntry(ICatalogEntry catalogEntry, Long storeId, Long langId) 
                    throws ServiceException {
        // Loads all attributes, with no language filter, and both schemas onto the entry. It then
        // merges the normalized attributes of each complete attribute into one map keyed by
        // string, where later attributes overwrite earlier ones on equal keys. The result is null
        // when nothing is produced, and langId is not used.
        IContext context = adminService.getContext(storeId);
		// Chargement des attributs de l'entrée de catalogue
		loadAttributesForCatalogEntry(catalogEntry, storeId);

		// Chargement des schémas Business et Web
		loadSchemasForCatalogEntry(catalogEntry, storeId);

		// Déclaration
		Map<String, IAttributeNormalize> result = null;
		Map<String, IAttributeNormalize> attributeNormalizes = null;

		// Récupération de la liste des attributs de l'entrée de catalogue
        List<IAttribute> attributes = attributeService.getListOfCompleteAttributeOfCatalogEntry(catalogEntry);

		// On vérifie que les objets en entrées sont valides
		if (catalogEntry != null && attributes != null) {

			for (IAttribute attribute : attributes) {
                attributeNormalizes = attributeService.getListOfAttributeNormalizeForAttribute(catalogEntry, attribute, context);
                // Si on a un résultat on traite
				if (attributeNormalizes != null) {
					if (result == null) {
                        result = new HashMap<String, IAttributeNormalize>();
					}
					result.putAll(attributeNormalizes);
				}
			}
		}

		catalogEntry.getCatalogEntryInternal().setAttributesNormalizedMapBizKey(result);
	}

    /**
     * Delegates straight to the picture service; no context is involved.
     */
    @Override
    public String getPictureFormatForUsage(String usageBiz) throws ServiceException {
        return pictureService.getPictureFormatForUsage(usageBiz);
    }

}
