/*
 * Writable view of a category: it reaches back through getCategory, exposes the parent and catalog
 * ids and the hierarchical ids string, and declares setters, including ones for the parent,
 * children, breadcrumb and catalog links.
 */
package com.lorvavo.fwk.catalog.entity;

import java.util.List;
import java.util.Map;

public interface ICategoryInternal extends ICategory {

	// Mother
	ICategory getCategory();

	// Toolbox
	String getHierarchicalIds();

	// Resolver
	void setParentCategoryId(Long parentCategoryId);

	Long getParentCategoryId();

	Long getCatalogId();

	void setCatalogId(Long catalogId);

	void setCategoryId(Long categoryId);

	void setPosition(Integer position);

	void setCategoryBiz(String categoryBiz);

	void setCustomFields(String customFields);

	void setPublished(Boolean published);

	/**
	 * The parent is held both as an id and as an ICategory object, each with its own setter.
	 */
	void setParentCategory(ICategory parentCategory);

	void setChildCategories(List<ICategory> childCategories);

	void setBreadcrumb(List<ICategory> breadcrumb);

	void setCategoryDescriptions(Map<Long, ICategoryDescription> categoryDescriptions);

	void setHierarchicalIds(String hierarchicalIds);

	void setCatalog(ICatalog catalog);

}
