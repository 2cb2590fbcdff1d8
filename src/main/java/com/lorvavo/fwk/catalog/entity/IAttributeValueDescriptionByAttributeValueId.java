/*
 * Attribute value description that also carries the id of the value it describes.
 */
package com.lorvavo.fwk.catalog.entity;

public interface IAttributeValueDescriptionByAttributeValueId extends IAttributeValueDescription {

	public Long getAttributeValueId();

}
