/*
 * Serializable value of an attribute: an id, a biz string, custom fields, an Integer order, and
 * descriptions in a map keyed by Long.
 */
package com.lorvavo.fwk.catalog.entity;

import java.io.Serializable;
import java.util.Map;

public interface IAttributeValue extends Serializable {

	Long getAttributeValueId();

	String getAttributeValueBiz();

	String getCustomFields();

	Integer getOrder();

	Map<Long, IAttributeValueDescription> getAttributeValueDescriptions();

}
