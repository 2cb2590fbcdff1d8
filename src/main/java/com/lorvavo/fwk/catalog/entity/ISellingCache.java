/*
 * Serializable selling row that names the linked entry by id, along with its entry type id.
 */
package com.lorvavo.fwk.catalog.entity;

import java.io.Serializable;

public interface ISellingCache extends Serializable {

	Integer getSellingTypeId();

	Integer getCatalogEntryTypeId();

	Integer getPosition();

	Long getCatalogEntryId();

}
