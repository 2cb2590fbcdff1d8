/*
 * Adds a catalog entry id to an attribute association, tying the attribute and value pair to one
 * entry.
 */
package com.lorvavo.fwk.catalog.entity;

public interface IAttributeAssociationByCatalogEntry extends IAttributeAssociation {

	public Long getCatalogEntryId();

}
