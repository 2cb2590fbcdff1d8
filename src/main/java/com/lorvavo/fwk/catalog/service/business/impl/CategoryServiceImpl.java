package com.lorvavo.fwk.catalog.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.catalog.dao.ICategoryDao;
import com.lorvavo.fwk.catalog.entity.ICatalogCache;
import com.lorvavo.fwk.catalog.entity.ICategoryCache;
import com.lorvavo.fwk.catalog.entity.ICategoryCatalogEntryAssociationCache;
import com.lorvavo.fwk.catalog.service.business.ICategoryService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Condition;
import com.lorvavo.fwk.common.tool.Pattern;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.Assert;

/**
 * Read-through cache over ICategoryDao: each lookup tries cacheService first, and on a miss loads
 * from the DAO and stores the result. Keys start with the interface's Class.toString(), and list
 * keys start with "LIST:". Nothing in this class removes entries.
 */
public class CategoryServiceImpl implements ICategoryService{

    private static final Log LOG = LogFactory.getLog(CategoryServiceImpl.class);

    protected ICacheService cacheService;
    protected ICategoryDao categoryDao;

    public void setCacheService(ICacheService cacheService) {
        this.cacheService = cacheService;
    }

    public void setCategoryDao(ICategoryDao categoryDao) {
        this.categoryDao = categoryDao;
    }

    @Override
    public ICatalogCache getCatalogByCatalogIdStoreId(Long catalogId, Long storeId, IContext context) throws ServiceException {
        ICatalogCache catalogCache = null;
        String key = ICatalogCache.class.toString() + ":catalogId=" + catalogId + ":storeId=" + storeId;
        String shortKey = ICatalogCache.class.toString() + ":catalogId=" + catalogId;

        IElement<ICatalogCache> element = this.cacheService.getElement(key);

        if(element == null) {
            try {
                // The context date is passed to the DAO but is not in the key. Once cached, the
                // entry is returned for any date until it leaves the cache. The result is put even
                // when it is null.
                catalogCache = this.categoryDao.getCatalogByCatalogIdStoreIdDate(catalogId, storeId, context.getDate());
            } catch (DaoException e) {
                LOG.error("La récupération du catalogue " + catalogId + " a échoué", e);
                throw new ServiceException("La récupération du catalogue " + catalogId + " a échoué", e);
            }
            this.cacheService.put(key, catalogCache);
            // The short key has no storeId, so it holds whichever store's catalog was loaded last
            // for this id. getAllCatalogs reads only this form, through startKey + catalogId, so
            // both formats must stay aligned. For catalogId=12 and storeId=3 the keys are
            // "interface com.lorvavo.fwk.catalog.entity.ICatalogCache:catalogId=12:storeId=3" and
            // the same without ":storeId=3".
            this.cacheService.put(shortKey, catalogCache);
        } else {
            catalogCache = (ICatalogCache)element.getObject();
        }
        return catalogCache;
    }

