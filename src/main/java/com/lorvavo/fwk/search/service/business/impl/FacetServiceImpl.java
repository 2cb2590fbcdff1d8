/*
 * Runs faceted Solr searches. Each call resolves an Index for the FacetContext, either from the
 * cache or from the DAO plus a core URL built from an admin parameter and the Solr instance. It
 * then fills default page size, facets and sort orders into the caller's own context and sends
 * that same context to the Solr service at the index's core URL. afterPropertiesSet must run after
 * the setters and before any search, because it fixes the instance used in every core URL.
 * Neighbour lookup reuses the search and may rerun it over a narrower window.
 */
package com.lorvavo.fwk.search.service.business.impl;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.search.bean.IFacetResult;
import com.lorvavo.fwk.search.bean.IIndex;
import com.lorvavo.fwk.search.bean.impl.Facet;
import com.lorvavo.fwk.search.bean.impl.FacetContext;
import com.lorvavo.fwk.search.bean.impl.FacetResult;
import com.lorvavo.fwk.search.bean.impl.FieldOrder;
import com.lorvavo.fwk.search.bean.impl.NeighborDoc;
import com.lorvavo.fwk.search.dao.ISearchDao;
import com.lorvavo.fwk.search.entity.Index;
import com.lorvavo.fwk.search.entity.Location;
import com.lorvavo.fwk.search.entity.LocationFacet;
import com.lorvavo.fwk.search.entity.LocationOrders;
import com.lorvavo.fwk.search.enumeration.CollectionType;
import com.lorvavo.fwk.search.enumeration.InstanceSolr;
import com.lorvavo.fwk.search.enumeration.ResultType;
import com.lorvavo.fwk.search.service.business.IFacetService;
import com.lorvavo.fwk.search.service.business.ISolrService;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.solr.client.solrj.SolrServerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;

public class FacetServiceImpl implements IFacetService, InitializingBean {
    private static final Logger LOG = LoggerFactory.getLogger(FacetServiceImpl.class);

    private ISolrService solrService;
    private ICacheService cacheService;
    private ISearchDao searchDao;
    private IAdminService adminService;
    /**
     * Set once by afterPropertiesSet from the admin context, and used in every core URL built on
     * an index-cache miss.
     */
    private InstanceSolr instanceSolr;
    private String facettingUrlKey;

    @Override
    public void afterPropertiesSet() throws Exception {
        // InstanceSolr.valueOf maps STORE_PREVIEW to the preview instance and every other instance
        // type to the front one.
        IContext context = adminService.getContext(null);
        instanceSolr = InstanceSolr.valueOf(context.getInstanceType());
    }

    @Override
    public IFacetResult execute(FacetContext context, ResultType resultType) throws ServiceException {
        // The result type is written into the caller's context and stays there after the call.
        context.setResultType(resultType);
        return execute(context);
    }

    @Override
    public IFacetResult execute(FacetContext context) throws ServiceException {
        try {
            // The index comes first because it supplies the defaults applied next and the core URL
            // the query goes to. Only SolrServerException is wrapped here; a ServiceException from
            // loading the index passes straight through.
            Index index = getIndexByContext(context);
            FacetContext preContext = calculateContext(context, index);
            return solrService.execute(preContext, index.getCoreUrl());
        } catch (SolrServerException e) {
            throw new ServiceException("SolrServerException", e);
        }
    }

    @SuppressWarnings("unchecked")
    private Index getIndexByContext(FacetContext context) throws ServiceException {
        Index index = null;
        // A cached Index keeps the core URL computed when it was loaded. The DAO and the admin URL
        // parameter are therefore consulted only on a miss.
        String indexKey = Index.getKeyByContext(context);
        // On tente de récupérer les index de la recherche dans le cache
        IElement<Index> element = cacheService.getElement(indexKey);
        if (element == null) {
            index = loadIndexByContext(context);
            cacheService.put(indexKey, index);
        } else {
            index = element.getObject();
        }
        return index;
    }

