/*
 * Declares the contract of a catalog service: lookups that return catalog entries, catalogs or
 * categories by id, code list or type, and many void load methods that receive an already obtained
 * entry, category, catalog or list together with catalog, language or currency ids.
 * Implementations supply all behaviour, and nothing here fixes an order of calls or any shared
 * state. Every method declares ServiceException. Many operations come in a single-item form and a
 * list form, and some deprecated overloads sit beside newer ones that add a boolean flag.
 */
package com.lorvavo.fwk.catalog.service.orchestration;

import com.lorvavo.fwk.catalog.entity.ICatalog;
import com.lorvavo.fwk.catalog.entity.ICatalogEntry;
import com.lorvavo.fwk.catalog.entity.ICategory;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.List;

public interface ICatalogService {

	/**
	 * Ids are boxed Long values, so a caller can pass null; how a null id is treated is left to
	 * the implementation.
	 */
	public ICatalogEntry getCatalogEntry(Long catalogEntryId, Long catalogId, 
			Long languageId, boolean load) throws ServiceException;

	/**
	 * Bulk form of the single lookup above, keyed by a list of numeric entry ids and sharing the
	 * same catalog, language and load arguments.
	 */
	public List<ICatalogEntry> getCatalogEntriesByCatalogEntriesId(List<Long>  catalogEntryIdList, 
			Long catalogId, Long languageId, boolean load) throws ServiceException;

	/**
	 * Same shape as the id-based bulk lookup, but keyed by string codes instead of numeric ids.
	 */
	public List<ICatalogEntry> getCatalogEntries(List<String> catalogCodeList, Long catalogId, 
			Long languageId, boolean load) throws ServiceException;
	
	public ICatalog getCatalog(Long catalogId, Long languageId) throws ServiceException;
	
	public List<ICatalog> getAllCatalogs() throws ServiceException;
	
	/**
	 * Unlike the other methods, languageId is an Integer here, so a Long language id must be
	 * converted before this call.
	 */
	public List<ICatalog> getCatalogsByType(Long catalogTypeId, Integer languageId) throws ServiceException;
	
	/**
	 * Deprecated; the overload below takes the same three ids plus a loadCategoryHierarchy flag.
	 */
	@Deprecated
	public ICategory getCategory(Long categoryId, Long languageId, Long catalogId) throws ServiceException;

	public ICategory getCategory(Long categoryId, Long languageId, 
			Long catalogId, boolean loadCategoryHierarchy) throws ServiceException;
	
	public void loadSchemasForCatalogEntry(ICatalogEntry catalogEntry, Long languageId) throws ServiceException;

	/**
	 * Deprecated; the overload below also takes a catalogId and a withAllAttributes flag.
	 */
	@Deprecated
	public void loadAttributesForCatalogEntry(ICatalogEntry catalogEntry, Long languageId) throws ServiceException;
	
	public void loadAttributesForCatalogEntry(ICatalogEntry catalogEntry, Long languageId, 
			Long catalogId, boolean withAllAttributes) throws ServiceException;

	/**
	 * List form of the four-argument attribute load, with the same parameter order and flag.
	 */
	public void loadAttributesForCatalogEntries(List<ICatalogEntry> catalogEntryList, Long languageId, 
			Long catalogId, boolean withAllAttributes) throws ServiceException;
	
	public void loadTariffsForCatalogEntry(ICatalogEntry catalogEntry, Long catalogId) throws ServiceException;

	public void loadTariffsForCatalogEntries(List<ICatalogEntry> catalogEntryList, Long catalogId) throws ServiceException;
	
	/**
	 * The four price methods share one parameter order ending in includeVAT then
	 * includePromotions; both are plain booleans, so swapping them still compiles.
	 */
	public void loadLowestPriceForCatalogEntry(ICatalogEntry catalogEntry, Long catalogId, Long currencyID, boolean includeVAT, boolean includePromotions) throws ServiceException;
	
	public void loadHighestPriceForCatalogEntry(ICatalogEntry catalogEntry, Long catalogId, Long currencyID, boolean includeVAT, boolean includePromotions) throws ServiceException;