    @Override
    public List<ICatalogCache> getAllCatalogs(IContext context) throws ServiceException{
        List<ICatalogCache> catalogList = null;
        List<Long> catalogIdList = null;
        List<Long> catalogIdListNotCached = new ArrayList<Long>();
        String keyCatalog = "LIST:" + ICatalogCache.class.toString();
        IElement<List<ICatalogCache>> element = this.cacheService.getElement(keyCatalog);

        if(element == null) {
            catalogIdList = this.getCatalogsIds(context);
            if(catalogIdList != null) {
                String startKey = ICatalogCache.class.toString() + ":catalogId=";
                for(Long catalogId : catalogIdList) {
                    IElement<ICatalogCache> elementCatalog = this.cacheService.getElement(startKey + catalogId);
                    if(elementCatalog == null || elementCatalog.getObject() == null) {
                        catalogIdListNotCached.add(catalogId);
                    }else {
                        if(catalogList == null){
                            catalogList = new ArrayList<ICatalogCache>();
                        }
                        catalogList.add(elementCatalog.getObject());
                    }
                }
                // Ids missing from the short-key cache are fetched in one DAO call. Cached
                // catalogs come first in catalogList, but the final order is set by sortCatalog.
                List<ICatalogCache> catalogs = this.getCatalogAndSetInCache(catalogIdListNotCached, startKey, context);
                if(catalogList == null){
                    catalogList = catalogs;
                }else{
                    if(catalogs != null) {
                        catalogList.addAll(catalogs);
                    }
                }
            }
            //On trie la liste
            catalogList = this.sortCatalog(catalogList, catalogIdList);
            // sortCatalog always returns a list, never null, so this cached value is empty rather
            // than null when there are no ids. Its order is that of catalogIdList, and loaded
            // catalogs whose id is not in that list are dropped.
            this.cacheService.put(keyCatalog, catalogList);
        } else {
            catalogList = (List<ICatalogCache>)element.getObject();
        }
        return catalogList;
    }
    @Override
    public List<ICatalogCache> getCatalogsByType(Long storeId, Integer type, IContext context) throws ServiceException{
        List<ICatalogCache> catalogList = null;
        List<ICatalogCache> allCatalogList = null;
        try{
            Integer masterCatalogType = 4;
            //Si le type vaut 4 : c'est le masterCatalog
            Assert.notNull(type);
            // Type 4 is rejected as the master catalog. Both asserts throw
            // IllegalArgumentException, which the outer catch turns into a ServiceException.
            Assert.isTrue(!masterCatalogType.equals(type));

            // storeId is neither in this key nor used in the filter, so every store shares one
            // list per type. When no catalog matches, catalogList stays null and null is what gets
            // cached.
            String keyCatalog = "LIST:" + ICatalogCache.class.toString() + ":typeId=" + type;

            IElement<List<ICatalogCache>> element = this.cacheService.getElement(keyCatalog);

            if(element == null) {
                try {
                    allCatalogList = this.getAllCatalogs(context);

                    // getAllCatalogs only caches and returns results of sortCatalog, which are
                    // never null, so this loop needs no null check.
                    for (ICatalogCache catalog: allCatalogList){
                        if(type.equals(catalog.getCatalogTypeId())){
                            if(catalogList == null){
                                catalogList = new ArrayList<ICatalogCache>();
                            }
                            catalogList.add(catalog);
                        }
                    }
                } catch (ServiceException e) {
                    LOG.error("La récupération des catalogues de type " + type + " a échoué", e);
                    throw new ServiceException("La récupération des catalogues de type " + type + " a échoué", e);
                }
                this.cacheService.put(keyCatalog, catalogList);
            } else {
                catalogList = (List<ICatalogCache>)element.getObject();
            }
        } catch (IllegalArgumentException e) {
            LOG.error("Le type (" + type +") est null ou correspond au masterCatalogue", e);
            throw new ServiceException("Le type (" + type +") est null ou correspond au masterCatalogue", e);

        }
        return catalogList;
    }
    /** Récupère en base les catalogues absents du cache et les place dans le cache.
     *
     * @param catalogIdListNotCached La liste des identifiants de catalogue
     * @param startKey La clé basique du cache
     * @param context Le context
     * @return catalogList La liste des catalogues
     * @throws ServiceException Lorsque la récupération ou l'utilisation du cache échoue
     */
    protected List<ICatalogCache> getCatalogAndSetInCache(List<Long> catalogIdListNotCached, String startKey, IContext context) throws ServiceException{
        List<ICatalogCache> catalogListToDao = null;
        List<ICatalogCache> catalogList = null;

        // An empty id list skips the DAO. Null is returned then, and also when the DAO returns
        // null or no catalogs.
        if(!catalogIdListNotCached.isEmpty()) {
            try {
                catalogListToDao = this.categoryDao.getAllCatalogsByCatalogIds(catalogIdListNotCached);
                if(catalogListToDao != null){
                    for(ICatalogCache catalogToDao : catalogListToDao) {
                        String key1, key2;
                        Long catalogId = catalogToDao.getCatalogId();
                        Long storeId = catalogToDao.getStoreId();

                        key1 = startKey + catalogId + ":storeId=" + storeId;
                        key2 = startKey + catalogId;

                        //On met en cache les catalogues
                        this.cacheService.put(key1, catalogToDao);
                        // Each catalog goes under both the store key and the short key, matching
                        // getCatalogByCatalogIdStoreId, so later getAllCatalogs calls find it by
                        // id alone.
                        this.cacheService.put(key2, catalogToDao);
                        if(catalogList == null){
                            catalogList = new ArrayList<ICatalogCache>();
                        }
                        catalogList.add(catalogToDao);
                    }
                }
            } catch (DaoException e) {
                LOG.error("La récupération des catalogues a échoué", e);
                throw new ServiceException("La récupération des catalogues a échoué", e);
            } catch (ServiceException e) {
                LOG.error("L'utilisation du cache a échoué", e);
                throw new ServiceException("L'utilisation du cache a échoué", e);
            }
        }
        return catalogList;
    }
    @Override
    public ICategoryCache getCategoryByCategoryIdStoreId(Long categoryId, Long storeId, IContext context) throws ServiceException {
        ICategoryCache categoryCache = null;
        String key = getCategoryKey(categoryId, storeId);

        IElement<ICategoryCache> element = this.cacheService.getElement(key);

        if(element == null) {
            try {
                categoryCache = this.categoryDao.getCategoryByCategoryIdStoreId(categoryId, storeId);
            } catch (DaoException e) {
                LOG.error("La récupération de la catégorie " + categoryId + " a échoué", e);
                throw new ServiceException("La récupération de la catégorie " + categoryId + " a échoué", e);
            }
            this.cacheService.put(key, categoryCache);
        } else {
            categoryCache = (ICategoryCache)element.getObject();
        }
        return categoryCache;
    }

