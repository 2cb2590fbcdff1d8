/*
 * Mutable bean linking an attribute id to one attribute value id, with a free-form customFields
 * string attached to that link.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.IAttributeAssociation;

public class AttributeAssociation implements IAttributeAssociation {

	private Long   attributeId;
	private Long   attributeValueId;
	/**
	 * Read by the AttributeValue constructor, which copies it onto the value built for this link.
	 */
	private String customFields;

	public AttributeAssociation() {
		super();
	}

	public Long
	getAttributeId() {
		return attributeId;
	}

	public void
	setAttributeId(Long attributeId) {
		this.attributeId = attributeId;
	}

	public Long
	getAttributeValueId() {
		return attributeValueId;
	}

	public void
	setAttributeValueId(Long attributeValueId) {
		this.attributeValueId = attributeValueId;
	}

	public String
	getCustomFields() {
		return customFields;
	}

	public void
	setCustomFields(String customFields) {
		this.customFields = customFields;
	}

}
