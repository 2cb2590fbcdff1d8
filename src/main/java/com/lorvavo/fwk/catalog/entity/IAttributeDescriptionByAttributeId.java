/*
 * Attribute description that also carries the id of the attribute it belongs to.
 */
package com.lorvavo.fwk.catalog.entity;

public interface IAttributeDescriptionByAttributeId extends IAttributeDescription {

	public Long getAttributeId();

}
