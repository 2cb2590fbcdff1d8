/*
 * Serializable flattened category that holds parent and catalog ids instead of objects, plus a
 * hierarchical ids string. It is Comparable, so sorted collections order instances by its
 * compareTo.
 */
package com.lorvavo.fwk.catalog.entity;

import java.io.Serializable;
import java.util.Map;

public interface ICategoryCache extends Comparable<ICategoryCache>, Serializable {

	Long getCategoryId();

	Long getParentCategoryId();

	Long getCatalogId();

	Integer getPosition();

	String getCategoryBiz();

	String getCustomFields();

	String getHierarchicalIds();

	Boolean getPublished();

	Map<Long, ICategoryDescription> getCategoryDescriptions();

	boolean isValid(Long langId);
}
