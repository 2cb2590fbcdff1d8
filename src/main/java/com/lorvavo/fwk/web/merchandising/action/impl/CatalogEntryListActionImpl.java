package com.lorvavo.fwk.web.merchandising.action.impl;

import com.google.common.base.Strings;
import com.lorvavo.fwk.catalog.entity.ICatalog;
import com.lorvavo.fwk.catalog.entity.ICategory;
import com.lorvavo.fwk.catalog.entity.ICategoryDescription;
import com.lorvavo.fwk.catalog.service.orchestration.ICatalogService;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Condition;
import com.lorvavo.fwk.search.bean.IFacetContext;
import com.lorvavo.fwk.search.bean.IFacetResult;
import com.lorvavo.fwk.search.enumeration.CollectionType;
import com.lorvavo.fwk.search.service.orchestration.ISearchService;
import com.lorvavo.fwk.web.merchandising.action.ICatalogEntryListAction;
import com.lorvavo.fwk.web.merchandising.bean.ListPageDisplayBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implémentation de l'action liée à l'entité {@link ICatalogEntry}.
 */
public class CatalogEntryListActionImpl implements ICatalogEntryListAction {
    private static final Log LOG =
            LogFactory.getLog(CatalogEntryListActionImpl.class);
    /**
     * Le moteur de recherche.
     */
    protected ISearchService searchService;

    /**
     * Le service du catalog.
     */
    protected ICatalogService catalogService;

    /**
     * Setter du moteur de recherche.
     * 
     * @param searchService
     *            le service
     */
    @Override
    public void setSearchService(ISearchService searchService) {
        this.searchService = searchService;
    }

    /**
     * Setter.
     * 
     * @param catalogService
     *            le service
     */
    @Override
    public void setCatalogService(ICatalogService catalogService) {
        this.catalogService = catalogService;
    }

    @Override
    public Map<String, Object> getDataFromSearchByCategory(Long categoryId,
            Long langId, Long storeId, List<String> currentFilter,
            Integer currentPage,
            Integer pageSize, String orderField) throws ActionException {
        Map<String, Object> data = new HashMap<>();
        IFacetContext facetContext = null;
        IFacetResult result = null;
        try {
            // On récupère la catégorie
            ICategory category = catalogService.getCategory(categoryId,
                    storeId, langId, false);
            Long categoryIdToSearch = null;
            ICategory parentCategory = category;
            // Climbs toward the root while the category is unpublished or has no description in
            // langId. Example: C unpublished, parent B with no description in langId, grandparent
            // A published and described. The loop visits C and B, then line 902 selects A.
            while (parentCategory != null
                    && parentCategory.getCategoryDescriptions() != null
                    && (!parentCategory.getPublished()
                    || !parentCategory.getCategoryDescriptions()
                    .containsKey(langId))) {
                // On charge les catégories parentes
                catalogService.loadParentCategoryForCategory(parentCategory,
                        storeId, langId, false);
                // Remembered before moving up. If the root is passed without a match, the topmost
                // visited category is used even if it is unpublished.
                category = parentCategory;
                categoryIdToSearch = parentCategory.getCategoryId();
                parentCategory = parentCategory.getParentCategory();
            }

            // Reached when the loop ends on a usable category, or on one whose descriptions are
            // null. In that case the category is taken without the published check.
            if (parentCategory != null) {
                category = parentCategory;
                categoryIdToSearch = parentCategory.getCategoryId();
            }

            if (category != null) {

                // Ajout du catalogue
                catalogService.loadCatalogForCategory(category, storeId);
                ICatalog catalog = category.getCatalog();
                // Without a catalog described in langId, nothing is searched and the map stays
                // empty.
                if (catalog != null && catalog.hasDescriptionInLang(langId)) {
                    Long catalogId = catalog.getCatalogId();
                    data.put("listPageDB", new ListPageDisplayBean(category));
                    data.put("category", category);
                    data.put("catalog", catalog);

                    // Récupération du facetContext
                    facetContext = searchService.getInitialContext(
                            CollectionType.Produit, catalogId, langId);
                    if (facetContext != null) {

                        // Ajout des filtres déjà existant et du filtre sur la
                        // catégorie
                        addFilters(facetContext, currentFilter, categoryIdToSearch);

                        // gestion de la pagination et du tri
                        updatePage(facetContext, currentPage, pageSize);
                        // A null or empty orderField keeps the context's default sort.
                        if (!Strings.isNullOrEmpty(orderField)) {
                            facetContext.setSortFields(orderField);
                        }

                        data.put("facetContext", facetContext);

                        // Récupération du résultat solr
                        result = searchService.execute(facetContext);
                        // The same facetContext object is already in the map, so a page correction
                        // made there is visible to callers.
                        result = getResultAfterOverflowPage(facetContext,
                                result,
                                currentPage);
                        data.put("facetResult", result);
                    }
                } else {
                    LOG.warn("PAS DE CATALOGUE pour cette catégorie");
                }
            } else {
                LOG.warn(categoryId + " est une catégorie inexistante");
            }
        } catch (ServiceException e) {
            LOG.error("erreur lors de l'utilisation des services", e);
            throw new ActionException(
                    "erreur lors de l'utilisation des services", e);
        }
        return data;
    }