    private Index loadIndexByContext(FacetContext facetContext) throws ServiceException {
        try {
            Index index = searchDao.getIndexByContext(facetContext);
            // The core URL combines the admin base URL, the instance fixed at startup and the core
            // name that the DAO returned for this index.
            URL coreUrl = solrService.getCoreUrl(getFacettingUrl(), instanceSolr, index.getCoreName());
            index.setCoreUrl(coreUrl);
            return index;
        } catch (DaoException de) {
            throw new ServiceException("La récupération de l'index a échoué : " + facetContext, de);
        } catch (MalformedURLException mue) {
            throw new ServiceException("Impossible de generer l'url du core Solr", mue);
        }
    }

    private URL getFacettingUrl() throws MalformedURLException, ServiceException {
        String facettingUrl = adminService.getParamValueByKey(facettingUrlKey, null, String.class);
        // A missing parameter raises Guava's NullPointerException with the key in its message.
        // That exception is not turned into a ServiceException.
        Preconditions.checkNotNull(facettingUrl, "Aucune valeur pour la clé %s", facettingUrlKey);
        // A malformed value raises MalformedURLException, which loadIndexByContext reports as a
        // ServiceException.
        return new URL(facettingUrl);
    }

    private FacetContext calculateContext(FacetContext context, Index index) {
        // This runs first so the page size is never null afterwards. The check below therefore
        // skips sort orders only when the size is 0 or negative.
        setPageSizeByContext(context, index.getPageSize());
        // One Location built from the context selects both the facets and the default orders.
        Location location = new Location(context);
        if (context.isFacetEnabled()) {
            setFacetsByContext(location, context, index.getLocationsFacet());
        }
        if (context.getPageSize() == null || context.getPageSize() > 0) {
            setFieldOrdersByContext(location, context, index.getLocationsOrders());
        }
        return context;
    }

    private void setPageSizeByContext(FacetContext context, Integer pageSizeIndexDefault) {
        if (context.getPageSize() == null) {
            // Dans le context : on n'a pas de taille de pagination defini
            // On va mettre la valeur par defaut de l'index
            // Si l'index n'a de valeur par defaut, on met une valeur
            // arbitraire
            context.setPageSize(Objects.firstNonNull(pageSizeIndexDefault, 20));
        }
    }

    private void setFacetsByContext(Location location, FacetContext context, List<LocationFacet> locationsFacet) {
        // Déterminer les facets pour le context
        Iterable<LocationFacet> locationFilter = LocationFacet.filterByFiltres(locationsFacet, location);
        // The filtered entries become the Facet list, which replaces whatever facets the context
        // held.
        List<Facet> facets = LocationFacet.transformByFacets(locationFilter);
        LOG.trace("setFacetsByContext({})", facets);
        context.setFacets(facets);
    }

