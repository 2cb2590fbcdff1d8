/*
 * Combines a sticker's cached data with one assignment's date range through its constructor, then
 * hands those dates out only as copies. Equality, hash code and natural ordering all use priority
 * alone, so two different stickers with the same priority count as equal.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.google.common.base.Objects;
import com.lorvavo.fwk.catalog.entity.ISticker;
import com.lorvavo.fwk.catalog.entity.IStickerCache;
import com.lorvavo.fwk.catalog.entity.IStickerCatalogEntry;

import java.util.Date;

/**
 * Sticker is sticker cache rewriting with start date and end dates of the catalog entry.
 * 
 *
 */
public class Sticker extends StickerCache implements ISticker {
	
	private static final long serialVersionUID = -2576035749663740342L;
	
	private Date startDate;
	private Date endDate;
	
	/**
	 * Fills the inherited protected fields directly from the cache. The descriptions map is shared
	 * with the cache, not copied. The dates come through the assignment's getters.
	 */
	public Sticker(IStickerCache stickerCache, IStickerCatalogEntry stickerCatalogEntry) {
		
		this.stickerId = stickerCache.getStickerId();
		this.stickerTypeId = stickerCache.getStickerTypeId();
		this.priority = stickerCache.getPriority();
		this.stickerBiz = stickerCache.getStickerBiz();
		this.stickerDescriptions = stickerCache.getStickerDescriptions();
		
		this.startDate = stickerCatalogEntry.getStartDate();
		this.endDate = stickerCatalogEntry.getEndDate();
	}

	@Override
    public Date getStartDate() {    
    	// Cloning on the way out means callers cannot change the stored date; null stays null.
    	Date date = null;
        if (startDate != null) {
            date = (Date) startDate.clone();
        }
        return date;
    }

    /**
     * Cloning on the way in means later changes to the caller's Date do not reach this sticker.
     */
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
    
	@Override
	public int compareTo(final ISticker sticker) {

		// Lower priority sorts first. A null priority on either sticker throws
		// NullPointerException.
		return this.priority.compareTo(sticker.getPriority());
	}
	
	@Override
	public boolean equals(final Object object) {
		if (object instanceof ISticker) {
			ISticker that = (ISticker) object;
			// Only priority is compared, which matches hashCode; ids, types and dates are ignored.
			// For example, two stickers with priority 3 are equal even if their ids differ.
			return Objects.equal(this.priority, that.getPriority());
		}
		return false;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// For priority 5 this gives 31 * 1 + 5 = 36. A null priority gives 31, consistent with
		// equals treating two null priorities as equal.
		result = prime * result + ((this.priority == null) ? 0 : this.priority.hashCode());
		return result;
	}

}