    @Override
    public List<ICategoryCatalogEntryAssociationCache> getCategoriesCatalogEntryAssociationsByCatalogEntryId(Long catalogEntryId, IContext context) throws ServiceException {
        List<ICategoryCatalogEntryAssociationCache> associationsList = null;
        String key = "LIST:" + ICategoryCatalogEntryAssociationCache.class.toString() + ":catalogEntryId=" + catalogEntryId;

        IElement<List<ICategoryCatalogEntryAssociationCache>> element = this.cacheService.getElement(key);

        if(element == null) {
            try {
                // The context date is used by the DAO but is not in the key, so a cached list is
                // returned for any date.
                associationsList = this.categoryDao.getCategoriesCatalogEntryAssociationsByCatalogEntryId(catalogEntryId, context.getDate());
            } catch (DaoException e) {
                LOG.error("La récupération des associations de l'entrée catalogue " + catalogEntryId + " a échoué", e);
                throw new ServiceException("La récupération des associations de l'entrée catalogue " + catalogEntryId + " a échoué", e);
            }
            this.cacheService.put(key, associationsList);
        } else {
            associationsList = (List<ICategoryCatalogEntryAssociationCache>)element.getObject();
        }
        return associationsList;
    }

    @Override
    public List<ICategoryCache> getChildCategoriesByParentCategoryId(Long parentCategoryId, Long storeId, IContext context) throws ServiceException {
        List<ICategoryCache> childrenList = null;
        String key = "LIST:" + ICategoryCache.class.toString() + ":ParentCategoryId=" + parentCategoryId + ":storeId=" + storeId;

        IElement<List<ICategoryCache>> element = this.cacheService.getElement(key);

        if(element == null) {
            try {
                List<Long> childrenIdList = this.categoryDao.getCategoriesIdByParentCategoryId(parentCategoryId);
                // Child ids with no usable category are filtered out in
                // getCategoriesFromCategoriesId. When none remain, childrenList is null, the sort
                // is skipped and null is cached.
                childrenList = this.getCategoriesFromCategoriesId(childrenIdList, storeId, context);
            } catch (DaoException e) {
                LOG.error("La récupération des identifiants des catégories filles de la catégorie " + parentCategoryId + " a échoué", e);
                throw new ServiceException("La récupération des identifiants des catégories filles de la catégorie " + parentCategoryId + " a échoué", e);
            } catch (ServiceException e) {
                LOG.error("La récupération des catégories filles de la catégorie " + parentCategoryId + " a échoué", e);
                throw new ServiceException("La récupération des catégories filles de la catégorie " + parentCategoryId + " a échoué", e);
            }
            if(childrenList != null) {
                // Collections.sort uses the natural ordering of ICategoryCache, so the cached list
                // follows its compareTo, not the DAO order.
                Collections.sort(childrenList);
            }
            this.cacheService.put(key, childrenList);
        } else {
            childrenList = (List<ICategoryCache>)element.getObject();
        }
        return childrenList;
    }

