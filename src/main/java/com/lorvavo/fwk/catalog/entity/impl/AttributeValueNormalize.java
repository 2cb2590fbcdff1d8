/*
 * Attribute value that can also hold a list of child values.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.IAttributeValue;
import com.lorvavo.fwk.catalog.entity.IAttributeValueNormalize;

import java.util.List;

public class AttributeValueNormalize extends AttributeValue implements IAttributeValueNormalize {

	protected List<IAttributeValue> childs;

	public AttributeValueNormalize() {
		super();
	}

	/**
	 * Copies the five AttributeValue fields from the argument through its getters, assigning the
	 * descriptions map as returned without copying it here. childs is left null until setChilds is
	 * called.
	 */
	public AttributeValueNormalize(IAttributeValue attributValue) {
		this.attributeValueBiz          = attributValue.getAttributeValueBiz();
		this.attributeValueId           = attributValue.getAttributeValueId();
		this.customFields               = attributValue.getCustomFields();
		this.order                      = attributValue.getOrder();
		this.attributeValueDescriptions = attributValue.getAttributeValueDescriptions();
	}

	public void
	setChilds(List<IAttributeValue> childs) {
		this.childs = childs;
	}

	@Override
	public List<IAttributeValue>
	getChilds() {
		return childs;
	}
}
