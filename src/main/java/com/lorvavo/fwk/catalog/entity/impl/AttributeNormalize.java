/*
 * Lighter view of an attribute: id, business code, descriptions, the ids of its values and a list
 * of IAttributeValueNormalize entries. The copy constructor builds one from another
 * AttributeNormalize; all other filling goes through the setters. Fields are protected and the
 * copy constructor assigns them directly.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.IAttributeDescription;
import com.lorvavo.fwk.catalog.entity.IAttributeNormalize;
import com.lorvavo.fwk.catalog.entity.IAttributeValueNormalize;

import java.util.List;
import java.util.Map;

public class AttributeNormalize implements IAttributeNormalize {
	protected Map<Long, IAttributeDescription> attributeDescriptions;
	protected Long                             attributeId;
	protected String                           attributeBiz;
	protected List<IAttributeValueNormalize>   attributeNormalizeValues;
	protected List<Long>                       attributeValuesId;

	public List<Long>
	getAttributeValuesId() {
		return attributeValuesId;
	}

	public void
	setAttributeValuesId(List<Long> attributeValuesId) {
		this.attributeValuesId = attributeValuesId;
	}

	public Map<Long, IAttributeDescription>
	getAttributeDescriptions() {
		return attributeDescriptions;
	}

	public void
	setAttributeDescriptions(Map<Long, IAttributeDescription> attributeDescriptions) {
		this.attributeDescriptions = attributeDescriptions;
	}

	public AttributeNormalize() {
		super();
	}

	/**
	 * The argument must be an AttributeNormalize or a subclass, since attributeValuesId and
	 * attributeNormalizeValues are read through a cast; any other IAttributeNormalize throws
	 * ClassCastException. Both lists are assigned without copying, and attributeDescriptions is
	 * left null.
	 */
	public AttributeNormalize(IAttributeNormalize attributeNormalize) {
		this.attributeBiz              = attributeNormalize.getAttributeBiz();
		this.attributeId               = attributeNormalize.getAttributeId();
		this.attributeValuesId         = ((AttributeNormalize) attributeNormalize).getAttributeValuesId();
		this.attributeNormalizeValues  = ((AttributeNormalize) attributeNormalize).getAttributeNormalizeValues();
	}

	@Override
	public Long
	getAttributeId() {

		return attributeId;
	}

	public void
	setAttributeId(Long attributeId) {
		this.attributeId = attributeId;
	}

	@Override
	public String
	getAttributeBiz() {

		return attributeBiz;
	}

	public void
	setAttributeBiz(String attributeBiz) {
		this.attributeBiz = attributeBiz;
	}

	@Override
	public List<IAttributeValueNormalize>
	getAttributeNormalizeValues() {

		return attributeNormalizeValues;
	}

	public void
	setAttributeNormalizeValues(List<IAttributeValueNormalize> attributeNormalizeValues) {
		this.attributeNormalizeValues = attributeNormalizeValues;
	}

}
