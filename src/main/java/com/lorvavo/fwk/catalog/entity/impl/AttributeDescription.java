/*
 * Mutable bean for one attribute description: its own id, a language id and the text.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.IAttributeDescription;

public class AttributeDescription implements IAttributeDescription {

	/**
	 * Serialization version tag for Java serialization; changing it makes previously serialized
	 * instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private Long              attributeDescriptionId;
	private Long              langId;
	private String            description;

	public AttributeDescription() {
		super();
	}

	public Long
	getAttributeDescriptionId() {
		return attributeDescriptionId;
	}

	public void
	setAttributeDescriptionId(Long attributeDescriptionId) {
		this.attributeDescriptionId = attributeDescriptionId;
	}

	public Long
	getLangId() {
		return langId;
	}

	public void
	setLangId(Long langId) {
		this.langId = langId;
	}

	public String
	getDescription() {
		return description;
	}

	public void
	setDescription(String description) {
		this.description = description;
	}

}