    @Override
    public List<ICategoryCache> getChildCategoriesByCatalogId(Long catalogId, Long storeId, IContext context) throws ServiceException {
        List<ICategoryCache> childrenList = null;
        String key = "LIST:" + ICategoryCache.class.toString() + ":catalogId=" + catalogId + ":storeId=" + storeId;

        IElement<List<ICategoryCache>> element = this.cacheService.getElement(key);

        if(element == null) {
            try {
                List<Long> childrenIdList = this.categoryDao.getCategoriesIdByCatalogId(catalogId);
                childrenList = this.getCategoriesFromCategoriesId(childrenIdList, storeId, context);
            } catch (DaoException e) {
                LOG.error("La récupération des identifiants des catégories filles du catalogue " + catalogId + " a échoué", e);
                throw new ServiceException("La récupération des identifiants des catégories du catalogue " + catalogId + " a échoué", e);
            } catch (ServiceException e) {
                LOG.error("La récupération des catégories filles du catalogue " + catalogId + " a échoué", e);
                throw new ServiceException("La récupération des catégories filles du catalogue " + catalogId + " a échoué", e);
            }
            if(childrenList != null) {
                Collections.sort(childrenList);
            }
            this.cacheService.put(key, childrenList);
        } else {
            childrenList = (List<ICategoryCache>)element.getObject();
        }
        return childrenList;
    }

    @Override
    public List<ICategoryCache> getBreadcrumbByHierarchicalIds(String hierarchicalIds, Long storeId, IContext context) throws ServiceException {
        List<ICategoryCache> childrenList = null;
        List<Long> allChildrenIdList = null;
        List<Long> childrensIdNoCache = null;
        IElement<ICategoryCache> elementChildrenId = null;
        String childrenKey = null;
        String key = "LIST:" + ICategoryCache.class.toString() + ":hierarchicalIds=" + hierarchicalIds + ":storeId=" + storeId;

        IElement<List<ICategoryCache>> element = this.cacheService.getElement(key);

        if(element == null) {
            try {
                //On casse la chaine de caractere pour récuperer chaque identifiant de catégorie.
                String[] categoriesStrList = hierarchicalIds.split(";");
                // Parts are split on ";" and only those Pattern.isInteger accepts are kept, in
                // their original order. Example: "10;20;x;30" gives ids [10, 20, 30].
                allChildrenIdList = new ArrayList<Long>();

                //Pour chacun des identifiants dans la chaine, on vérifie que c'est un entier.
                for(String categoryIdStr: categoriesStrList){
                    if(Pattern.isInteger(categoryIdStr)){
                        Long childrenId = Long.parseLong(categoryIdStr);
                        childrenKey = getCategoryKey(childrenId, storeId);
                        // This cache read only decides which ids go to the DAO. The categories
                        // themselves are read again in getCategoriesForBreadcrumbAndSetInCache.
                        elementChildrenId = this.cacheService.getElement(childrenKey);
                        //On regarde si la catégorie existe dans le cache
                        if(elementChildrenId == null) {
                            //Si non, on l'ajoute à la liste des catégories à récuperer en base.
                            if(childrensIdNoCache == null){
                                childrensIdNoCache = new ArrayList<Long>();
                            }
                            childrensIdNoCache.add(childrenId);
                        }
                        //Dans tous les cas on ajoute l'identifiant de la catégory à la liste des identifiants.
                        allChildrenIdList.add(childrenId);
                    }
                }
                //On récupere les catégories en plus de les enregistrer dans le cache si besoin
                childrenList = this.getCategoriesForBreadcrumbAndSetInCache(allChildrenIdList, childrensIdNoCache, storeId, context);

            } catch (DaoException e) {
                LOG.error("La récupération des catégories du hierarchicalIds " + hierarchicalIds + " a échoué", e);
                throw new ServiceException("La récupération des catégories du hierarchicalIds " + hierarchicalIds + " a échoué", e);
            }  catch (ServiceException e) {
                LOG.error("L'utilisation du cache pour la récupération des catégories du hierarchicalIds  " + hierarchicalIds + " est un échec", e);
                throw new ServiceException("L'utilisation du cache pour la récupération des catégories du hierarchicalIds  " + hierarchicalIds + " est un échec", e);
            }
            this.cacheService.put(key, childrenList);
        } else {
            childrenList = (List<ICategoryCache>)element.getObject();
        }
        return childrenList;
    }

