package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.ICatalogEntryCache;
import com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription;

import java.util.Date;
import java.util.Map;

/**
 * Serializable snapshot of a catalog entry's own fields. CatalogEntry is built from it through its
 * constructor, and the related data is attached afterwards on that object.
 */
public class CatalogEntryCache implements ICatalogEntryCache {
    /**
     * Fixed serialization id. Changing it makes instances serialized with the current value
     * unreadable.
     */
    private static final long serialVersionUID = -7245392542571920211L;

    private Long catalogEntryId;
    private Long schemaBizId;
    private Long schemaWebId;
    private Long inventoryId;
    private Integer catalogEntryTypeId;
    private Integer lifeCycleId;
    private String catalogEntryBiz;
    private String titleBiz;
    private String ean;
    private Date startDate;
    private Date endDate;
    private Boolean published;
    private Boolean buyable;
    private Map<Long, ICatalogEntryDescription> catalogEntryDescriptions;

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntryCache#getCatalogEntryId()
     */
    public Long getCatalogEntryId() {
        return this.catalogEntryId;
    }

    /**
     * @set catalogEntryId
     */
    public void setCatalogEntryId(Long catalogEntryId) {
        this.catalogEntryId = catalogEntryId;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntryCache#getSchemaBizId()
     */
    public Long getSchemaBizId() {
        return this.schemaBizId;
    }

    /**
     * @set schemaBizId
     */
    public void setSchemaBizId(Long schemaBizId) {
        this.schemaBizId = schemaBizId;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntryCache
     */
    public Long getSchemaWebId() {
        return this.schemaWebId;
    }

    /**
     * @set schemaWebId
     */
    public void setSchemaWebId(Long schemaWebId) {
        this.schemaWebId = schemaWebId;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntryCache
     */
    public Long getInventoryId() {
        return this.inventoryId;
    }

    /**
     * @set inventoryId
     */
    public void setInventoryId(Long inventoryId) {
        this.inventoryId = inventoryId;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntryCache#getCatalogEntryTypeId()
     */
    public Integer getCatalogEntryTypeId() {
        return this.catalogEntryTypeId;
    }

    /**
     * @set catalogEntryTypeId
     */
    public void setCatalogEntryTypeId(Integer catalogEntryTypeId) {
        this.catalogEntryTypeId = catalogEntryTypeId;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntryCache#getCatalogEntryBiz()
     */
    public String getCatalogEntryBiz() {
        return this.catalogEntryBiz;
    }

    /**
     * @set catalogEntryBiz
     */
    public void setCatalogEntryBiz(String catalogEntryBiz) {
        this.catalogEntryBiz = catalogEntryBiz;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntryCache#getTitleBiz()
     */
    public String getTitleBiz() {
        return this.titleBiz;
    }

    /**
     * @set titleBiz
     */
    public void setTitleBiz(String titleBiz) {
        this.titleBiz = titleBiz;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntryCache#getEan()
     */
    public String getEan() {
        return this.ean;
    }

    /**
     * @set ean
     */
    public void setEan(String ean) {
        this.ean = ean;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntryCache#getEndDate()
     */
    public Date getEndDate() {
        // Returns a copy so that callers cannot mutate the cached end date. A null date stays
        // null.
        Date date = null;
        if (this.endDate != null) {
            date = new Date(this.endDate.getTime());
        }
        return date;
    }

    /**
     * @set endDate
     */
    public void setEndDate(Date endDate) {
        Date date = null;
        if (endDate != null) {
            // Copies by clone() while the other date setters use new Date(getTime()). clone()
            // keeps a Date subclass such as java.sql.Timestamp as that subclass, whereas the
            // constructor copy always yields a plain Date.
            date = (Date) endDate.clone();
        }
        this.endDate = date;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntryCache#getCatalogEntryDescriptions()
     */
    public Map<Long, ICatalogEntryDescription> getCatalogEntryDescriptions() {
        return this.catalogEntryDescriptions;
    }

    /**
     * @set catalogEntryDescriptions
     */
    public void setCatalogEntryDescriptions(Map<Long, ICatalogEntryDescription> catalogEntryDescriptions) {
        this.catalogEntryDescriptions = catalogEntryDescriptions;
    }

    /**
     * Returns the lifeCycleId value.
     */
    public Integer getLifeCycleId() {
        return this.lifeCycleId;
    }

    /**
     * Set the lifeCycleId value.
     *
     * @param lifeCycleId The lifeCycleId to set.
     */
    public void setLifeCycleId(Integer lifeCycleId) {
        this.lifeCycleId = lifeCycleId;
    }

    /**
     * Returns the startDate value.
     */
    public Date getStartDate() {
        Date date = null;
        if (this.startDate != null) {
            date = new Date(this.startDate.getTime());
        }
        return date;
    }

    /**
     * Set the startDate value.
     *
     * @param startDate The startDate to set.
     */
    public void setStartDate(Date startDate) {
        // Stores a copy so that later changes to the caller's Date do not alter the cached value.
        Date date = null;
        if (startDate != null) {
            date = new Date(startDate.getTime());
        }
        this.startDate = date;
    }

    /**
     * Returns the published value.
     */
    public Boolean getPublished() {
        return this.published;
    }

    /**
     * Set the published value.
     *
     * @param published The published to set.
     */
    public void setPublished(Boolean published) {
        this.published = published;
    }

    /**
     * Returns the buyable value.
     */
    public Boolean getBuyable() {
        return this.buyable;
    }

    /**
     * Set the buyable value.
     *
     * @param buyable The buyable to set.
     */
    public void setBuyable(Boolean buyable) {
        this.buyable = buyable;
    }

    /**
     * Returns true si la description dans la langue donnée en paramètre est non nulle.
     */
    public boolean containsDescriptionInLang(Long langId) {
        // False when the map itself is null, and also when the language key is present but mapped
        // to null. Only a non-null description counts.
        return catalogEntryDescriptions != null && catalogEntryDescriptions.get(langId) != null;
    }
}
