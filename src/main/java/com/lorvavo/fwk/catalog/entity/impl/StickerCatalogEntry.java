/*
 * Assignment of a sticker to a catalog entry, both by id, for a date range. Each date is cloned on
 * every read and write, so no caller holds the stored Date. The deprecated lowercase accessors
 * reach the same fields, either through the camel-case getters or with the same cloning.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.IStickerCatalogEntry;

import java.util.Date;

public class StickerCatalogEntry implements IStickerCatalogEntry {

	private Long stickerId;
	private Long catalogEntryId;
	private Date startDate;
	private Date endDate;

	/* (non-Javadoc)
	 * @see IStickerCatalogEntry#getStickerId()
	 */
	@Override
	public Long getStickerId() {
		return stickerId;
	}
	
	public void setStickerId(Long stickerId) {
		this.stickerId = stickerId;
	}
	
	/* (non-Javadoc)
	 * @see IStickerCatalogEntry#getStartdate()
	 */
	@Override
	@Deprecated
	public Date getStartdate() {
		// Delegates, so both spellings return an independent copy of the same value.
		return getStartDate();
	}
	
	@Deprecated
	public void setStartdate(Date startdate) {
		// Writes the same field as setStartDate, with the same null check and clone, so either
		// setter may be used.
		Date date = null;
		if (startdate != null) {
			date = (Date) startdate.clone();
		}
		this.startDate = date;
	}
	
	/* (non-Javadoc)
	 * @see IStickerCatalogEntry#getEnddate()
	 */
	@Override
	@Deprecated
	public Date getEnddate() {
		return getEndDate();
	}
	
	@Deprecated
	public void setEnddate(Date enddate) {
		// Writes the same field as setEndDate, with the same null check and clone.
		Date date = null;
		if (enddate != null) {
			date = (Date) enddate.clone();
		}
		this.endDate = date;
	}
	
	@Override
	public Long getCatalogEntryId() {
		return catalogEntryId;
	}
	
	public void setCatalogEntryId(Long catalogEntryId) {
		this.catalogEntryId = catalogEntryId;
	}

	@Override
	public Date getStartDate() {
		// For example, calling setTime on the returned Date leaves the stored start date
		// unchanged.
		Date date = null;
		if (startDate != null) {
			date = (Date) startDate.clone();
		}
		return date;
	}
	
	public void setStartDate(Date startDate) {
		Date date = null;
		if (startDate != null) {
			date = (Date) startDate.clone();
		}
		this.startDate = date;
	}
	
	@Override
	public Date getEndDate() {
		Date date = null;
		if (endDate != null) {
			date = (Date) endDate.clone();
		}
		return date;
	}
	
	public void setEndDate(Date endDate) {
		Date date = null;
		if (endDate != null) {
			date = (Date) endDate.clone();
		}
		this.endDate = date;
	}

}
