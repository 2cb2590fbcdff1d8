/*
 * Holds a domain pattern plus a map of Long parameters keyed by name. The store, catalog and
 * language accessors read and write fixed keys in that map, and getParameters returns that same
 * live map, so it reflects every setter call.
 */
package com.lorvavo.fwk.web.common.bean;

import java.util.HashMap;
import java.util.Map;

public class DefaultParametersDomain {

	protected String domainPattern;

	/**
	 * Setters put null as a value rather than removing the key, so after setStoreId(null) the map
	 * still contains storeId, mapped to null.
	 */
	protected Map<String, Long> parameters = new HashMap<String, Long>();

	public String getDomainPattern() {
		return domainPattern;
	}

	public void setDomainPattern(String domainPattern) {
		this.domainPattern = domainPattern;
	}

	public Long getStoreId() {
		return parameters.get("storeId");
	}

	public void setStoreId(Long storeId) {
		this.parameters.put("storeId", storeId);
	}

	public Long getCatalogId() {
		return parameters.get("catalogId");
	}

	public void setCatalogId(Long catalogId) {
		this.parameters.put("catalogId", catalogId);
	}

	public Long getLangId() {
		return parameters.get("langId");
	}

	public void setLangId(Long langId) {
		this.parameters.put("langId", langId);
	}

	public Map<String, Long> getParameters() {
		return parameters;
	}

}
