package com.lorvavo.fwk.common.entity.impl;

import com.lorvavo.fwk.common.enumeration.AttributeSpecificType;

import java.io.Serializable;

/**
 * 
 * Objet contenant un attribut custom. Comparable à une clef-value.
 *
 * @param <E>
 */
@Deprecated
public class SpecificAttribute<E> implements Serializable {
	private static final long serialVersionUID = 1L;
	protected String fieldName;
	protected E value;
	protected AttributeSpecificType type;

	/**
	 * Ajouter un nom et un type à l'attribut spec
	 * 
	 * @param fieldName
	 * @param type
	 */
	public SpecificAttribute(String fieldName, AttributeSpecificType type) {
		super();
		this.fieldName = fieldName;
		this.type = type;
	}

	public SpecificAttribute(String fieldName) {
		super();
		this.fieldName = fieldName;
	}

	public SpecificAttribute() {
		super();
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public E getValue() {
		return value;
	}

	public void setValue(E value) {
		this.value = value;
	}

	/**
	 * @return the type
	 */
	public AttributeSpecificType getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(AttributeSpecificType type) {
		this.type = type;
	}
}