    @Override
    public Long getParentCategoryId(ICategory category, Long storeId,
            Long langId)
            throws ActionException {
        try {
            catalogService.loadParentCategoryForCategory(category, storeId,
                    langId, true);
        } catch (ServiceException e) {
            LOG.error("Erreur lors du chargement de la catégorie parente", e);
            throw new ActionException(
                    "Erreur lors du chargement de la catégorie parente", e);
        }
        // category must be non-null. Its parent is loaded before it is read, and null is returned
        // for a root.
        return category.getParentCategory() != null ? category
                .getParentCategory().getCategoryId() : null;
    }

    @Override
    public Map<String, Object> getDataFromSearchByCatalog(final Long catalogId,
            final Long langId, final Long storeId,
            final List<String> currentFilter, final Integer currentPage,
            final Integer pageSize, final String orderField)
            throws ActionException {
        final Map<String, Object> data = new HashMap<>();
        IFacetContext facetContext = null;
        IFacetResult result = null;
        try {
            ICatalog catalog = catalogService.getCatalog(catalogId, storeId);
            // Unlike the category search, the search still runs when the catalog is missing or
            // undescribed. Only "catalog" and "listPageDB" are absent then.
            if (catalog != null && catalog.hasDescriptionInLang(langId)) {
                data.put("catalog", catalog);
                final ListPageDisplayBean listPageDB = new ListPageDisplayBean(
                        catalog);
                data.put("listPageDB", listPageDB);
            }

            facetContext = searchService.getInitialContext(
                    CollectionType.Produit, catalogId, langId);

            if (facetContext != null) {
                // Request filters are set before setDefaultParam, so the standard filters are
                // added on top of them.
                facetContext.setFilters(currentFilter);
                setDefaultParam(facetContext);

                // gestion de la pagination et du tri
                updatePage(facetContext, currentPage, pageSize);
                if (!Strings.isNullOrEmpty(orderField)) {
                    facetContext.setSortFields(orderField);
                }

                data.put("facetContext", facetContext);

                // Récupération du résultat solr
                result = searchService.execute(facetContext);
                result = getResultAfterOverflowPage(facetContext, result,
                        currentPage);
                data.put("facetResult", result);
            }
        } catch (ServiceException e) {
            LOG.error("erreur lors de l'utilisation des services", e);
            throw new ActionException(
                    "erreur lors de l'utilisation des services", e);
        }

        return data;
    }

    @Override
    public Map<String, Object> getDataFromSearchForFullText(Long catalogId,
            Long langId, Long storeId, Long categoryId,
            List<String> currentFilter,
            Integer currentPage, Integer pageSize, String orderField,
            String text) throws ActionException {
        final Map<String, Object> data = new HashMap<>();
        IFacetContext facetContext = null;
        IFacetResult result = null;
        try {
            ICatalog catalog = catalogService.getCatalog(catalogId, storeId);
            if (catalog != null && catalog.hasDescriptionInLang(langId)) {
                data.put("catalog", catalog);
            }
            facetContext = searchService.getInitialContext(
                    CollectionType.Produit, catalogId, langId);

            if (facetContext != null) {
                facetContext.setFilters(currentFilter);
                setDefaultParam(facetContext);

                // The category filter uses the same hids field as the category listing, and only
                // applies when an id is given.
                if (categoryId != null) {
                    facetContext.addFilter("hids", categoryId);
                }

                // gestion de la pagination et du tri
                updatePage(facetContext, currentPage, pageSize);
                if (!Strings.isNullOrEmpty(orderField)) {
                    facetContext.setSortFields(orderField);
                }

                // Keywords are set last, after filters, paging and sort.
                facetContext.setKeywords(text, true);
                data.put("facetContext", facetContext);

                // Récupération du résultat solr
                result = searchService.execute(facetContext);
                result = getResultAfterOverflowPage(facetContext, result,
                        currentPage);
                data.put("facetResult", result);

            }

        } catch (ServiceException e) {
            LOG.error("erreur lors de l'utilisation des services", e);
            throw new ActionException(
                    "erreur lors de l'utilisation des services", e);
        }
        return data;
    }

