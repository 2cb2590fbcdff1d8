/*
 * Adds an attribute value id to the inherited AttributeValueDescription data, so one description
 * row records the value it belongs to.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.IAttributeValueDescriptionByAttributeValueId;

public class AttributeValueDescriptionByAttributeValueId extends AttributeValueDescription
		implements IAttributeValueDescriptionByAttributeValueId {
	private Long attributeValueId;

	public AttributeValueDescriptionByAttributeValueId() {
		super();
	}

	public Long
	getAttributeValueId() {
		return attributeValueId;
	}

	public void
	setAttributeValueId(Long attributeValueId) {
		this.attributeValueId = attributeValueId;
	}

}
