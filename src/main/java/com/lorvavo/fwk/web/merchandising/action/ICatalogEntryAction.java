package com.lorvavo.fwk.web.merchandising.action;

import com.lorvavo.fwk.catalog.entity.ICatalogEntry;
import com.lorvavo.fwk.catalog.entity.ICategory;
import com.lorvavo.fwk.catalog.entity.IPicture;
import com.lorvavo.fwk.catalog.service.orchestration.ICatalogService;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.search.bean.IFacetContext;
import com.lorvavo.fwk.search.bean.INeighborDoc;
import com.lorvavo.fwk.web.merchandising.bean.TextileProductDisplayBean;
import com.lorvavo.fwk.web.merchandising.entity.CatalogEntryDisplayBean;

import java.util.List;
import java.util.Map;

/**
 * Interface de l'action liée à l'entité {@link ICatalogEntry}.
 */
public interface ICatalogEntryAction {

    /**
     * Setter du service des catalog entries.
     * 
     * @param catalogService
     *            service du catalog
     */
    void setCatalogService(ICatalogService catalogService);

    /**
     * Récupère l'objet CatalogEntry à partir d'un id de CatalogEntry.
     * 
     * @param catalogEntryId
     *            Identifiant du catalog entry
     * @param storeId
     *            Identifiant du magasin
     * @param langId
     *            Identifiant de la langue
     * @return ICatalogEntry
     * @throws ActionException
     *             arg's NULL ou erreur.
     */
    ICatalogEntry getCatalogEntry(Long catalogEntryId, Long storeId, Long langId)
            throws ActionException;

    /**
     * Récupère les catalog entries voisins du produit courrant.
     * 
     * @param catalogEntryId
     *            Identifiant du catalog entry
     * @param catalogId
     *            Identifiant du catalogue
     * @param storeId
     *            Identifiant du magasin
     * @param currentFilter
     *            Filtre courant
     * @param currentOrder
     *            ordre courant
     * @return Document solr
     * @throws ActionException
     *             arg's NULL ou erreur.
     */
    INeighborDoc getNeighbors(Long catalogEntryId, Long catalogId, Long storeId,
            List<String> currentFilter, String currentOrder)
            throws ActionException;

    /**
     * Récupère la catégorie du produit afin de la mettre dans le breadcrumb.
     * 
     * @param catalogEntry
     *            Le catalog entry
     * @param categoryId
     *            the category id
     * @param storeId
     *            Identifiant du magasin
     * @param langId
     *            Identifiant de la langue
     * @return L'objet ICategory
     * @throws ActionException
     *             arg's NULL ou erreur.
     */
    ICategory getCategory(ICatalogEntry catalogEntry, Long categoryId, Long storeId,
            Long langId) throws ActionException;

    /**
     * Met à jour le breacrumb.
     * 
     * @param category
     *            L'objet ICategory
     * @param storeId
     *            Identifiant du magasin
     * @param langId
     *            Identifiant de la langue
     * @throws ActionException
     *             arg's NULL ou erreur.
     */
    void getBreadcrumb(ICategory category, Long storeId, Long langId)
            throws ActionException;

    /**
     * Récupère le contexte à compéter pour effectuer ensuite des requêtes sur SOLR.
     * 
     * @param catalogId
     *            Identifiant du catalogue
     * @param langId
     *            Identifiant de la langue
     * @return IFacetContext
     * @throws ActionException
     *             arg's NULL ou erreur.
     */
    IFacetContext getFacetContext(Long catalogId, Long langId)
            throws ActionException;

    /**
     * Récupère la liste des pictures.
     * 
     * @param catalogEntry
     *            Le catalog entry
     * @param storeId
     *            Identifiant du magasin
     * @param langId
     *            Identifiant de la langue
     * @throws ActionException
     *             arg's NULL ou erreur.
     */
    void getPictureCatalogEntry(ICatalogEntry catalogEntry, Long storeId,
            Long langId) throws ActionException;

