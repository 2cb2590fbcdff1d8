/*
 * Represents one Solr hit bound by SolrJ's bean mapping: the "id" field fills docId and the "*"
 * wildcard fills attr with the document's fields, which get reads by name.
 */
package com.lorvavo.fwk.search.bean.impl;

import com.google.common.base.Objects;
import com.lorvavo.fwk.search.bean.IDocument;

import java.util.Map;

import org.apache.solr.client.solrj.beans.Field;

public class Document implements IDocument {

	@Field("id")
	private Long docId;
	
	@Field("*")
	private Map<String, Object> attr;

	@Override
	public String toString() {
		return Objects.toStringHelper(this).add("docId", docId).toString();
	}

	@Override
	public Long getDocId() {
		return docId;
	}

	@Override
	public Map<String, Object> getAttr() {
		return attr;
	}

	@Override
	public <E> E get(String attrName) {
		Object value = attr.get(attrName);
		E result = null;
		if (value != null) {
			// Unchecked cast: a wrong E only fails where the caller uses the value.
			result = (E) value;
		}
		return result;
	}

}