	public void loadHighestPriceForCatalogEntries(List<ICatalogEntry> catalogEntryList, Long catalogId, Long currencyID, boolean includeVAT, boolean includePromotions) throws ServiceException;

	public void loadLowestPriceForCatalogEntries(List<ICatalogEntry> catalogEntryList, Long catalogId, Long currencyID, boolean includeVAT, boolean includePromotions) throws ServiceException;
	
	/**
	 * The withPackagingCommercialOffer flag appears on every parent and child composition method,
	 * in both single and list forms.
	 */
	public void loadParentCompositionsForCatalogEntry(ICatalogEntry catalogEntry, Long catalogId, Long languageId, boolean withPackagingCommercialOffer) throws ServiceException;
	
	public void loadParentCompositionsForCatalogEntries(List<ICatalogEntry> catalogEntryList, Long catalogId, Long languageId, boolean withPackagingCommercialOffer) throws ServiceException;

	public void loadChildCompositionsForCatalogEntry(ICatalogEntry catalogEntry, Long catalogId, Long languageId, boolean withPackagingCommercialOffer) throws ServiceException;
	
	public void loadChildCompositionsForCatalogEntries(List<ICatalogEntry> catalogEntryList, Long catalogId, Long languageId, boolean withPackagingCommercialOffer) throws ServiceException;
	
	public void loadSellingsForCatalogEntry(ICatalogEntry catalogEntry, Long catalogId, Long languageId, boolean loadVirtualCatalogEntryComponents) throws ServiceException;

	public void loadPicturesForCatalogEntry(ICatalogEntry catalogEntry, Long catalogId) throws ServiceException;
	
	public void loadPicturesForCatalogEntries(List<ICatalogEntry> catalogEntryList, Long languageId) throws ServiceException;

	public void loadStockForCatalogEntry(ICatalogEntry catalogEntry, Long catalogId, Long languageId)  throws ServiceException;
	
	public void loadStockForCatalogEntries(List<ICatalogEntry> catalogEntryList, Long catalogId, Long languageId) throws ServiceException;

	public void loadStickersForCatalogEntry(ICatalogEntry catalogEntry, Long catalogId, Long languageId) throws ServiceException;

	public void loadStickersForCatalogEntries(List<ICatalogEntry> catalogEntryList, Long catalogId, Long languageId) throws ServiceException;

	public void loadCategoriesAssociationsForCatalogEntry(ICatalogEntry catalogEntry, Long catalogId, Long languageId) throws ServiceException;
	
	/**
	 * Deprecated; the overload below adds loadCategoryHierarchy, matching the pair of getCategory
	 * methods.
	 */
	@Deprecated
	public void loadParentCategoryForCategory(ICategory category, Long catalogId, Long languageId) throws ServiceException;
	
	public void loadParentCategoryForCategory(ICategory category, Long catalogId, Long languageId, boolean loadCategoryHierarchy) throws ServiceException;

	public void loadChildCategoriesForCategory(ICategory category, Long catalogId, Long languageId) throws ServiceException;

	public void loadCatalogForCategory(ICategory category, Long languageId) throws ServiceException;
	
	/**
	 * Takes both the catalog object and a separate catalogId.
	 */
	public void loadChildCategoriesForCatalog(ICatalog catalog, Long catalogId, Long languageId) throws ServiceException;
	
	public void loadBreadcrumbForCategory(ICategory category, Long catalogId, Long languageId) throws ServiceException;

	/**
	 * Returns a boolean yet also declares ServiceException, so a failure is reported apart from a
	 * false result.
	 */
	public boolean isValidCatalogEntry(ICatalogEntry catalogEntry, Long catalogId, Long languageId) throws ServiceException;

	public List<ICatalogEntry> getCatalogEntriesByCategoryId(Long categoryId, Long languageId) throws ServiceException;
	
	public void loadAttributeNormalizedForCatalogEntry(ICatalogEntry catalogEntry, Long catalogId, Long languageId) throws ServiceException;
	
	/**
	 * The only method not tied to a catalog entity or id: it maps a usage string to a format
	 * string.
	 */
	public String getPictureFormatForUsage(String usage) throws ServiceException; 
}
