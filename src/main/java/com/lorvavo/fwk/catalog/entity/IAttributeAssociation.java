/*
 * Links an attribute id to an attribute value id, with a custom fields string alongside.
 */
package com.lorvavo.fwk.catalog.entity;

public interface IAttributeAssociation {

	public Long getAttributeId();

	public Long getAttributeValueId();

	public String getCustomFields();
}
