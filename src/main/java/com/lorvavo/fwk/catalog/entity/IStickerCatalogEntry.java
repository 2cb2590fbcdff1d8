/*
 * Ties a sticker id to a catalog entry id with start and end dates, each date exposed through two
 * getters that differ only in capitalization.
 */
package com.lorvavo.fwk.catalog.entity;

import java.util.Date;

public interface IStickerCatalogEntry {
	public Long getStickerId();

	/**
	 * use getStartDate() instead
	 */
	@Deprecated
	public Date getStartdate();

	/**
	 * use getEndDate() instead
	 */
	@Deprecated
	public Date getEnddate();

	public Long getCatalogEntryId();

	public Date getStartDate();

	public Date getEndDate();

}
