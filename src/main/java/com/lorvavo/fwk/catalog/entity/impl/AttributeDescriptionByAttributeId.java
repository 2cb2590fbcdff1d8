/*
 * Extends AttributeDescription with the attribute id, so a description loaded as a flat row still
 * records which attribute it is for.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.IAttributeDescriptionByAttributeId;

public class AttributeDescriptionByAttributeId extends AttributeDescription implements IAttributeDescriptionByAttributeId{
    
    /**
     * Separate version tag for this subclass's serialized form.
     */
    private static final long serialVersionUID = 1L;
    private Long              attributeId;
    
    public AttributeDescriptionByAttributeId() {
        super();
    }
    
    public Long
    getAttributeId() {
        return attributeId;
    }
    
    public void
    setAttributeId(Long attributeId) {
        this.attributeId = attributeId;
    }
    
}
