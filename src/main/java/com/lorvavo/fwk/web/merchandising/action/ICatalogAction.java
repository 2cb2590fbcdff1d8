package com.lorvavo.fwk.web.merchandising.action;

import com.lorvavo.fwk.catalog.entity.ICatalog;
import com.lorvavo.fwk.catalog.entity.ICatalogEntry;
import com.lorvavo.fwk.catalog.entity.ICategory;
import com.lorvavo.fwk.common.exception.ActionException;

import java.util.List;

/**
 * Interface de l'action liée à l'entité {@link ICatalog}.
 */
public interface ICatalogAction {
    /**
     * Méthode qui retourne la liste des univers d'un catalogue.
     * 
     * @param catalogId
     *            Identifiant du catalogue
     * @param storeId
     *            Identifiant du magasin
     * @param langId
     *            Identifiant de la langue
     * @return La liste des univers {@link ICategory} du catalogue
     * @throws ActionException
     *             arg's NULL ou erreur.
     */
    List<ICategory> getUniversesForCatalog(Long catalogId, Long storeId,
            Long langId) throws ActionException;

    /**
     * Récupère un catalogue.
     * 
     * @param catalogId
     *            Identifiant du catalogue
     * @param storeId
     *            Identifiant du magasin
     * @param langId
     *            Identifiant de la langue
     * @return Le catalog {@link ICatalog}
     * @throws ActionException
     *             arg's NULL
     */
    ICatalog getCatalog(Long catalogId, Long storeId, Long langId)
            throws ActionException;

    /**
     * Récupère les catalogues, retourner la liste des catalogues correspondants.
     * 
     * @param storeId
     *            Identifiant du magasin
     * @param type
     *            Type de catalogue
     * @return liste des catalogues correspondants
     * @throws ActionException
     *             arg's NULL
     */
    List<ICatalog> getCatalogsByType(Long storeId, Integer type)
            throws ActionException;

    /**
     * Charge les tarifs pour le catalog entry.
     * 
     * @param catalogEntry
     *            le catalogEntry
     * @param storeId
     *            storeId
     * @throws ActionException
     *             arguments NULL OU erreur inconnue.
     */
    void loadTariffsForCatalogEntry(ICatalogEntry catalogEntry, Long storeId)
            throws ActionException;
}
