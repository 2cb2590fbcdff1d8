/*
 * Places one attribute at a position inside a schema node and flags whether it is discriminatory.
 * SchemaNode reads the flag and the attribute object when it builds its list of discriminating
 * attributes.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.IAttribute;
import com.lorvavo.fwk.catalog.entity.ISchemaAttributeNode;

public class SchemaAttributeNode implements ISchemaAttributeNode {

	private static final long serialVersionUID = 1L;

	private Long schemaAttributeNodeId;
	/**
	 * Kept apart from the attribute field: setting one does not update the other, so both must be
	 * filled when they need to agree.
	 */
	private Long attributeId;
	private Integer position;
	/**
	 * Boxed Boolean, so it may be null; SchemaNode treats null the same as false.
	 */
	private Boolean discriminatory;

	private IAttribute attribute;
	
	@Override
	public Long getSchemaAttributeNodeId() {
		return schemaAttributeNodeId;
	}

	public void setSchemaAttributeNodeId(Long schemaAttributeNodeId) {
		this.schemaAttributeNodeId = schemaAttributeNodeId;
	}

	public Long getAttributeId() {
		return attributeId;
	}

	public void setAttributeId(Long attributeId) {
		this.attributeId = attributeId;
	}

	@Override
	public Integer getPosition() {
		return position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

	@Override
	public Boolean getDiscriminatory() {
		return discriminatory;
	}

	public void setDiscriminatory(Boolean discriminatory) {
		this.discriminatory = discriminatory;
	}

	@Override
	public IAttribute getAttribute() {
		return attribute;
	}

	public void setAttribute(IAttribute attribute) {
		this.attribute = attribute;
	}

}
