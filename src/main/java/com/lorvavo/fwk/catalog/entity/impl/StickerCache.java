/*
 * Cached sticker data: id, type, priority, a code string and descriptions keyed by Long, read and
 * written through plain accessors with no checks or copies. The fields are protected so that
 * Sticker can fill them directly in its constructor.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.IStickerCache;
import com.lorvavo.fwk.catalog.entity.IStickerDescription;

import java.util.Map;

public class StickerCache implements IStickerCache {
	
	private static final long serialVersionUID = 7992744159108110983L;
	
	protected Long stickerId;
	protected Integer stickerTypeId;
	/**
	 * Sticker uses this value alone for equals, hashCode and compareTo, so a null here makes
	 * compareTo throw for stickers built from this cache.
	 */
	protected Integer priority;
	protected String stickerBiz;
	/**
	 * Stored and returned as the same map instance, so Sticker objects built from this cache share
	 * it and see changes made through either one.
	 */
	protected Map<Long, IStickerDescription> stickerDescriptions;
	
    /* (non-Javadoc)
     * @see IStickerCache#getStickerId()
     */
    @Override
    public Long getStickerId() {
        return stickerId;
    }
    
    public void setStickerId(Long stickerId) {
        this.stickerId = stickerId;
    }
    
    /* (non-Javadoc)
     * @see IStickerCache#getStickerTypeId()
     */
    @Override
    public Integer getStickerTypeId() {
        return stickerTypeId;
    }
    
    public void setStickerTypeId(Integer stickerTypeId) {
        this.stickerTypeId = stickerTypeId;
    }

    /* (non-Javadoc)
     * @see IStickerCache#getPriority()
     */
    @Override
    public Integer getPriority() {
        return priority;
    }
    
    public void setPriority(Integer priority) {
        this.priority = priority;
    }
    
    /* (non-Javadoc)
     * @see IStickerCache#getStickerBiz()
     */
    @Override
    public String getStickerBiz() {
        return stickerBiz;
    }
    
    public void setStickerBiz(String stickerBiz) {
        this.stickerBiz = stickerBiz;
    }
    
    /* (non-Javadoc)
     * @see IStickerCache#getStickerDescriptions()
     */
    @Override
    public Map<Long, IStickerDescription> getStickerDescriptions() {
        return stickerDescriptions;
    }
    
    public void setStickerDescriptions(Map<Long, IStickerDescription> stickerDescriptions) {
        this.stickerDescriptions = stickerDescriptions;
    }

}
