/*
 * Entry-point contract for faceted search: a caller obtains an initial context, then passes it
 * back to run searches or neighbour lookups, while redirect and index lookups stand beside these.
 */
package com.lorvavo.fwk.search.service.orchestration;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.search.bean.IFacetContext;
import com.lorvavo.fwk.search.bean.IFacetResult;
import com.lorvavo.fwk.search.bean.IIndex;
import com.lorvavo.fwk.search.bean.INeighborDoc;
import com.lorvavo.fwk.search.enumeration.CollectionType;
import com.lorvavo.fwk.search.enumeration.ResultType;

import java.util.List;
import java.util.Map;

public interface ISearchService {

	IFacetContext getInitialContext(CollectionType collectionType, Long collectionId, Long langId) throws ServiceException;

	/**
	 * SearchServiceImpl accepts here only a FacetContext, the concrete type getInitialContext
	 * returns there.
	 */
	IFacetResult execute(IFacetContext context) throws ServiceException;

	IFacetResult execute(IFacetContext context, ResultType resultType) throws ServiceException;

	INeighborDoc getNeighbors(IFacetContext context, Long docId) throws ServiceException;

	/**
	 * Renvoi l'URL de redirection d'une page en fonction de la
	 * recherche utilisateur
	 */
	String getUrlRedirectionForSearchWord(String searchText, Long storeId, Long langId) throws ServiceException;

	Map<CollectionType, List<IIndex>> getListOfIndexByStore(Map<CollectionType, List<Long>> collectionIdsMap, Long langId) throws ServiceException;

}
