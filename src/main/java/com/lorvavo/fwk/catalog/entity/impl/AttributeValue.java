/*
 * Represents one value of an attribute as it appears on a specific link. Identity, business code,
 * order and descriptions come from a shared IAttributeValueCache entry, while customFields comes
 * from the IAttributeAssociation that attaches the value. The two-argument constructor merges
 * those two sources; the no-argument one leaves everything null for setter-based filling. Fields
 * are protected, and AttributeValueNormalize assigns them directly.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.IAttributeAssociation;
import com.lorvavo.fwk.catalog.entity.IAttributeValue;
import com.lorvavo.fwk.catalog.entity.IAttributeValueCache;
import com.lorvavo.fwk.catalog.entity.IAttributeValueDescription;

import java.util.Map;

public class AttributeValue implements IAttributeValue {

	private static final long                   serialVersionUID = 1L;

	protected Long                              attributeValueId;
	protected String                            attributeValueBiz;
	protected String                            customFields;
	protected Integer                           order;

	protected Map<Long, IAttributeValueDescription> attributeValueDescriptions;

	public AttributeValue() {
		super();
	}

	/**
	 * Both arguments must be non-null, or the first getter call on them throws
	 * NullPointerException. The descriptions map is assigned as returned and is not copied here.
	 */
	public AttributeValue(IAttributeValueCache attributeValueCache, IAttributeAssociation attributeAssociation) {

		this.attributeValueId           = attributeValueCache.getAttributeValueId();
		this.attributeValueBiz          = attributeValueCache.getAttributeValueBiz();
		this.attributeValueDescriptions = attributeValueCache.getAttributeValueDescriptions();

		this.order                      = attributeValueCache.getOrder();

		// Only this field comes from the association, so two links to the same cached value yield
		// values that differ only in customFields.
		this.customFields               = attributeAssociation.getCustomFields();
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
	getAttributeValueBiz() {
		return attributeValueBiz;
	}

	public void
	setAttributeValueBiz(String attributeValueBiz) {
		this.attributeValueBiz = attributeValueBiz;
	}

	public String
	getCustomFields() {
		return customFields;
	}

	public void
	setCustomFields(String customFields) {
		this.customFields = customFields;
	}

	@Override
	public Map<Long, IAttributeValueDescription>
	getAttributeValueDescriptions() {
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
