/*
 * Serializable read view of an attribute value that, unlike IAttributeValue, carries the id of its
 * attribute and has no custom fields.
 */
package com.lorvavo.fwk.catalog.entity;

import java.io.Serializable;
import java.util.Map;

public interface IAttributeValueCache extends Serializable {

	Long getAttributeValueId();

	Long getAttributeId();

	String getAttributeValueBiz();

	Integer getOrder();

	Map<Long, IAttributeValueDescription> getAttributeValueDescriptions();

}
