/*
 * Normalized attribute value with an id, a biz string and descriptions; its children come back as
 * plain IAttributeValue items, which have no children getter, so nesting stops one level down.
 */
package com.lorvavo.fwk.catalog.entity;

import java.util.List;
import java.util.Map;

public interface IAttributeValueNormalize {

	Long getAttributeValueId();

	String getAttributeValueBiz();

	List<IAttributeValue> getChilds();

	Map<Long, IAttributeValueDescription> getAttributeValueDescriptions();
}
