/*
 * Adapts ICatalogService calls for the web layer. The three lookup methods first require all their
 * arguments to be non-null, then delegate to the shared catalogService and turn a ServiceException
 * into a logged ActionException carrying the same text. The service must be injected through
 * setCatalogService before any lookup with valid arguments. getUniversesForCatalog chains two
 * service calls: it fetches the catalog, then loads its child categories onto it before reading
 * them back. loadTariffsForCatalogEntry skips the argument checks and the logging.
 */
package com.lorvavo.fwk.web.merchandising.action.impl;

import com.lorvavo.fwk.catalog.entity.ICatalog;
import com.lorvavo.fwk.catalog.entity.ICatalogEntry;
import com.lorvavo.fwk.catalog.entity.ICategory;
import com.lorvavo.fwk.catalog.service.orchestration.ICatalogService;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.web.merchandising.action.ICatalogAction;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implémentation de l'action liée à l'entité {@link ICatalog}.
 */
public class CatalogAction implements ICatalogAction {
    private static final Log LOG = LogFactory.getLog(CatalogAction.class);

    /**
     * Le service catalogue.
     */
    protected ICatalogService catalogService;

    /**
     * Setter du service du catalogue.
     * 
     * @param catalogService
     *            - le service du catalogue
     */
    public void setCatalogService(ICatalogService catalogService) {
        // Until this is called, catalogService is null and every lookup whose arguments pass the
        // null checks fails with a NullPointerException.
        this.catalogService = catalogService;
    }

    @Override
    public List<ICategory> getUniversesForCatalog(Long catalogId, Long storeId,
            Long langId) throws ActionException {
        ICatalog catalog = null;
        // langId must be non-null even though getCatalog below is given only catalogId and
        // storeId; it is needed for loading the child categories.
        if (catalogId != null && storeId != null && langId != null) {
            try {
                // récupérer tous les univers
                catalog = catalogService.getCatalog(catalogId, storeId);
                if (catalog != null) {
                    // The child categories are loaded onto this same catalog instance, so the
                    // return statement below reads them from it rather than making another service
                    // call.
                    catalogService.loadChildCategoriesForCatalog(catalog,
                            storeId, langId);
                }
            } catch (ServiceException e) {
                LOG.error("La récupération des univers pour le catalogue "
                        + catalogId
                        + " a échoué" + " (storeId = "
                        + storeId + "; langId = " + langId + ")", e);
                throw new ActionException(
                        "La récupération des univers pour le catalogue "
                                + catalogId
                                + " a échoué" + " (storeId = "
                                + storeId + "; langId = " + langId + ")", e);
            }
            // An unknown catalog gives null, not an exception, so callers have to check for null
            // as well as catch ActionException.
            return catalog == null ? null : catalog.getChildCategories();
        } else {
            String errorMessage = null;
            // The checks run in order, so only the first null argument is reported: with
            // catalogId=5, storeId=null and langId=null the message names storeId alone.
            if (catalogId == null) {
                errorMessage = "le paramètre 'catalogId' est NULL";
            } else if (storeId == null) {
                errorMessage = "le paramètre 'storeId' est NULL";
            } else if (langId == null) {
                errorMessage = "le paramètre 'langId' est NULL";
            }
            LOG.error(errorMessage);
            throw new ActionException(errorMessage);
        }
    }

    @Override
    public ICatalog getCatalog(Long catalogId, Long storeId, Long langId)
            throws ActionException {
        ICatalog catalog = null;
        // langId is required here but never passed to the service; apart from this check it
        // appears only in the error message.
        if (catalogId != null && storeId != null && langId != null) {
            try {
                catalog = catalogService.getCatalog(catalogId, storeId);
                return catalog == null ? null : catalog;
            } catch (ServiceException e) {
                LOG.error("La récupération des univers pour le catalogue "
                        + catalogId
                        + " a échoué" + " (storeId = "
                        + storeId + "; langId = " + langId + ")", e);
                throw new ActionException(
                        "La récupération des univers pour le catalogue "
                                + catalogId
                                + " a échoué" + " (storeId = "
                                + storeId + "; langId = " + langId + ")", e);
            }
        } else {
            String errorMessage = null;
            if (catalogId == null) {
                errorMessage = "le paramètre 'catalogId' est NULL";
            } else if (storeId == null) {
                errorMessage = "le paramètre 'storeId' est NULL";
            } else if (langId == null) {
                errorMessage = "le paramètre 'langId' est NULL";
            }
            LOG.error(errorMessage);
            throw new ActionException(errorMessage);
        }
    }

    @Override
    public List<ICatalog> getCatalogsByType(Long storeId, Integer type)
            throws ActionException {
        List<ICatalog> catalogs = null;
        // Both arguments go straight to the service, so neither may be null.
        if (storeId != null && type != null) {
            try {
                catalogs = catalogService.getCatalogsByType(storeId, type);
                return catalogs;
            } catch (ServiceException e) {
                LOG.error("La récupération des catalogues de type " + type
                        + " a échoué" + " pour le storeId " + storeId, e);
                throw new ActionException(
                        "La récupération des catalogues de type " + type
                                + " a échoué" + " pour le storeId " + storeId, e);
            }
        } else {
            String errorMessage = null;
            // As in the other methods, only the first null argument is named in the message.
            if (storeId == null) {
                errorMessage = "le paramètre 'storeId' est NULL";
            } else if (type == null) {
                errorMessage = "le paramètre 'type' est NULL";
            }
            LOG.error(errorMessage);
            throw new ActionException(errorMessage);
        }
    }

    @Override
    public void loadTariffsForCatalogEntry(ICatalogEntry catalogEntry, Long storeId)
            throws ActionException {
        // Unlike the other methods, no argument is checked here, and a ServiceException is wrapped
        // with no message of its own and is not logged.
        try {
            this.catalogService.loadTariffsForCatalogEntry(catalogEntry, storeId);
        } catch (ServiceException e) {
            throw new ActionException(e);
        }
    }

}
