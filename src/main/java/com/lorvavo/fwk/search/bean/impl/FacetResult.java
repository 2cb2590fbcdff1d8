/*
 * Wraps a SolrJ QueryResponse together with a snapshot of the FacetContext that produced it and
 * the facets built for it. The constructor copies keywords, page and page size, computes the hit
 * count and page total once, and extracts either term suggestions or a spellcheck collation
 * depending on the context's flags. Document accessors read the response again on each call.
 */
package com.lorvavo.fwk.search.bean.impl;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;
import com.lorvavo.fwk.search.bean.IDocument;
import com.lorvavo.fwk.search.bean.IFacet;
import com.lorvavo.fwk.search.bean.IFacetResult;

import java.util.LinkedList;
import java.util.List;

import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.client.solrj.response.SpellCheckResponse;
import org.apache.solr.client.solrj.response.TermsResponse;

public class FacetResult implements IFacetResult {

	private final QueryResponse queryResponse;

	private final String keywords;
	private final Integer pageSize;
	private final int page;
	private final long numFound;
	private final int totalPage;

	private final List<IFacet> facets;
	private List<String> suggestions;
	private String spellCheckWord;

	public FacetResult(FacetContext context, QueryResponse rsp, List<IFacet> facets) {
		// Values are copied at construction, so later changes to the context do not affect this
		// result.
		this.keywords = context.getKeywords();
		this.pageSize = context.getPageSize();
		this.page = context.getPage();
		this.queryResponse = rsp;
		this.facets = facets;
		suggestions = null;
		spellCheckWord = null;
		// Suggest wins over spellcheck; at most one of suggestions and spellCheckWord is filled,
		// the other stays null.
		if (context.isSuggest()) {
			suggestions = getSuggestions(queryResponse.getTermsResponse());
		} else if (context.isSpellcheck()) {
			spellCheckWord = spellCheckWord(queryResponse.getSpellCheckResponse());
		}
		numFound = numFoundFromResult();
		totalPage = calculTotalPage(pageSize, numFound);
	}

	@Override
	public String toString() {
		return Objects.toStringHelper(this).add("numFound", numFound).add("facets", facets == null ? "null" : facets.size()).add("totalPage", totalPage)
				.toString();
	}

	private long numFoundFromResult() {
		// A response without a result list counts as zero hits.
		return queryResponse.getResults() != null ? queryResponse.getResults().getNumFound() : 0;
	}

	private List<String> getSuggestions(TermsResponse scr) {
		if (scr != null) {
			List<String> result = new LinkedList<>();
			// Reads the terms returned for the "suggest" field, keeping only their text in the
			// order Solr gave them.
			for (TermsResponse.Term suggestion : scr.getTerms("suggest")) {
				result.add(suggestion.getTerm());
			}
			return result;
		}
		return null;
	}

	private String spellCheckWord(SpellCheckResponse scr) {
		// Takes the collated correction of the whole query, or null without a spellcheck section.
		return scr != null ? scr.getCollatedResult() : null;
	}

	private static int calculTotalPage(Integer pageSize, Long numFound) {
		// Pas de resultat, 1 page
		int res = 1;
		// A missing or zero page size, or no hits, keeps the default of one page.
		if (pageSize != null && pageSize != 0 && numFound > 0) {
			// For example 45 hits with pageSize 20 gives ceil(2.25) = 3 pages.
			Double nbPage = Math.ceil(Double.valueOf(numFound) / pageSize);
			res = nbPage.intValue();
		}
		return res;
	}

	@Override
	public String getKeywords() {
		return keywords;
	}

	@Override
	public Integer getPageSize() {
		return pageSize;
	}

	@Override
	public int getPage() {
		return page;
	}

	@Override
	public long getNumFound() {
		return numFound;
	}

	@Override
	public int getTotalPage() {
		return totalPage;
	}

	@Override
	public List<Long> getIds() {
		// Returns an empty list rather than null when the response has no results.
		return queryResponse.getResults() != null ? Response.transformSolrDocumentByIds(queryResponse.getResults()) : new LinkedList<Long>();
	}

	@Override
	@Deprecated
	public List<? extends IDocument> getDocs() {
		List<? extends IDocument> results = null;
		// Returns null, not an empty list, when there are no hits.
		if (getResultCount() > 0) {
			results = getBeans(Document.class);
		}
		return results;
	}

	@Override
	public <T> List<T> getBeans(Class<T> type) {
		// Binding uses SolrJ's @Field annotations on the given class, as Document does.
		return queryResponse.getBeans(type);
	}

	@Override
	public int getFacetCount() {
		return facets == null ? 0 : facets.size();
	}

	@Override
	public List<IFacet> getFacets() {
		return facets;
	}

	@Override
	public IFacet getFacet(String fieldName) {
		if (facets == null || fieldName == null) {
			return null;
		}
		return Facet.findByField(facets, fieldName);
	}

	@Override
	public List<String> getSuggestions() {
		return suggestions;
	}

	@Override
	public String getSpellCheckWord() {
		return spellCheckWord;
	}

	public int getResultCount() {
		return queryResponse.getResults() != null ? queryResponse.getResults().size() : 0;
	}

	public int getIndexOfResult(Long docId) {
		// Yields -1 both when the id is absent and when the response has no results.
		return queryResponse.getResults() != null ? Iterables.indexOf(queryResponse.getResults(), Response.predicateSolrDocumentById(docId)) : -1;
	}

	public Long getDocIdOfResult(int index) {
		return (Long) Response.transformSolrDocumentByIndex(queryResponse.getResults()).apply(Integer.valueOf(index));
	}
}