    /** Permet de récuperer des catégories à partir d'une liste d'identifiants de catégories
     *
     * @param categoryIdList La liste contenant les identifiants de catégories
     * @param storeId L'identifiant du magasin
     * @param context Le context
     * @return categoryList Une liste de définitions de catégories sous forme de categoryCache
     * @throws ServiceException Lorsque la récupération de la catégorie à échoué
     */
    protected List<ICategoryCache> getCategoriesFromCategoriesId(List<Long> categoryIdList, Long storeId, IContext context) throws ServiceException{
        List<ICategoryCache> categoryList = null;
        boolean isValid = true;
        for(Long categoryId : categoryIdList) {
            String categoryKey = getCategoryKey(categoryId, storeId);

            IElement<ICategoryCache> elementCategoryId = this.cacheService.getElement(categoryKey);

            if(elementCategoryId == null) {
                try {
                    ICategoryCache childrenCategory = null;
                    childrenCategory = this.getCategoryByCategoryIdStoreId(categoryId,storeId, context);
                    //Si la categorie n'existe plus ou n'est plus valide, on ne l'ajoute pas à la liste testée.
                    if(isValid && (childrenCategory == null || childrenCategory.getCategoryDescriptions().isEmpty())){
                        // A category read from the cache is checked the same way in the else
                        // branch. A skipped category is still put in the cache by
                        // getCategoryByCategoryIdStoreId, so a later call that finds it there skips
                        // it again through the else branch.
                        continue;
                    }
                    if(categoryList == null) {
                        categoryList = new ArrayList<ICategoryCache>();
                    }
                    categoryList.add(childrenCategory);
                } catch (ServiceException e) {
                    LOG.error("La récupération de la catégorie fille " + categoryId + " a échoué", e);
                    throw new ServiceException("La récupération de la catégorie fille " + categoryId + "a échoué", e);
                }
            } else {
                ICategoryCache cachedCategory = (ICategoryCache) elementCategoryId.getObject();
                if(isValid && (cachedCategory == null || cachedCategory.getCategoryDescriptions().isEmpty())){
                    continue;
                }
                if(categoryList == null) {
                    categoryList = new ArrayList<ICategoryCache>();
                }
                categoryList.add(cachedCategory);
            }
        }
        return categoryList;
    }
    /** Permet de définir si les catégories ont besoin d'être placées dans le cache ou tout simplement de les retourné le cas echeant.
     *
     * @param allCategoriesIdList La liste des identifiants de catégorie
     * @param categoriesIdNoCache La liste des identifiants de categories NON CACHEE.
     * @param storeId L'identifiant du magasin
     * @param context Le context
     * @return categoryList Une liste de définitions de catégories sous forme de categoryCache
     * @throws DaoException Le dao ne sait pas correctement executé
     * @throws ServiceException Lorsque l'utilisation du cahce est un échec
     */

