/*
 * Picture that also records the id of the catalog entry it belongs to; every Picture field and
 * accessor is inherited unchanged.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.IPictureByCatalogEntry;

public class PictureByCatalogEntry extends Picture implements IPictureByCatalogEntry {
	
	private Long catalogEntryId;
	
	@Override
	public Long getCatalogEntryId() {
		return catalogEntryId;
	}
	
	public void setCatalogEntryId(Long catalogEntryId) {
		this.catalogEntryId = catalogEntryId;
	}

}