    /**
     * Récupère les catalog entries voisins du produit courrant avec un new facetContext.
     * 
     * @param catalogEntryId
     *            Identifiant du catalog entry
     * @param catalogId
     *            Identifiant du catalogue
     * @param storeId
     *            Identifiant du magasin
     * @param langId
     *            Identifiant de la langue
     * @return document solr
     * @throws ActionException
     *             arg's NULL ou erreur.
     */
    INeighborDoc getNeighborsWithNewFacetContext(Long catalogEntryId,
            Long catalogId, Long storeId, Long langId) throws ActionException;

    /**
     * Récupère le beanDisplay du catalogEntry.
     * 
     * @param catalogEntryId
     *            Identifiant du catalog entry
     * @param catalogId
     *            Identifiant du catalogue
     * @param storeId
     *            Identifiant du magasin
     * @param langId
     *            Identifiant de la langue
     * @return displayBean
     * @throws ActionException
     *             arg's NULL ou erreur.
     */
    CatalogEntryDisplayBean getCatalogEntryDisplayBean(Long catalogEntryId,
            Long catalogId, Long storeId, Long langId) throws ActionException;

    /**
     * Récupère la liste des discriminants textile pour les variantes du produit si c'est un produit textile.
     * 
     * @param categoryId
     *            Identifiant de la categorie
     * @param storeId
     *            Identifiant du magasin
     * @param langId
     *            Identifiant de la langue
     * @return liste de displayBean texltileProduit
     * @throws ActionException
     *             arg's NULL ou erreur.
     */
    List<TextileProductDisplayBean> getDiscriminantForTextileProduct(
            Long categoryId, Long storeId, Long langId) throws ActionException;

    /**
     * Indique si la catégorie de ce produit correspond à une catégorie de textile.
     * 
     * @param categoryId
     *            Identifiant de la categorie
     * @param storeId
     *            Identifiant du magasin
     * @param langId
     *            Identifiant de la langue
     * @return Boolean vrai si c'est le cas faux sinon
     * @throws ActionException
     *             arg's NULL ou erreur.
     */
    Boolean isTextileProduct(Long categoryId, Long storeId, Long langId)
            throws ActionException;

    /**
     * Récupère les listes de pictures du catalogEntry dans un map.
     * 
     * @param catalogEntryBiz
     *            Identifiant metier du catalogEntry
     * @param storeId
     *            Identifiant du magasin
     * @param langId
     *            Identifiant de la langue
     * @return map String->List<pictures>
     * @throws ActionException
     *             arg's NULL ou erreur.
     */
    Map<String, List<IPicture>> getPicturesByCatalogEntryBiz(
            String catalogEntryBiz, Long storeId, Long langId)
            throws ActionException;

    /**
     * Récupère la liste des produits qui composent un produit bundle.
     * 
     * @param catalogEntry
     *            catalogEntry object
     * @param storeId
     *            Identifiant du magasin
     * @param langId
     *            Identifiant de la langue
     * @return liste de ICatalogEntry
     * @throws ActionException
     *             arg's NULL ou erreur.
     */
    List<ICatalogEntry> getBundleListForCatalogEntry(
            ICatalogEntry catalogEntry, Long storeId, Long langId)
            throws ActionException;

    /**
     * Initialise la map des données des enfant d'un produit parent.
     * 
     * @param bundleList
     *            la liste des produits associé au produit parent
     * @param childrenDataMap
     *            map qui doit contenir les données des variantes
     * @param bean
     *            beanDisplay du cateogry courant
     * @param storeId
     *            Identifiant du magasin
     * @param langId
     *            Identifiant de la langue
     * @param catalogId
     *            id du catalogue parent
     * @throws ActionException
     *             le bean ne peut être initialisé
     */
    void setChildrenDataMapForBundle(List<CatalogEntryDisplayBean> bundleList,
            Map<Integer, Map<String, String>> childrenDataMap,
            CatalogEntryDisplayBean bean, Long storeId, Long langId,
            Long catalogId) throws ActionException;

}
