/*
 * Serializable form of a category association that stores the category id rather than the
 * ICategory object.
 */
package com.lorvavo.fwk.catalog.entity;

import java.io.Serializable;

public interface ICategoryCatalogEntryAssociationCache extends Serializable {

	public Long getCategoryCatalogEntryAssociationId();

	public Long getCategoryId();

	public Integer getPosition();

	public Boolean getIsDefault();
}
