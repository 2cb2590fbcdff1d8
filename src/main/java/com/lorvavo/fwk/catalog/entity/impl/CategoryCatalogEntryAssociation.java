/*
 * Links a catalogue entry's placement to one category, carrying the association id, a position and
 * a default flag alongside the resolved ICategory object. The constructor takes the scalar values
 * from an ICategoryCatalogEntryAssociationCache and the category as a separate argument, stored by
 * reference. The no-arg form leaves everything null for the setters to fill.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.ICategory;
import com.lorvavo.fwk.catalog.entity.ICategoryCatalogEntryAssociation;
import com.lorvavo.fwk.catalog.entity.ICategoryCatalogEntryAssociationCache;

public class CategoryCatalogEntryAssociation implements ICategoryCatalogEntryAssociation {
    private Long categoryCatalogEntryAssociationId;
    /**
     * Stored as given; this class does not order associations by it.
     */
    private Integer position;
    /**
     * Boxed Boolean, so it can be null as well as true or false; callers testing it need to allow
     * for null.
     */
    private Boolean isDefault;
    private ICategory category;

    public CategoryCatalogEntryAssociation() {
    }

    /**
     * A null associationCache throws NullPointerException on its first getter; a null category is
     * accepted and simply stored.
     */
    public CategoryCatalogEntryAssociation(ICategoryCatalogEntryAssociationCache associationCache, ICategory category) {
        this.categoryCatalogEntryAssociationId = associationCache.getCategoryCatalogEntryAssociationId();
        this.isDefault = associationCache.getIsDefault();
        this.position = associationCache.getPosition();
        this.category = category;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategoryCatalogEntryAssociation#getCategoryCatalogEntryAssociationId()
     */
    public Long getCategoryCatalogEntryAssociationId() {
        return this.categoryCatalogEntryAssociationId;
    }

    /**
     * @set categoryCatalogEntryAssociationId
     */
    public void setCategoryCatalogEntryAssociationId(Long categoryCatalogEntryAssociationId) {
        this.categoryCatalogEntryAssociationId = categoryCatalogEntryAssociationId;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategoryCatalogEntryAssociation#getPosition()
     */
    public Integer getPosition() {
        return this.position;
    }

    /**
     * @set position
     */
    public void setPosition(Integer position) {
        this.position = position;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategoryCatalogEntryAssociation#getIsDefault
     */
    public Boolean getIsDefault() {
        return this.isDefault;
    }

    /**
     * @set isDefault
     */
    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategoryCatalogEntryAssociation
     */
    public ICategory getCategory() {
        return this.category;
    }

    /**
     * @set category
     */
    public void setCategory(ICategory category) {
        this.category = category;
    }
}
