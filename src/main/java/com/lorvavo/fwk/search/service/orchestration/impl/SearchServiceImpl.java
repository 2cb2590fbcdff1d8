/*
 * Checks arguments, then delegates searches to an injected IFacetService and redirect lookups to
 * an ISearchRedirectService. Each method taking a context asserts it is a FacetContext before
 * casting, so other IFacetContext implementations fail with IllegalArgumentException from Spring's
 * Assert. getNeighbors changes the context it receives before delegating.
 */
package com.lorvavo.fwk.search.service.orchestration.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.search.bean.IFacetContext;
import com.lorvavo.fwk.search.bean.IFacetResult;
import com.lorvavo.fwk.search.bean.IIndex;
import com.lorvavo.fwk.search.bean.INeighborDoc;
import com.lorvavo.fwk.search.bean.impl.FacetContext;
import com.lorvavo.fwk.search.enumeration.CollectionType;
import com.lorvavo.fwk.search.enumeration.ResultType;
import com.lorvavo.fwk.search.service.business.IFacetService;
import com.lorvavo.fwk.search.service.business.ISearchRedirectService;
import com.lorvavo.fwk.search.service.orchestration.ISearchService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.util.Assert;

public class SearchServiceImpl implements ISearchService {

	private IFacetService facetService;

	private ISearchRedirectService searchRedirectService;

	@Override
	public IFacetContext getInitialContext(CollectionType collectionType, Long collectionId, Long langId) throws ServiceException {
		// A NullPointerException thrown while building the context reaches callers as the declared
		// ServiceException.
		try {
			return new FacetContext(collectionType, collectionId, langId);
		} catch (NullPointerException npe) {
			throw new ServiceException(npe);
		}
	}

	public IFacetResult execute(final IFacetContext context) throws ServiceException {
		Assert.isInstanceOf(FacetContext.class, context);

		return facetService.execute((FacetContext) context);
	}

	public IFacetResult execute(final IFacetContext context, ResultType resultType) throws ServiceException {
		Assert.isInstanceOf(FacetContext.class, context);
		Assert.notNull(resultType, "ResultType must not be null");

		return facetService.execute((FacetContext) context, resultType);
	}

	public INeighborDoc getNeighbors(final IFacetContext context, final Long docId) throws ServiceException {
		Assert.isInstanceOf(FacetContext.class, context);
		Assert.notNull(docId, "docId must not be null");
		// Both changes stay on the caller's context after the call: page size defaults to 10000
		// only when unset, and Solr's fl parameter is set to id, asking for that field alone.
		if (context.getPageSize() == null) {
			context.setPageSize(10000);
		}
		context.addCustomParameter("fl", "id");

		return facetService.getNeighbors((FacetContext) context, docId);
	}

	@Required
	public void setFacetService(final IFacetService facetService) {
		this.facetService = facetService;
	}

	public void setSearchRedirectService(ISearchRedirectService searchRedirectService) {
		this.searchRedirectService = searchRedirectService;
	}

	@Override
	public String getUrlRedirectionForSearchWord(String searchText, Long storeId, Long langId) throws ServiceException {
		return searchRedirectService.getUrlRedirectionForSearchWord(searchText, storeId, langId);
	}

	@Override
	public Map<CollectionType, List<IIndex>> getListOfIndexByStore(Map<CollectionType, List<Long>> collectionIdsMap, Long langId) throws ServiceException {
		// Null input, or a map with neither Produit nor Contenu, yields an empty map; other keys
		// are ignored, and a present key with a null list is still passed to facetService.
		Map<CollectionType, List<IIndex>> results = new HashMap<>();

		if (collectionIdsMap != null) {
			if (collectionIdsMap.containsKey(CollectionType.Produit)) {
				List<IIndex> indexProduct = facetService.getIndexesByCollectionIdsAndType(collectionIdsMap.get(CollectionType.Produit), CollectionType.Produit, langId);
				results.put(CollectionType.Produit, indexProduct);
			}
			if (collectionIdsMap.containsKey(CollectionType.Contenu)) {
				List<IIndex> indexContent = facetService.getIndexesByCollectionIdsAndType(collectionIdsMap.get(CollectionType.Contenu), CollectionType.Contenu, langId);
				results.put(CollectionType.Contenu, indexContent);
			}
		}

		return results;
	}

}
