/*
 * Picture that also carries the id of its catalog entry.
 */
package com.lorvavo.fwk.catalog.entity;

public interface IPictureByCatalogEntry extends com.lorvavo.fwk.catalog.entity.IPicture {
	public Long getCatalogEntryId();
}
