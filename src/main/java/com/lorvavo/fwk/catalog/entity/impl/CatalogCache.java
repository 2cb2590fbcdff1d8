/*
 * Mutable holder for one catalog's cached data: ids, store, type, business code, custom fields,
 * order, and descriptions keyed by language id. Besides getters and setters, it answers
 * hasDescriptionInLang, which looks up the given key in the description map.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.ICatalogCache;
import com.lorvavo.fwk.catalog.entity.ICatalogDescription;

import java.util.Map;

public class CatalogCache implements ICatalogCache {

	private static final long                     serialVersionUID = 1L;
	protected Long                                catalogId;
	protected Long                                storeId;
	protected Integer                             catalogTypeId;
	protected String                              catalogBiz;
	protected String                              customFields;
	protected Long                                order;

	protected Map<Long, ICatalogDescription> catalogDescriptions;

	@Override
	public Long
	getCatalogId() {
		return this.catalogId;
	}

	public void
	setCatalogId(Long catalogId) {
		this.catalogId = catalogId;
	}

	@Override
	public Integer
	getCatalogTypeId() {
		return this.catalogTypeId;
	}

	public void
	setCatalogTypeId(Integer catalogTypeId) {
		this.catalogTypeId = catalogTypeId;
	}

	@Override
	public String
	getCatalogBiz() {
		return catalogBiz;
	}

	public void
	setCatalogBiz(String catalogBiz) {
		this.catalogBiz = catalogBiz;
	}

	@Override
	public String
	getCustomFields() {
		return customFields;
	}

	public void
	setCustomFields(String customFields) {
		this.customFields = customFields;
	}

	@Override
	public Map<Long, ICatalogDescription>
	getCatalogDescriptions() {
		return this.catalogDescriptions;
	}

	public void
	setCatalogDescriptions(Map<Long, ICatalogDescription> catalogDescriptions) {
		this.catalogDescriptions = catalogDescriptions;
	}

	@Override
	public Long
	getStoreId() {
		return storeId;
	}

	public void
	setStoreId(Long storeId) {
		this.storeId = storeId;
	}

	@Override
	public Long
	getOrder() {
		return order;
	}

	public void
	setOrder(Long order) {
		this.order = order;
	}

	/**
	 * Returns false when langId is null, when no map is set, or when the map has no entry or a
	 * null entry under langId; otherwise it returns true. For example, with descriptions under
	 * keys 1 and 2, a call with 2 gives true, while 3 or null gives false.
	 */
	@Override
	public boolean
	hasDescriptionInLang(Long langId) {
		return null == langId || null == this.catalogDescriptions || null == this.catalogDescriptions.get(langId) ? false
				: true;
	}

}
