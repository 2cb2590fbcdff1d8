/*
 * Flat composition row that names both ends of a parent-child link by id rather than by object,
 * together with the composition type, a catalog entry type id, a position and a quantity.
 * Composition's constructor reads only the type, position and quantity from it; the ids and entry
 * type stay here.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.ICompositionCache;

public class CompositionCache implements ICompositionCache {

	/**
	 * These are ids, not object references, so the caller must resolve them to catalog entries
	 * itself; Composition's constructor expects the entry to be passed in separately.
	 */
	private Long parentCatalogEntryId;
	private Long childCatalogEntryId;
	private Integer compositionTypeId;
	private Integer catalogEntryTypeId;
	private Integer position;
	private Integer quantity;
	
	
	@Override
	public Integer getCompositionTypeId() {
		return compositionTypeId;
	}

	public void setCompositionTypeId(Integer compositionTypeId) {
		this.compositionTypeId = compositionTypeId;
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
	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	@Override
	public Long getParentCatalogEntryId() {
		return parentCatalogEntryId;
	}

	public void setParentCatalogEntryId(Long parentCatalogEntryId) {
		this.parentCatalogEntryId = parentCatalogEntryId;
	}

	@Override
	public Long getChildCatalogEntryId() {
		return childCatalogEntryId;
	}

	public void setChildCatalogEntryId(Long childCatalogEntryId) {
		this.childCatalogEntryId = childCatalogEntryId;
	}
	
}
