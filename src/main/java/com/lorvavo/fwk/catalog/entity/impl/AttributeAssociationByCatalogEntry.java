/*
 * Adds the catalog entry id to the attribute-to-value link inherited from AttributeAssociation, so
 * one row records which entry carries which value.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.IAttributeAssociationByCatalogEntry;

public class AttributeAssociationByCatalogEntry extends AttributeAssociation implements IAttributeAssociationByCatalogEntry {
	private Long catalogEntryId;

	public AttributeAssociationByCatalogEntry() {
		super();
	}

	public Long
	getCatalogEntryId() {
		return catalogEntryId;
	}

	public void
	setCatalogEntryId(Long catalogEntryId) {
		this.catalogEntryId = catalogEntryId;
	}

}
