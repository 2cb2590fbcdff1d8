/*
 * Flat selling row that refers to a catalog entry by id, along with a selling type, a catalog
 * entry type id and a position. Selling's constructor reads only the selling type and position
 * from it.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.ISellingCache;

public class SellingCache implements ISellingCache {

	/**
	 * This is an id, not an object; the caller resolves the entry and passes it to Selling
	 * separately.
	 */
	private Long catalogEntryId;
	private Integer sellingTypeId;
	private Integer catalogEntryTypeId;
	private Integer position;
	
	
	@Override
	public Integer getSellingTypeId() {
		return sellingTypeId;
	}

	public void setSellingTypeId(Integer sellingTypeId) {
		this.sellingTypeId = sellingTypeId;
	}

	@Override
	public Integer getCatalogEntryTypeId() {
		return catalogEntryTypeId;
	}

	public void setCatalogEntryTypeId(Integer catalogEntryTypeId) {
		this.catalogEntryTypeId = catalogEntryTypeId;
	}

	@Override
	public Integer getPosition() {
		return position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

	@Override
	public Long getCatalogEntryId() {
		return catalogEntryId;
	}

	public void setCatalogEntryId(Long catalogEntryId) {
		this.catalogEntryId = catalogEntryId;
	}

}