    private void setFieldOrdersByContext(Location location, FacetContext context, List<LocationOrders> locationsOrders) {
        Set<FieldOrder> fieldOrders = context.getFieldOrders();
        // Orders the caller set take precedence; getFieldOrders must not return null here.
        if (fieldOrders.isEmpty()) {
            // Dans le context : on n'a pas de order defini
            // On va mettre la valeur par defaut de l'index
            LocationOrders locationOrder = LocationOrders.findByFiltre(locationsOrders, location);
            // With no matching entry, or an entry without orders, the context's empty set is
            // written back unchanged.
            if (locationOrder != null && locationOrder.getOrders() != null) {
                fieldOrders = locationOrder.getOrders().getFieldOrders();
            }
        }
        LOG.trace("setFieldOrdersByContext({})", fieldOrders);
        context.setFieldOrdersContext(fieldOrders);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.lorvavo.fwk.search.service.business.IFacetService#getNeighbors(com
     * .pictime.fwk.search.bean.impl.FacetContext, java.lang.Long)
     */
    @Override
    public NeighborDoc getNeighbors(FacetContext context, Long docId) throws ServiceException {
        NeighborDoc neighborDoc = new NeighborDoc();
        // The search runs with the caller's start and page size, and the cast expects a
        // FacetResult. getIndexOfResult gives the position within this page, or -1 when the
        // document is absent.
        FacetResult result = (FacetResult) execute(context, ResultType.docs);
        int docIndex = result.getIndexOfResult(docId);
        if (docIndex == -1) {
            LOG.error("getNeighbors() : document [" + docId + "] not found in solR index");
            return neighborDoc;
        }
        // Position in the whole result set; for example, start 20 and docIndex 9 give 29.
        int globalIndex = context.getStart() + docIndex;
        boolean beginPage = (docIndex == 0);
        boolean endPage = (docIndex == (result.getResultCount() - 1));
        boolean endList = (globalIndex == (result.getNumFound() - 1L));
        // In the rerun the document sits at docIndex 1 of 3 results, so the else branch runs when
        // results are unchanged. The first overall hit and the last overall hit have one neighbour
        // each; a rerun happens only when an existing neighbour lies on another page. The caller's
        // start and page size are overwritten.
        if ((beginPage && globalIndex > 0) || (endPage && !endList)) {
            // Le produit est trouvé mais à une limite de page
            // On récupère les voisins avec une recherche d'une page supérieure
            context.setPageSize(3);
            // Example: page size 10, start 20, the document last on its page at global 29, and 100
            // hits. The rerun asks for start 28 with three results, giving neighbours 28 and 30.
            // Math.max keeps start at 0 for the first hit.
            context.setStart(Math.max(globalIndex - 1, 0));
            neighborDoc = getNeighbors(context, docId);
        } else {
            // Both reads stay inside this page, because beginPage and endPage guard the bounds at
            // docIndex − 1 and docIndex + 1.
            if (!beginPage) {
                Long previousId = result.getDocIdOfResult(docIndex - 1);
                neighborDoc.setPreviousId(previousId);
            }
            if (!endPage) {
                Long nextId = result.getDocIdOfResult(docIndex + 1);
                neighborDoc.setNextId(nextId);
            }
        }
        return neighborDoc;
    }

    /*
     * (non-Javadoc)
     * @see com.lorvavo.fwk.search.service.business.IFacetService#
     * getIndexesByCollectionIdsAndType(java.util.List,
     * com.lorvavo.fwk.search.enumeration.CollectionType,
     * java.lang.Long)
     */
    @Override
    public List<IIndex> getIndexesByCollectionIdsAndType(List<Long> collectionIds, CollectionType collectionType,
            Long langId) throws ServiceException {
        // The result stays null when collectionIds is empty, so callers get null rather than an
        // empty list.
        List<IIndex> indexes = null;
        for (Long collectionId : collectionIds) {
            if (indexes == null) {
                indexes = new ArrayList<IIndex>();
            }
            // Each collection gets its own context and therefore its own cache key. An uncached id
            // costs one DAO read and one URL build.
            FacetContext context = new FacetContext(collectionType, collectionId, langId);
            Index index = getIndexByContext(context);
            // Null indexes are skipped, so the list can be shorter than collectionIds and its
            // positions need not line up with the ids.
            if (index != null) {
                indexes.add(index);
            }
        }
        return indexes;
    }

    /**
     * @param solrService the solrService to set
     */
    @Required
    public void setSolrService(ISolrService solrService) {
        this.solrService = solrService;
    }

    /**
     * @param searchDao the searchDao to set
     */
    @Required
    public void setSearchDao(ISearchDao searchDao) {
        this.searchDao = searchDao;
    }

    /**
     * @param cacheService the cacheService to set
     */
    @Required
    public void setCacheService(ICacheService cacheService) {
        this.cacheService = cacheService;
    }

    /**
     * @param adminService the adminService to set
     */
    @Required
    public void setAdminService(IAdminService adminService) {
        this.adminService = adminService;
    }

    /**
     * @param facettingUrlKey the facettingUrlKey to set
     */
    @Required
    public void setFacettingUrlKey(String facettingUrlKey) {
        this.facettingUrlKey = facettingUrlKey;
    }
}
