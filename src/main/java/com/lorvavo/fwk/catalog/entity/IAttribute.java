/*
 * Read-and-add contract for a catalog attribute: an id, a type id, a biz string, eight boxed
 * Boolean flags that the type allows to be null, descriptions in a map keyed by Long, and a list
 * of values that addAttributeValues adds to.
 */
package com.lorvavo.fwk.catalog.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface IAttribute extends Serializable {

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

	List<IAttributeValue> getAttributeValues();

	void addAttributeValues(IAttributeValue attributeValue);

}
