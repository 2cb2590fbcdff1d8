/*
 * Adds a catalog description id to the data inherited from Description, and fixes its own
 * serialization version tag.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.ICatalogDescription;

public class CatalogDescription extends Description implements ICatalogDescription {

	/**
	 * Changing this tag breaks deserialization of previously serialized instances.
	 */
	private static final long	serialVersionUID	= 4348567695567123904L;

	private Long				catalogDescriptionId;

	public CatalogDescription() {
		super();
	}

	public Long
	getCatalogDescriptionId() {
		return catalogDescriptionId;
	}

	public void
	setCatalogDescriptionId(Long catalogDescriptionId) {
		this.catalogDescriptionId = catalogDescriptionId;
	}

}
