/*
 * Serializable composition row that names the parent and child entries by id, with composition and
 * entry type ids, position and quantity.
 */
package com.lorvavo.fwk.catalog.entity;

import java.io.Serializable;

public interface ICompositionCache extends Serializable {

	Long getParentCatalogEntryId();

	Long getChildCatalogEntryId();

	Integer getCompositionTypeId();

	Integer getCatalogEntryTypeId();

	Integer getPosition();

	Integer getQuantity();
}
