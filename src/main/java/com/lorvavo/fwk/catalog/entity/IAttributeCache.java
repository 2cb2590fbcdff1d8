/*
 * Serializable read view of an attribute with the same id, type, biz and flag getters as
 * IAttribute, but with no value list and no add method.
 */
package com.lorvavo.fwk.catalog.entity;

import java.io.Serializable;
import java.util.Map;

public interface IAttributeCache extends Serializable {

	Long getAttributeId();

	Integer getAttributeTypeId();

	String getAttributeBiz();

	Boolean getMultilingual();

	Boolean getFacet();

	Boolean getPromotion();

	Boolean getSearch();

	Boolean getList();

	Boolean getSheet();

	Boolean getQuickView();

	Boolean getComparable();

	Map<Long, IAttributeDescription> getAttributeDescriptions();

}
