package com.lorvavo.fwk.catalog.entity;

import java.util.List;
import java.util.Map;

/**
 * Mutable catalog; there is no setter for order, so getOrder() cannot be changed through this
 * interface.
 */
public interface ICatalogInternal extends ICatalog {
	// ******************
	// U p d a t e r
	// ******************

	void setCatalogId(Long catalogId);

	void setStoreId(Long storeId);

	void setCatalogTypeId(Integer catalogTypeId);

	void setCatalogBiz(String catalogBiz);

	void setCustomFields(String customFields);

	void setCatalogDescriptions(Map<Long, ICatalogDescription> catalogDescriptions);

	void setChildCategories(List<ICategory> childCategories);

	// ------------------
	// M è r e
	// ------------------
	// Mother's redefinition
	ICatalog getCatalog();

}