    @Override
    public String getUrlCategoryFilterByCategoryId(Long categoryId,
            Long storeId,
            Long langId) throws ActionException {
        String aliasUrl = null;
        try {
            final ICategory category = catalogService.getCategory(categoryId,
                    storeId,
                    langId, true);

            // hasDescriptionInLang guards the map lookup below. Otherwise the method returns null.
            if (category != null && category.hasDescriptionInLang(langId)) {
                aliasUrl = ((ICategoryDescription) category.getCategoryDescriptions().get(langId))
                        .getAliasUrl();
            }
        } catch (ServiceException e) {
            final String message =
                    "Erreur lors de la récupération de la catégorie "
                            + categoryId + " pour le store "
                            + storeId + " et la langue " + langId;
            LOG.error(message, e);
            throw new ActionException(message, e);
        }
        return aliasUrl;
    }

    /**
     * Ajoute les filtres nécessaires à la recherche.
     * 
     * @param facetContext
     *            Contexte à mettre à jour
     * @param currentFilter
     *            Filtre courant
     * @param categoryId
     *            Identifiant de la catégorie
     */
    protected void addFilters(IFacetContext facetContext,
            List<String> currentFilter,
            Long categoryId) {
        // on ajoute les filtres déjà existants
        if (!Condition.isNullOrEmpty(currentFilter)) {
            // Only applied when filters are present. With none, the context keeps its initial
            // filters.
            facetContext.setFilters(currentFilter);
            // Any hids filter carried in the request is dropped, so the only category restriction
            // is the one added below.
            facetContext.removeFilter("hids");
        }

        // on ajoute les filtres standards de listing
        setDefaultParam(facetContext);

        // on ajoute l'identifiant de la catégorie à filtrer
        facetContext.addFilter("hids", categoryId);

    }

    /**
     * Mettre à jour les informations de pagination dans le IFacetContext.
     * 
     * @param facetContext
     *            Le context solr
     * @param currentPage
     *            Page courante
     * @param pageSize
     *            Taille de la page
     */
    protected void updatePage(IFacetContext facetContext, Integer currentPage,
            Integer pageSize) {
        // Définition de la page courante
        facetContext.setPage(currentPage);

        // Définition de la taille de la page
        facetContext.setPageSize(pageSize);
    }

    /**
     * Mettre à jour les paramètres par défaut pour la recherche dans le IFacetContext.
     * 
     * @param facetContext
     *            Le context solr
     */
    protected void setDefaultParam(IFacetContext facetContext) {
        // on ajoute à la recherche les filtres pour publier les produits
        // correctement
        facetContext.setCustomFilter("published:true AND isAvailable:true");
        // Same literal as PushProduitController.PRODUCT_TYPE.
        facetContext.addFilter("type", "PRODUIT");
    }

    /**
     * Méthode qui récupère un résultat après un éventuel dépassement de page.
     * 
     * @param facetContext
     *            Le contexte de recherche à effectuer
     * @param currentResult
     *            Résultat courant
     * @param currentPage
     *            Page courante
     * @return Le résultat de la recherche éventuellement corrigé
     * @throws ActionException
     *             en cas de problème
     */
    protected IFacetResult getResultAfterOverflowPage(
            IFacetContext facetContext, IFacetResult currentResult,
            Integer currentPage) throws ActionException {
        IFacetResult result = currentResult;

        // result must be non-null. A null currentPage skips the correction. Example: 5 pages and
        // page 8 requested means the search is re-run on page 5.
        if (currentPage != null
                && result.getTotalPage() < currentPage) {
            // Si la page courante demandée par l'utilisateur est supérieure au
            // nombre de page possible, alors Solr retourne un résultat vide.
            // Nous allons corriger ce résultat en appliquant la recherche sur
            // la dernière page possible.
            facetContext.setPage(result.getTotalPage());
            // The context keeps the corrected page even if this second search fails.
            try {
                result = searchService.execute(facetContext);
            } catch (ServiceException e) {
                LOG.error("Erreur lors de la récupération du résultat "
                        + "après un dépassement de page.", e);
                throw new ActionException("Erreur lors de la récupération du résultat "
                        + "après un dépassement de page.", e);
            }
        }
        return result;
    }
}
