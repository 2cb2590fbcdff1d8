/*
 * Mutable holder for one attribute value's shared data: its id, the owning attribute's id,
 * business code, order and descriptions. AttributeValue's two-argument constructor reads
 * everything from it except attributeId.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.IAttributeValueCache;
import com.lorvavo.fwk.catalog.entity.IAttributeValueDescription;

import java.util.Map;

public class AttributeValueCache implements IAttributeValueCache {
	private Long                                attributeValueId;
	/**
	 * Not read by AttributeValue's constructor, so an AttributeValue built from this entry carries
	 * no attribute id.
	 */
	private Long                                attributeId;
	private String                              attributeValueBiz;
	/**
	 * Integer order passed unchanged to AttributeValue; a null order stays null there.
	 */
	private Integer                             order;

	private Map<Long, IAttributeValueDescription> attributeValueDescriptions;

	public AttributeValueCache() {
		super();
	}

	@Override
	public Long
	getAttributeValueId() {
		return attributeValueId;
	}

	public void
	setAttributeValueId(Long attributeValueId) {
		this.attributeValueId = attributeValueId;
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
	getAttributeValueBiz() {
		return attributeValueBiz;
	}

	public void
	setAttributeValueBiz(String attributeValueBiz) {
		this.attributeValueBiz = attributeValueBiz;
	}

	@Override
	public Map<Long, IAttributeValueDescription>
	getAttributeValueDescriptions() {
		// Returns the map itself, so AttributeValue instances built from this entry share it.
		return attributeValueDescriptions;
	}

	public void
	setAttributeValueDescriptions(Map<Long, IAttributeValueDescription> attributeValueDescriptions) {
		this.attributeValueDescriptions = attributeValueDescriptions;
	}

	public void
	setOrder(Integer order) {
		this.order = order;
	}

	@Override
	public Integer
	getOrder() {
		return this.order;
	}
}
