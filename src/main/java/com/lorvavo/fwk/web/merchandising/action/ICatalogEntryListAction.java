package com.lorvavo.fwk.web.merchandising.action;

import com.lorvavo.fwk.catalog.entity.ICategory;
import com.lorvavo.fwk.catalog.service.orchestration.ICatalogService;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.search.service.orchestration.ISearchService;

import java.util.List;
import java.util.Map;

/**
 * Interface de l'action liée à l'entité {@link ICatalogEntry}.
 */
public interface ICatalogEntryListAction {
    /**
     * Setter du moteur de recherche.
     * 
     * @param searchService
     *            moteur de recherche
     */
    void setSearchService(ISearchService searchService);

    /**
     * Setter.
     * 
     * @param catalogService
     *            le service
     */
    void setCatalogService(ICatalogService catalogService);

    /**
     * Méthode qui lance une requête solr afin de récupérer les produits appartenant à une catégorie ainsi que tout ses
     * descendants, sous certaines conditions.
     * 
     * @param categoryId
     *            Identifiant de la catégorie demandée
     * @param langId
     *            Identifiant de la langue des produits
     * @param storeId
     *            Identifiant du magasin des produits
     * @param currentFilter
     *            Filtre du résultat courant
     * @param currentPage
     *            Pages des produits courante
     * @param pageSize
     *            Taille des pages demandées
     * @param orderField
     *            Gets the order field.
     * @return Un résultat contenant les produits répondant à la demande
     * @throws ActionException
     *             arg's NULL
     */
    Map<String, Object> getDataFromSearchByCategory(Long categoryId,
            Long langId, Long storeId, List<String> currentFilter,
            Integer currentPage, Integer pageSize, String orderField)
            throws ActionException;

    /**
     * Récupère l'identifiant de la catégorie parente à partir de l'identifiant de la catégorie.
     * 
     * @param category
     *            Identifiant de la catégorie
     * 
     * @param storeId
     *            Identifiant du magasin
     * 
     * @param langId
     *            Identifiant de la langue
     * 
     * @return l'identifiant de la catégorie parente
     * @throws ActionException
     *             arg's NULL
     */
    Long getParentCategoryId(ICategory category, Long storeId, Long langId)
            throws ActionException;

    /**
     * Méthode qui lance une requête solr afin de récupérer les produits appartenant à un catalogue sous certaines
     * conditions.
     * 
     * @param catalogId
     *            Identifiant du Catalogue demandé
     * @param langId
     *            Identifiant de la langue des produits
     * @param storeId
     *            Identifiant du magasin des produits
     * @param currentFilter
     *            Filtre du résultat courant
     * @param currentPage
     *            Pages des produits courante
     * @param pageSize
     *            Taille des pages demandées
     * @param orderField
     *            Gets the order field.
     * @return Un résultat contenant les produits répondant à la demande
     * @throws ActionException
     *             arg's NULL
     */
    Map<String, Object> getDataFromSearchByCatalog(Long catalogId,
            Long langId, Long storeId, List<String> currentFilter,
            Integer currentPage, Integer pageSize, String orderField)
            throws ActionException;

    /**
     * Action pour lancer une requête solr sur la catégorie et trouver les produits qui possèdent cette catégorie.
     * 
     * @param catalogId
     *            Identifiant du catalogue
     * @param langId
     *            Identifiant de la langue
     * @param storeId
     *            Identifiant du magasin
     * @param categoryId
     *            Identifiant de la catégorie
     * @param currentFilter
     *            Filtre courant
     * @param currentPage
     *            Page courante
     * @param pageSize
     *            Taille de la page
     * @param orderField
     *            Champ d'ordre
     * @param text
     *            Texte à rechercher
     * @return Données récupérées
     * @throws ActionException
     *             arg's NULL
     */
    Map<String, Object> getDataFromSearchForFullText(Long catalogId,
            Long langId, Long storeId, Long categoryId, List<String> currentFilter,
            Integer currentPage, Integer pageSize, String orderField,
            String text) throws ActionException;

    /**
     * Méthode pour récupérer l'url de la cat\u00e9gorie dans le store et la langue en cours.
     * 
     * @param categoryId
     *            L'identifiant n\u00e9cessaire pour r\u00e9cup\u00e8rer la cat\u00e9gorie
     * @param storeId
     *            L'identifiant n\u00e9cessaire pour r\u00e9cup\u00e8rer la cat\u00e9gorie
     * @param langId
     *            L'identifiant n\u00e9cessaire pour r\u00e9cup\u00e8rer la cat\u00e9gorie
     * @return l'url de la cat\u00e9gorie
     * @throws ActionException
     *             arg's NULL ou erreur.
     */
    String getUrlCategoryFilterByCategoryId(Long categoryId, Long storeId,
            Long langId) throws ActionException;

}