    protected List<ICategoryCache> getCategoriesForBreadcrumbAndSetInCache(List<Long> allCategoriesIdList, List<Long> categoriesIdNoCache, Long storeId, IContext context) throws DaoException, ServiceException{

        Map<Long, ICategoryCache> categoryListFromDao = null;
        List<ICategoryCache> categoryList = null;
        String categoryKey = null;
        IElement<ICategoryCache> elementCategoryId = null;

        // When Condition.isNullOrEmpty holds, null is returned; otherwise the result is a list
        // that may be empty.
        if(!Condition.isNullOrEmpty(allCategoriesIdList)){
            //On recupere toutes les catégories à partir d'identifiants.
            //N'ays pas encore été recupéré du cache
            if(categoriesIdNoCache != null){
                // The DAO is called only when at least one id missed the cache.
                // categoriesIdNoCache is null rather than empty when none did.
                categoryListFromDao = this.categoryDao.getCategoriesForBreadcrumb(categoriesIdNoCache, storeId);
            }

            categoryList = new ArrayList<ICategoryCache>();
            //Pour chaque catégories de la liste donée en paramètre
            for(Long categoryId: allCategoriesIdList){
                //On ajoute en cache les catégories qui y étaient pas mais qui sont en base
                //récupérer de la liste des categories obtenue par son dao à l'aiguillage précédent.
                //On recupere son identifiant de cache
                categoryKey = getCategoryKey(categoryId, storeId);

                // Categories returned by the DAO take priority and are written to the cache.
                // Others are read from the cache again. An id found neither in the DAO map nor in
                // the cache, for example one evicted since the first check, is left out, so the
                // breadcrumb can be shorter than the id list.
                if(Condition.containsKey(categoryListFromDao, categoryId)){
                    categoryList.add(categoryListFromDao.get(categoryId));
                    this.cacheService.put(categoryKey, categoryListFromDao.get(categoryId));
                } else{
                    // On récupère la catégorie du cache
                    elementCategoryId = this.cacheService.getElement(categoryKey);

                    if(elementCategoryId != null){
                        categoryList.add(elementCategoryId.getObject());
                    }
                }
            }
        }
        return categoryList;
    }
    /** Permet de récuperer tous les identifiants des catalogues.
     *
     * @param context Le context
     * @return catalogIdList La liste des identifiants de catalogue
     * @throws ServiceException LorsQue le dao ne s'execute pas correctement
     */
    protected List<Long> getCatalogsIds(IContext context) throws ServiceException {
        List<Long> catalogIdList = null;

        // This key has no ":" separators; with Long.class.toString() it reads "LISTclass
        // java.lang.LongcatalogId". The DAO date is not part of it, so the first id list loaded is
        // reused for any date.
        String key = "LIST" + Long.class.toString() + "catalogId";

        IElement<List<Long>> element = this.cacheService.getElement(key);

        if(element == null){
            try {
                catalogIdList = this.categoryDao.getCatalogsIds(context.getDate());
            } catch (DaoException e) {
                LOG.error("La récupération des identifiants de catalogue a échoué", e);
                throw new ServiceException("La récupération des identifiants de catalogue a échoué", e);
            }
            this.cacheService.put(key, catalogIdList);
        } else{
            catalogIdList = (List<Long>) element.getObject();
        }

        return catalogIdList;
    }
    /** Construit la clé de cache d'une catégorie pour un magasin.
     *
     * @param categoryId L'identifiant de la catégorie
     * @param storeId L'identifiant du magasin
     * @return La clé de cache
     */
    protected String getCategoryKey(Long categoryId, Long storeId){

        // Shared by single lookups, child lists and breadcrumbs, so they all read and write the
        // same entries. Example: categoryId=5 and storeId=2 give "interface
        // com.lorvavo.fwk.catalog.entity.ICategoryCache:categoryId=5:storeId=2".
        return ICategoryCache.class.toString() + ":categoryId=" + categoryId + ":storeId=" + storeId;

    }

    /**
     * Reorders catalogs to follow orderIds, taking the first catalog whose id matches each id. An
     * id with no catalog is skipped, and an id listed twice yields the same catalog twice. The
     * cost is the size of orderIds times the size of catalogs. Example: orderIds [3, 1, 7] with
     * catalogs of ids 1 and 3 gives [3, 1].
     */
    protected List<ICatalogCache> sortCatalog(List<ICatalogCache> catalogs, List<Long> orderIds){
        List<ICatalogCache> catalogsOrder = new ArrayList<ICatalogCache>();

        if(orderIds != null && catalogs != null){
            for(Long id : orderIds){
                for(ICatalogCache c : catalogs){
                    if(c.getCatalogId().equals(id)){
                        catalogsOrder.add(c);
                        break;
                    }
                }
            }
        }

        return catalogsOrder;
    }

}
