/*
 * Runs search queries for the web layer through an ISearchService, using an IPublicationService to
 * find content publications. The queries here follow the same order: get an initial facet context
 * for a collection type and id, set keywords and paging on it, execute it, then read the facet
 * result. Only getUrlRedirectionForSearchWord rethrows failures. The other methods log a
 * ServiceException and return what they have built so far, which can be null, an empty map or a
 * partly filled map.
 */
package com.lorvavo.fwk.web.common.action.impl;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.content.service.orchestration.IPublicationService;
import com.lorvavo.fwk.search.bean.IFacetContext;
import com.lorvavo.fwk.search.bean.IFacetResult;
import com.lorvavo.fwk.search.bean.IIndex;
import com.lorvavo.fwk.search.enumeration.ActiveSearchComponent;
import com.lorvavo.fwk.search.enumeration.CollectionType;
import com.lorvavo.fwk.search.service.orchestration.ISearchService;
import com.lorvavo.fwk.web.common.action.ISearchAction;
import com.lorvavo.fwk.web.search.bean.SearchFullResponseDisplayBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SearchActionImpl implements ISearchAction {

	/** The Constant. */
	private static final Log LOG = LogFactory.getLog(SearchActionImpl.class);

	/** Le service de recherche. */
	protected ISearchService searchService;

	/**
	 * Le service de gestion des publications.
	 */
	protected IPublicationService publicationService;

	/**
	 * Setter du searchService.
	 * 
	 * @param searchService
	 *            The searchService
	 */
	public void setSearchService(ISearchService searchService) {
		this.searchService = searchService;
	}

	/**
	 * Setter du publicationService.
	 * 
	 * @param publicationService
	 *            The publicationService
	 */
	public void setPublicationService(IPublicationService publicationService) {
		this.publicationService = publicationService;
	}


	@Override
	public String getUrlRedirectionForSearchWord(String word, Long storeId, Long langId) throws ActionException {
		String url = null;
		try {
			url = searchService.getUrlRedirectionForSearchWord(word, storeId, langId);
		} catch (ServiceException e) {
			// The search word, store id and language id all go into the message, which is logged
			// and then thrown as an ActionException.
			LOG.error("La recherche du mot " + word + " a échoué storeId=" + storeId + " langId=" + langId, e);
			throw new ActionException("La recherche du mot " + word + " a échoué storeId=" + storeId + " langId=" + langId, e);
		}
		return url;
	}

	@Override
	public List<String> getSuggestion(Long catalogId, Long langId, Long storeId, String text) throws ActionException {
		List<String> suggestions = null;
		IFacetContext facetContext = null;
		IFacetResult result = null;
		
		try {
			// Suggestions come only from the product collection of the given catalog; with no
			// context returned, the method returns null.
			facetContext = searchService.getInitialContext(CollectionType.Produit, catalogId, langId);
			if (facetContext != null) {
				// SUGGEST mode is set on the keywords before execute, and the suggestions are read
				// back from the result.
				facetContext.setKeywords(text, ActiveSearchComponent.SUGGEST);
				result = searchService.execute(facetContext);
				suggestions = result.getSuggestions();
			}
		} catch (ServiceException e) {
			// Failures are logged and null is returned, so callers see the same null for a service
			// error as for a missing context.
			LOG.error("erreur lors de l'utilisation des services pour la récupérations des suggestions", e);
		}

		return suggestions;
	}


	@Override
	public Map<CollectionType, List<SearchFullResponseDisplayBean>> getResultsSearchInfo(String text, Long defaultCatalogId, Long storeId, Long langId) throws ActionException {
		IFacetContext facetContext = null;
		IFacetResult result = null;
		Map<CollectionType, List<SearchFullResponseDisplayBean>> responses = null;
		try {
			//On récupère les collections des publications
			List<Long> collectionIds = publicationService.getPublicationsByLangAndStoreId(langId, storeId);
			Map<CollectionType, List<Long>> collectionMap = new HashMap<CollectionType, List<Long>>();
			if (collectionIds != null) {
				collectionMap.put(CollectionType.Contenu, collectionIds);
			}

			List<Long> catalogIds = new ArrayList<Long>();
			// The product entry always holds exactly one id, the default catalog, so products are
			// searched even when no publications exist.
			catalogIds.add(defaultCatalogId);
			collectionMap.put(CollectionType.Produit, catalogIds);

			Map<CollectionType, List<IIndex>> indexesMap = searchService.getListOfIndexByStore(collectionMap, langId);
			if (indexesMap != null && indexesMap.keySet() != null) {
				for (CollectionType collectionType : indexesMap.keySet()) {
					if (indexesMap.get(collectionType) != null) {
						for (IIndex idx : indexesMap.get(collectionType)) {
							// One context and one query per index, so the number of result beans
							// equals the number of indexes whose query returned a result.
							facetContext = searchService.getInitialContext(collectionType, idx.getCollectionId(), langId);

							if (facetContext != null) {
								// Page size 0 fits what is read below, which is only the hit count
								// and the spell-check word, never documents.
								facetContext.setPageSize(0);
								facetContext.setKeywords(text, ActiveSearchComponent.NONE);

								// Only products get the published-and-available filter, the
								// PRODUIT type filter and a second keyword call in SPELLCHECK
								// mode; content indexes keep the NONE call.
								if (collectionType == CollectionType.Produit) {
									facetContext.setCustomFilter("published:true AND isAvailable:true");
									facetContext.addFilter("type", "PRODUIT");
									facetContext.setKeywords(text, ActiveSearchComponent.SPELLCHECK);
								}

								result = searchService.execute(facetContext);

								if (result != null){
									// The map is created only when the first result arrives, so
									// the method returns null when no index gave a result; the
									// TreeMap keeps collection types in their natural order.
									if(responses == null){
										responses= new TreeMap<CollectionType, List<SearchFullResponseDisplayBean>>();

									}
									if(!responses.containsKey(collectionType)){
										responses.put(collectionType, new ArrayList<SearchFullResponseDisplayBean>());
									}
									SearchFullResponseDisplayBean response = new SearchFullResponseDisplayBean();
									response.setSpellCheckWord(result.getSpellCheckWord());
									// Collection id, type and description come from the index,
									// while the hit count and spell-check word come from the query
									// result.
									response.setCollectionId(idx.getCollectionId());
									response.setCollectionType(idx.getCollectionType());
									response.setDescription(idx.getDescription());
									response.setNumResults(result.getNumFound());
									responses.get(collectionType).add(response);
								}
							}


						}
					}

				}
			}


		} catch (ServiceException e) {
			// The catch lies outside both loops, so a failure on one index stops the remaining
			// ones, and the map built so far, possibly null, is still returned.
			LOG.error("erreur lors de l'utilisation des services pour la récupérations des reponses SOLR", e);
		}

		return responses;

	}

	@Override
	public Map<String, Object> getDataFromSearchForFullText(Long publicationId, Long langId, Long storeId, Integer currentPage, Integer pageSize, String text) throws ActionException {
		// The map is created up front, so the method never returns null: it is empty when no
		// context is found.
		Map<String, Object> data = new HashMap<String, Object>();
		IFacetContext facetContext = null;
		IFacetResult result = null;
		try {
			// Le contexte est toujours initialisé avec la langue d'identifiant 1
			facetContext = searchService.getInitialContext(CollectionType.Contenu, publicationId, 1L);
			if (facetContext != null) {
				facetContext.setPage(currentPage);
				facetContext.setPageSize(pageSize);
				facetContext.setKeywords(text, ActiveSearchComponent.NONE);

				// Storing the context before execute keeps it in the map even when execute throws,
				// in which case facetResult is missing.
				data.put("facetContext",facetContext);

				result = searchService.execute(facetContext);
				data.put("facetResult",result);
			}

		} catch (ServiceException e) {
			LOG.error("erreur lors de l'utilisation des services", e);
		}

		return data;


	}
}
