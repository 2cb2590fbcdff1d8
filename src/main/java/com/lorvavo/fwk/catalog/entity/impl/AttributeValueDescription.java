/*
 * Holds the text and picture of one attribute value in one language, identified by langId. Getters
 * and setters store and return values as they are, with no checks.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.IAttributeValueDescription;

/**
 * Texte d'une valeur d'attribut dans une langue (langId), avec son image.
 */
public class AttributeValueDescription implements IAttributeValueDescription {

	private static final long serialVersionUID = 1L;

	private Long              attributeValueDescriptionId;
	/**
	 * Language id that the description and picture belong to.
	 */
	private Long              langId;
	private String            description;
	private String            picture;

	/**
	 * Leaves every field null until the setters fill them, so any getter may return null.
	 */
	public AttributeValueDescription() {
		super();
	}

	public Long
	getAttributeValueDescriptionId() {
		return attributeValueDescriptionId;
	}

	public void
	setAttributeValueDescriptionId(Long attributeValueDescriptionId) {
		this.attributeValueDescriptionId = attributeValueDescriptionId;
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

	public String
	getPicture() {
		return picture;
	}

	public void
	setPicture(String picture) {
		this.picture = picture;
	}

}
