/*
 * Pairs a selling type and position with a catalog entry object. It is built either empty and
 * filled through setters, or from a cached selling row plus an entry that the caller has already
 * resolved.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.ICatalogEntry;
import com.lorvavo.fwk.catalog.entity.ISelling;
import com.lorvavo.fwk.catalog.entity.ISellingCache;

public class Selling implements ISelling {
	
	private Integer sellingTypeId;
	private Integer position;
	private ICatalogEntry catalogEntry;
	
	public Selling() {
		
	}
	
	/**
	 * Copies only the type and position from the cache row; its catalog entry id and entry type id
	 * are not kept. A null cache row throws NullPointerException.
	 */
	public Selling(ISellingCache sellingCache, ICatalogEntry catalogEntry) {
		sellingTypeId = sellingCache.getSellingTypeId();
		position = sellingCache.getPosition();
		this.catalogEntry = catalogEntry;
	}

	@Override
	public Integer getSellingTypeId() {
		return sellingTypeId;
	}

	public void setSellingTypeId(Integer sellingTypeId) {
		this.sellingTypeId = sellingTypeId;
	}

	@Override
	public Integer getPosition() {
		return position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

	@Override
	public ICatalogEntry getCatalogEntry() {
		return catalogEntry;
	}

	public void setCatalogEntry(ICatalogEntry catalogEntry) {
		this.catalogEntry = catalogEntry;
	}

}
