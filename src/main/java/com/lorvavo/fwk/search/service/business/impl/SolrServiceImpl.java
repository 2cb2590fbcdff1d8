/*
 * Runs one faceted Solr query for a FacetContext and turns the response into an IFacetResult.
 * execute builds a QueryContext, sends it through a connection manager that lives for that call
 * only, then, unless the context is a suggestion, keeps the facets ResponseContext accepts and
 * rebuilds each from a clone. Facets with ranges keep the ranges the facet queries support; others
 * take values from their field facet, and "hids" becomes a category tree labelled from the
 * "categoryHids" facet.
 */
package com.lorvavo.fwk.search.service.business.impl;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.lorvavo.fwk.search.bean.IFacet;
import com.lorvavo.fwk.search.bean.IFacetResult;
import com.lorvavo.fwk.search.bean.IFacetValue;
import com.lorvavo.fwk.search.bean.IFiltre;
import com.lorvavo.fwk.search.bean.IRange;
import com.lorvavo.fwk.search.bean.impl.Facet;
import com.lorvavo.fwk.search.bean.impl.FacetContext;
import com.lorvavo.fwk.search.bean.impl.FacetResult;
import com.lorvavo.fwk.search.bean.impl.FacetValue;
import com.lorvavo.fwk.search.bean.impl.Filtre;
import com.lorvavo.fwk.search.bean.impl.Range;
import com.lorvavo.fwk.search.entity.QueryContext;
import com.lorvavo.fwk.search.entity.ResponseContext;
import com.lorvavo.fwk.search.enumeration.InstanceSolr;
import com.lorvavo.fwk.search.service.business.ISolrService;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.CommonsHttpSolrServer;
import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SolrServiceImpl implements ISolrService {

	private static final Logger LOG = LoggerFactory.getLogger(SolrServiceImpl.class);

	private static final int CONNECTION_TIMEOUT_MS = 5000;

	public IFacetResult execute(final FacetContext context, final URL coreUrl)
			throws SolrServerException {
		final QueryContext query = new QueryContext(context);
		final QueryResponse rsp = query(coreUrl, query);
		return getFacetResult(context, rsp);
	}

	private QueryResponse query(final URL coreUrl, final QueryContext query)
			throws SolrServerException {
		LOG.debug("QuerySolr: {}", query.toString());
		QueryResponse rsp;
		// A new manager per query means no connection is shared between calls; the finally block
		// shuts it down even when the query throws.
		final SimpleHttpConnectionManager cm = new SimpleHttpConnectionManager(
				true);
		try {
			final CommonsHttpSolrServer server = getSolrServer(cm, coreUrl);
			rsp = server.query(query);
		} finally {
			cm.shutdown();
		}
		return rsp;
	}

	private CommonsHttpSolrServer getSolrServer(
			SimpleHttpConnectionManager cm, URL coreUrl) {
		final HttpClient httpClient = new HttpClient(cm);
		final CommonsHttpSolrServer server = new CommonsHttpSolrServer(coreUrl, httpClient);
		server.setConnectionTimeout(CONNECTION_TIMEOUT_MS);
		return server;
	}

	private FacetResult getFacetResult(final FacetContext context, final QueryResponse rsp) {
		List<IFacet> facets;
		// Suggestion queries skip facet building, but FacetResult still receives the raw response.
		if (!context.isSuggest()) {
			facets = getFacets(context, rsp);
		} else {
			facets = Lists.newArrayList();
		}
		return new FacetResult(context, rsp, facets);
	}

	private List<IFacet> getFacets(final FacetContext context, final QueryResponse rsp) {
		// Iterables.transform is a lazy view, so copyOf runs createFacet once per facet instead of
		// on every later iteration.
		final Iterable<Facet> facetValid = Iterables.filter(context.getFacets(), ResponseContext.predicateByFacetValid(rsp, context.getFilters()));
		return ImmutableList.copyOf(Iterables.transform(facetValid, createFacet(context, rsp)));
	}

	private Function<Facet, IFacet> createFacet(final FacetContext context, final QueryResponse rsp) {
		return new Function<Facet, IFacet>() {
			public IFacet apply(final Facet facet) {
				IFacet result = null;
				// A null ranges list means a field facet; any non-null list, even an empty one,
				// makes it a query facet.
				if (facet.getRanges() == null) {
					result = createFacetByField(context, facet, rsp);
				} else {
					result = createFacetByQuery(context, facet, rsp);
				}
				return result;
			}
		};
	}

	private IFacet createFacetByQuery(final FacetContext context, final Facet facetContext, final QueryResponse rsp) {
		final Facet facet = (Facet) facetContext.clone();
		setRanges(facet, rsp.getFacetQuery(), context);
		return facet;
	}

	private void setRanges(final Facet facet, final Map<String, Integer> facetQuery, final FacetContext context) {
		final Iterable<IRange> ranges = Range.filterByFacetQuery(facet.getRanges(), facetQuery, context.getFilters());
		facet.setRanges(ImmutableList.copyOf(ranges));
	}

	private IFacet createFacetByField(final FacetContext context, final Facet facetContext, final QueryResponse rsp) {
		// The lookup uses the name before the rename below, so an "atto_N" facet is matched under
		// that name.
		final FacetField facetField = ResponseContext.findByFacetValid(rsp.getFacetFields(), facetContext.getFieldName());
		final Facet facet = (Facet) facetContext.clone();
		
		// The pattern is anchored and needs digits, so "atto_12" becomes "att_12" while "atto_" or
		// "xatto_12" stay unchanged; the new name then picks the attribute branch in
		// setFacetValues.
		facet.setFieldName(facet.getFieldName().replaceAll("^atto_([0-9]+)$", "att_$1"));
		
		setFacetValues(facet, rsp, facetField.getValues(), context);
		return facet;
	}

	private void setFacetValues(final Facet facet, final QueryResponse rsp, final List<FacetField.Count> values, final FacetContext context) {
		List<IFacetValue> facetValues = null;
		// The literal "hids" field becomes a category tree, att_ plus digits uses the attribute
		// builder, anything else the generic one; all three results pass through FacetValue.sort.
		if ("hids".equals(facet.getFieldName())) {
			facetValues = getFacetValuesHid(facet, rsp, values, context);
		} else if (facet.getFieldName().matches("^att_([0-9]+)$")) {
			facetValues = FacetValue.createByValuesAttribut(facet, values, context);
		} else {
			facetValues = FacetValue.createByValues(facet, values, context);
		}

		final List<IFacetValue> facetValuesSorted = FacetValue.sort(facetValues);
		facet.setValues(facetValuesSorted);
	}

	private List<IFacetValue> getFacetValuesHid(final Facet facet, final QueryResponse rsp, final List<FacetField.Count> valuesHid, final FacetContext context) {
		// Keyed by category id in insertion order, so hits sharing a category merge into one node,
		// listed as first met.
		final Map<Long, IFacetValue> facetValues = new LinkedHashMap<Long, IFacetValue>();

		final FacetField facetCategory = rsp.getFacetField("categoryHids");

		for (final FacetField.Count count : valuesHid) {
			final List<String> categorieIds = ResponseContext.getCategorieIds(count);
			setChilds(facet, facetValues, categorieIds, facetCategory.getValues(), context.getFilters());
		}

		return ImmutableList.copyOf(facetValues.values());
	}

	private void setChilds(final Facet facet, final Map<Long, IFacetValue> childs, final List<String> categorieIds, final List<FacetField.Count> categories, final List<IFiltre> filtres) {
		// Consumes the path head by remove(0), so the list must be mutable and non-empty: for
		// ["10","20","30"], node 10 lands in childs, 20 under 10, 30 under 20.
		final Long categoryId = Long.valueOf(categorieIds.remove(0));

		FacetValue categoryValue = (FacetValue) childs.get(categoryId);
		if (categoryValue == null) {
			// The label is the categoryHids count whose value starts with "10::" for id 10;
			// without one, no node is made and the rest of this path is dropped.
			final FacetField.Count countLibelle = ResponseContext.findCountByPrefix(categories, categoryId + "::");
			if (countLibelle != null) {
				categoryValue = FacetValue.createByFacetHid(facet, countLibelle);
				categoryValue.setSelected(FacetValue.anyFacetValueIsSelected(filtres, facet, categoryValue));
				childs.put(categoryId, categoryValue);
			}
		}
		if (categoryValue != null) {
			// categorieIds now holds only deeper ids, so a node is also marked selected when a
			// descendant on this path is filtered; an already selected node is never unselected by
			// a later hit.
			if (!categoryValue.isSelected()) {
				final boolean selected = anyValuesIsSelected(categorieIds, filtres, facet.getFieldName());
				categoryValue.setSelected(selected);
			}

			if (!categorieIds.isEmpty()) {
				Map<Long, IFacetValue> ssChilds = categoryValue.getChildsMap();
				if (ssChilds == null) {
					ssChilds = new LinkedHashMap<Long, IFacetValue>();
					categoryValue.setChildsMap(ssChilds);
				}
				setChilds(facet, ssChilds, categorieIds, categories, filtres);
			}
		}
	}

	private static boolean anyValuesIsSelected(final List<String> values, final List<IFiltre> filtres, final String fieldName) {
		// Null filters, or an empty id list, give false.
		return filtres != null && Iterables.any(values, predicateValueIsSelected(filtres, fieldName));
	}

	private static Predicate<String> predicateValueIsSelected(final List<IFiltre> filtres, final String fieldName) {
		return new Predicate<String>() {
			@Override
			public boolean apply(final String value) {
				return Filtre.anyByFieldAndValue(filtres, fieldName, value);
			}
		};
	}

	public URL getCoreUrl(final URL solrServerUrl, final InstanceSolr instanceSolr, final String coreName) throws MalformedURLException {
		// The spec is resolved by java.net.URL rules, so the base's last path segment survives
		// only when the base ends with a slash; instance and core names are joined with no
		// separator.
		final URL coreUrl = new URL(solrServerUrl, instanceSolr.getName() + coreName);
		LOG.info("CoreUrl: {}", coreUrl);
		return coreUrl;
	}
}
