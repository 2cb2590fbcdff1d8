/*
 * Named schema of a given type, built from a list of schema nodes. getSchemaNodes returns the
 * stored list itself, so edits made through it change the schema; the list is null until
 * setSchemaNodes is called.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.ISchema;
import com.lorvavo.fwk.catalog.entity.ISchemaNode;

import java.util.List;

public class Schema implements ISchema {
	
	private Long schemaId;
	
	private Long schemaTypeId;
	
	private String wording;
	
	/**
	 * Order is whatever the caller supplied; nothing here sorts the nodes by their position.
	 */
	private List<ISchemaNode> schemaNodes;

	@Override
	public Long getSchemaId() {
		return schemaId;
	}

	public void setSchemaId(Long schemaId) {
		this.schemaId = schemaId;
	}

	@Override
	public Long getSchemaTypeId() {
		return schemaTypeId;
	}

	public void setSchemaTypeId(Long schemaTypeId) {
		this.schemaTypeId = schemaTypeId;
	}

	@Override
	public String getWording() {
		return wording;
	}

	public void setWording(String wording) {
		this.wording = wording;
	}

	@Override
	public List<ISchemaNode> getSchemaNodes() {
		return schemaNodes;
	}

	public void setSchemaNodes(List<ISchemaNode> schemaNodes) {
		this.schemaNodes = schemaNodes;
	}
	
}
