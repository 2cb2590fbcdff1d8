/*
 * Static Guava predicates and finders over a Solr QueryResponse. They check whether a facet
 * produced any result, find a facet field or a count, and split a hierarchical id path.
 */
package com.lorvavo.fwk.search.entity;

import com.google.common.base.Predicate;
import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.lorvavo.fwk.search.bean.IFacet;
import com.lorvavo.fwk.search.bean.IFiltre;
import com.lorvavo.fwk.search.bean.IRange;
import com.lorvavo.fwk.search.bean.impl.Range;

import java.util.List;
import java.util.Map;

import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.QueryResponse;

public abstract class ResponseContext {
	
	public static Predicate<IFacet> predicateByFacetValid(final QueryResponse rsp, final List<IFiltre> filters) {
		
		return new Predicate<IFacet>() {
			@Override
			public boolean apply(IFacet facet) {
				// A facet is valid when a facet field with its name has at least one value.
				// Failing that, it is valid when its ranges pass Range.anyByFacetQuery against the
				// response's facet queries and the filters.
				return anyByFacetValid(rsp.getFacetFields(), facet.getFieldName())
						|| anyByFacetQuery(facet.getRanges(), rsp.getFacetQuery(), filters);
			}
		};
	}
	
	private static boolean anyByFacetQuery(List<IRange> ranges, Map<String, Integer> facetQuery, List<IFiltre> filters){
		// Null ranges yield false without calling Range.
		return ranges != null && Range.anyByFacetQuery(ranges, facetQuery, filters);
	}
	
	private static boolean anyByFacetValid(Iterable<FacetField> facetFields, String name) {
		return Iterables.any(facetFields, predicateFacetFieldValid(name));
	}
	
	public static FacetField findByFacetValid(Iterable<FacetField> facetFields, String name) {
		return Iterables.find(facetFields, predicateFacetFieldValid(name), null);
	}
	
	private static Predicate<FacetField> predicateFacetFieldValid(final String name){
		return new Predicate<FacetField>() {
			@Override
			public boolean apply(FacetField facetField) {
				// The value count is checked first, and name must be non-null because equals is
				// called on it.
				return facetField.getValueCount() > 0
					&& name.equals(facetField.getName());
			}
		};
	}
	
	public static FacetField.Count findCountByPrefix(Iterable<FacetField.Count> counts, String prefix){
		FacetField.Count result = null;
		// A null counts or prefix gives null. Otherwise the result is the first count whose name
		// starts with the prefix; for example, the prefix 12/ matches 12/45/78.
		if(counts != null && prefix != null)
			result = Iterables.find(counts, predicateCountByNameWithPrefix(prefix), null);
		return result;
	}
	
	private static Predicate<FacetField.Count> predicateCountByNameWithPrefix(final String prefix){
		return new Predicate<FacetField.Count>(){
			@Override
			public boolean apply(FacetField.Count count) {
				return count.getName().startsWith(prefix);
			}
		};
	}
	
	public static List<String> getCategorieIds(FacetField.Count count){
		// Splits on /, so 12/45/78 gives [12, 45, 78]. Empty pieces are kept, so /12 gives an
		// empty string first.
		return Lists.newArrayList(Splitter.on(QueryContext.FIELD_HID_SEP).split(count.getName()));
	}
}
