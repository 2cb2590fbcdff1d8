package com.lorvavo.fwk.search.service.business;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.search.bean.IFacetResult;
import com.lorvavo.fwk.search.bean.IIndex;
import com.lorvavo.fwk.search.bean.INeighborDoc;
import com.lorvavo.fwk.search.bean.impl.FacetContext;
import com.lorvavo.fwk.search.enumeration.CollectionType;
import com.lorvavo.fwk.search.enumeration.ResultType;

import java.util.List;

/**
 * Faceted search over Solr, driven by a FacetContext. The context is read and written: the
 * implementation in this package fills in page size, facets, orders and result type, and
 * getNeighbors also changes start and page size. Callers should not expect the context they pass
 * in to stay unchanged.
 */
public interface IFacetService {
    /**
     * Faire une recherche SolR.
     * 
     * @param context : contexte SolR
     * @return le resultat de la recherche Solr
     * @throws ServiceException si erreur métier
     */
    IFacetResult execute(FacetContext context) throws ServiceException;

    /**
     * Faire une recherche SolR.
     * 
     * @param context : le contexte Solr
     * @param resultType : le type de resultat attendu
     * @return le resultat de la recherche Solr
     * @throws ServiceException si erreur métier
     */
    IFacetResult execute(FacetContext context, ResultType resultType) throws ServiceException;

    /**
     * Récuperation des ids des documents voisins d'un document donnée.
     * 
     * @param context le contexte Solr
     * @param docId l'ids du doc
     * @return les ids des documents voisins
     * @throws ServiceException si erreur métier
     */
    INeighborDoc getNeighbors(FacetContext context, Long docId) throws ServiceException;
    
    /**
     * Récupérer des infos d'indexation des ids de collection.
     * 
     * @param collectionIds les ids de collection
     * @param collectionType le type de collection
     * @param langId la langue
     * @return des infos d'indexation des ids de collection
     * @throws ServiceException si erreur métier
     */
    public List<IIndex> getIndexesByCollectionIdsAndType(List<Long> collectionIds, CollectionType collectionType, Long langId) throws ServiceException;
}
