/*
 * Translates a FacetContext into a Solr query. The constructor starts from match-all, then adds
 * custom parameters, keywords (dismax, or terms for suggest), spellcheck, paging, filter queries,
 * facets and sort fields. Each filter query is tagged with its incoming field name, and a facet on
 * a filtered field excludes that tag, so its counts ignore its own selection. Attribute filters
 * arrive as att_N and are queried and faceted as atto_N, while sorting on atto_N becomes
 * ord(att_N).
 */
package com.lorvavo.fwk.search.entity;

import com.google.common.base.Joiner;
import com.lorvavo.fwk.search.bean.IParameter;
import com.lorvavo.fwk.search.bean.IRange;
import com.lorvavo.fwk.search.bean.impl.Facet;
import com.lorvavo.fwk.search.bean.impl.FacetContext;
import com.lorvavo.fwk.search.bean.impl.FieldOrder;
import com.lorvavo.fwk.search.bean.impl.Filtre;
import com.lorvavo.fwk.search.enumeration.FacetType;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.solr.client.solrj.SolrQuery;

public class QueryContext extends SolrQuery {

	public static final int PAGE_SIZE_DEFAULT = 20;
	
	public static final String FIELD_HID = "hids";
	public static final String FIELD_HID_SEP = "/";
	public static final String FIELD_CATEGORY = "categoryHids";
	
	/**
	 * The regex pairs convert attribute names: att_12 becomes atto_12 through FIELD_ATTR_REG with
	 * FIELD_ATTR_ORDER, and the ORDER pair converts it back.
	 */
	public static final String FIELD_ATTR = "att_$1";
	public static final String FIELD_ATTR_REG = "^att_([0-9]+)$";
	
	public static final String FIELD_ATTR_ORDER = "atto_$1";
	public static final String FIELD_ATTR_ORDER_REG = "^atto_([0-9]+)$";
	
	public static final String FIELD_SEP_ID = "_";
	public static final String FIELD_SEP = "::";
	
	private static final String NOTKEYWORDS = "*:*";


	public QueryContext(FacetContext context) {

		super(NOTKEYWORDS);
		
		setCustomParameter(context)
			.setQuery(context)
			.setSpellcheck(context)
			.setStartQuery(context);
		setFilterQuery(context)
			.setFacetField(context)
			.setSortField(context);
	}

