/*
 * Catalog with its child categories, plus a getCatalogInternal accessor that returns the
 * setter-bearing ICatalogInternal view.
 */
package com.lorvavo.fwk.catalog.entity;

import java.util.List;

public interface ICatalog extends ICatalogCache {

	// Mother
	List<ICategory> getChildCategories();

	// Mother
	ICatalogInternal getCatalogInternal();
}
