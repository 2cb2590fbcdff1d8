/*
 * Places a catalog entry in a category with a position and a default flag.
 */
package com.lorvavo.fwk.catalog.entity;

public interface ICategoryCatalogEntryAssociation {

	Long getCategoryCatalogEntryAssociationId();

	Integer getPosition();

	Boolean getIsDefault();

	ICategory getCategory();

}
