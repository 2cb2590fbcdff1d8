/*
 * Builds a catalog node that carries the cached catalog fields along with a list of child
 * categories. The copying constructor fills those fields from any ICatalogCache, and the child
 * list is set separately. Both view accessors hand back this object, so changes made through
 * either view reach the same state.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.ICatalog;
import com.lorvavo.fwk.catalog.entity.ICatalogCache;
import com.lorvavo.fwk.catalog.entity.ICatalogInternal;
import com.lorvavo.fwk.catalog.entity.ICategory;

import java.util.List;

/**
 * Catalog tree root: cache data plus its child categories.
 */
public class Catalog extends CatalogCache implements ICatalogInternal {

	private static final long    serialVersionUID = 3954586807250884870L;

	private List<ICategory>      childCategories;

	public Catalog() {
		super();
	}
	
	/**
	 * childCategories starts null.
	 */
	public Catalog(ICatalogCache catalogCache) {
		super();
		
		// Assigns whatever each getter returns, with no defensive copy made here.
		this.catalogId          = catalogCache.getCatalogId();
		this.catalogTypeId      = catalogCache.getCatalogTypeId();
		this.catalogBiz         = catalogCache.getCatalogBiz();
		this.customFields       = catalogCache.getCustomFields();
		this.catalogDescriptions = catalogCache.getCatalogDescriptions();
		this.storeId             = catalogCache.getStoreId();
		this.order               = catalogCache.getOrder();
	}

	@Override
	public List<ICategory>
	getChildCategories() {
		return childCategories;
	}

	@Override
	public void
	setChildCategories(List<ICategory> childCategories) {
		// Stores the given list reference as it is; null is accepted and getChildCategories then
		// returns null.
		this.childCategories = childCategories;
	}

	/**
	 * Returns this same object, so the ICatalog and ICatalogInternal views are never separate
	 * copies.
	 */
	@Override
	public ICatalog
	getCatalog() {
		return this;
	}

	@Override
	public ICatalogInternal
	getCatalogInternal() {
		return this;
	}
}