	@Override
	public String toString() {
		try {
			// Decodes the URL-encoded parameter string so it reads as plain text. UTF-8 is always
			// available, so the catch does not fire.
			return URLDecoder.decode(super.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private QueryContext setQuery(FacetContext context) {
		
		if (context.getKeywords() != null) {
			super.setQuery(context.getKeywords());
			// With suggest on, the terms handler is used with the regex from setSuggest; otherwise
			// dismax is used.
			if(context.isSuggest()) {
				super.setQueryType("terms");
				setSuggest(context);
			}
			else
				super.setQueryType("dismax");
		}
		
		return this;
	}
	
	private QueryContext setSuggest(FacetContext context){
		
		String keyword = context.getKeywords();
		
		if(keyword != null && context.isSuggest()) {
			// keyword is matched literally, not as a regex
			String quoted = Pattern.quote(keyword);
			// For the keyword red, the regex matches terms starting with red, or containing a
			// space followed by red, such as dark red.
			super.set("terms.regex", "^(("+quoted+")|(.+ "+quoted+")).*");
		}
		return this;
	}
	
	private QueryContext setSpellcheck(FacetContext context){
		if (context.getKeywords() != null && context.isSpellcheck()) {
			super.set("spellcheck", true);
			super.set("spellcheck.collate", true);
		}

		return this;
	}
	
	private QueryContext setStartQuery(FacetContext context){
		// Without documents only counts are needed, so no rows are returned. With a null page
		// size, rows and start keep Solr's defaults.
		if(!context.isDocsEnabled())
			super.setRows(0);
		else if (context.getPageSize() != null) {
			super.setRows(context.getPageSize());
			super.setStart(context.getStart());
		}
		return this;
	}
	
	private QueryContext setFilterQuery(FacetContext context){
		
		Map<String, Collection<String>> filtresByField = Filtre.indexByFieldAndQuery(context.getFilters());
		
		for (Map.Entry<String, Collection<String>> entry : filtresByField.entrySet())
			addFilterQuery(context, entry.getKey(), entry.getValue());
		
		if(context.getCustomFilter() != null)
			super.addFilterQuery(context.getCustomFilter());
		
		return this;
	}
	
	private void addFilterQuery(FacetContext context, String field, Collection<String> values){
		
		StringBuilder fq = new StringBuilder();
		
		String fieldName = field.replaceAll(FIELD_ATTR_REG, FIELD_ATTR_ORDER);
		
		// The tag keeps the incoming name, such as att_12, while the query uses the rewritten
		// atto_12. The tag is added only when a facet exists on atto_12, so that facet can exclude
		// it.
		if(Facet.anyByField(context.getFacets(), fieldName))
			fq.append("{!tag="+field+"}");
		
		fq.append(fieldName).append(':');
		
		String value = Joiner.on(" OR ").join(values);
		
		// Example: values a and b give {!tag=att_12}atto_12:(a OR b); a single value gets no
		// parentheses.
		if(values.size() > 1)
			fq.append('(').append(value).append(')');
		else
			fq.append(value);
		
		super.addFilterQuery(fq.toString());
	}
	
	private QueryContext setFacetField(FacetContext context){
		
		if (!context.getFacets().isEmpty()) {
			super.setFacet(true);
			for (Facet facet : context.getFacets()) {
				String field = facet.getFieldName();
				// The hids facet is requested twice, on hids and on categoryHids, and both exclude
				// the hids filter tag when such a filter is present.
				if(FIELD_HID.equals(field)){
					addFacetField(context, field, field);
					addFacetField(context, FIELD_CATEGORY, field);
				}
				else if(facet.getFacetType() != FacetType.NoRange)
					addFacetQuery(context, facet, field);
				else {
					// A NoRange facet on atto_12 excludes the tag att_12, matching the tag set in
					// addFilterQuery.
					String excludeField = field.replaceAll(FIELD_ATTR_ORDER_REG, FIELD_ATTR);
					addFacetField(context, field, excludeField);
				}
			}
		}
		
		return this;
	}
	
	private void addFacetField(FacetContext context, String field, String excludeField){
		
		if(Filtre.anyByField(context.getFilters(), excludeField)){
			
			String exclude = "{!ex="+excludeField+"}";
			super.addFacetField(exclude+field);
		}
		else
			super.addFacetField(field);
	}
	
	private void addFacetQuery(FacetContext context, Facet facet, String field){
		
		if(facet.getRanges() != null){
				
			boolean isExclude = Filtre.anyByField(context.getFilters(), field);
			
			for (IRange range : facet.getRanges())
				if(isExclude){
					String exclude = "{!ex="+field+"}";
					super.addFacetQuery(exclude+range.getFacetQuery());
				}
				else
					super.addFacetQuery(range.getFacetQuery());
		}
	}
	
	private QueryContext setSortField(FacetContext context) {
		
		// The for loop is the body of this if, so no sort is added when no documents are returned.
		if(context.isDocsEnabled())
		for (FieldOrder fieldOrder : context.getFieldOrdersContext()) {
			String field = fieldOrder.getFieldName();
			// An attribute sort field atto_12 becomes ord(att_12).
			if(field.matches(FIELD_ATTR_ORDER_REG)){
				field = field.replaceAll(FIELD_ATTR_ORDER_REG, FIELD_ATTR);
				field = "ord("+field+")";
			}
			// The order's text must be exactly asc or desc, the names of SolrQuery.ORDER's
			// constants; otherwise valueOf throws IllegalArgumentException.
			ORDER order = ORDER.valueOf(fieldOrder.getOrder().toString());
			super.addSortField(field, order);
		}
		return this;
	}
	
	private QueryContext setCustomParameter(FacetContext context) {

		if (context.getCustomParameters() != null) {
			for (IParameter param : context.getCustomParameters()){
				// q is skipped because the query text comes from the constructor and setQuery; add
				// would append a second q value.
				if(!"q".equals(param.getName()))
					super.add(param.getName(), param.getValue());				
			}
		}

		return this;
	}
	

}
