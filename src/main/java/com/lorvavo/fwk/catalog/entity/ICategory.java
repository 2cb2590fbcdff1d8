/*
 * Read view of a category with a position, a published flag, its parent, catalog, children and
 * breadcrumb, per-language descriptions, and a validity check by language id. getCategoryInternal
 * exposes the setter view.
 */
package com.lorvavo.fwk.catalog.entity;

import java.util.List;
import java.util.Map;

public interface ICategory {

	Long getCategoryId();

	Integer getPosition();

	String getCategoryBiz();

	String getCustomFields();

	Boolean getPublished();

	ICategory getParentCategory();

	ICatalog getCatalog();

	List<ICategory> getChildCategories();

	List<ICategory> getBreadcrumb();

	Map<Long, ICategoryDescription> getCategoryDescriptions();

	ICategoryInternal getCategoryInternal();

	boolean hasDescriptionInLang(Long langId);

	boolean isValid(Long langId);
}
