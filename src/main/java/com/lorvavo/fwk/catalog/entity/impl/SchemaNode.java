/*
 * Named, positioned group of schema attribute nodes. It reports which of its attributes are
 * discriminating by filtering its attribute nodes on their flag.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.IAttribute;
import com.lorvavo.fwk.catalog.entity.ISchemaAttributeNode;
import com.lorvavo.fwk.catalog.entity.ISchemaNode;

import java.util.ArrayList;
import java.util.List;

public class SchemaNode implements ISchemaNode {
	
	private static final long serialVersionUID = 1L;

	private Long schemaNodeId;
	private String wording;
	private Integer position;
	private List<ISchemaAttributeNode> schemaAttributeNodes;

	@Override
	public Long getSchemaNodeId() {
		return schemaNodeId;
	}

	public void setSchemaNodeId(Long schemaNodeId) {
		this.schemaNodeId = schemaNodeId;
	}

	@Override
	public String getWording() {
		return wording;
	}

	public void setWording(String wording) {
		this.wording = wording;
	}

	@Override
	public Integer getPosition() {
		return position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

	@Override
	public List<ISchemaAttributeNode> getSchemaAttributeNodes() {
		return schemaAttributeNodes;
	}

	public void setSchemaAttributeNodes(List<ISchemaAttributeNode> schemaAttributeNodes) {
		this.schemaAttributeNodes = schemaAttributeNodes;
	}

	@Override
	public List<IAttribute> getDiscriminatingAttributes() {
		// Returns a new list on every call, empty when there are no attribute nodes, so callers
		// may change it without affecting this node.
		List<IAttribute> attributes = new ArrayList<>();
		if (schemaAttributeNodes != null) {
			for (ISchemaAttributeNode schemaAttributeNode : schemaAttributeNodes) {
				// Node order is kept. For example, nodes flagged true with attribute A, null,
				// false, and true with no attribute give just [A].
				if (isDiscriminatory(schemaAttributeNode.getDiscriminatory())) {
					IAttribute attribute = schemaAttributeNode.getAttribute();
					if (attribute != null) {
						attributes.add(attribute);
					}
				}
			}
		}
		return attributes;
	}

	/**
	 * Unboxes without risk of a null error: a null flag counts as not discriminatory. Subclasses
	 * may override this test.
	 */
	protected boolean isDiscriminatory(Boolean discriminatory) {
		return discriminatory != null && discriminatory.booleanValue();
	}
	

}
