/*
 * Pairs a composition type, position and quantity with a catalog entry object. It is built either
 * empty and filled through setters, or from a cached composition row plus a catalog entry that the
 * caller has already resolved.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.ICatalogEntry;
import com.lorvavo.fwk.catalog.entity.IComposition;
import com.lorvavo.fwk.catalog.entity.ICompositionCache;

public class Composition implements IComposition {

	private Integer compositionTypeId;
	private Integer position;
	private Integer quantity;
	
	private ICatalogEntry catalogEntry;
	
	public Composition() {
		
	}
	
	/**
	 * Copies only type, position and quantity from the cache row; its parent id, child id and
	 * entry type id are not kept here. The entry is taken as passed. A null cache row throws
	 * NullPointerException.
	 */
	public Composition(ICompositionCache compositionCache, ICatalogEntry catalogEntry) {
		compositionTypeId = compositionCache.getCompositionTypeId();
		position = compositionCache.getPosition();
		quantity = compositionCache.getQuantity();
		this.catalogEntry = catalogEntry;
	}
	
	@Override
	public Integer getCompositionTypeId() {
		return compositionTypeId;
	}

	public void setCompositionTypeId(Integer compositionTypeId) {
		this.compositionTypeId = compositionTypeId;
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
	public ICatalogEntry getCatalogEntry() {
		return catalogEntry;
	}
	
	public void setCatalogEntry(ICatalogEntry catalogEntry) {
		this.catalogEntry = catalogEntry;
	}
}
