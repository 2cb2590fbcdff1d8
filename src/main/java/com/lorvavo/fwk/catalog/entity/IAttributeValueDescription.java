/*
 * Serializable per-language text of an attribute value, adding a picture string to the id,
 * language id and description.
 */
package com.lorvavo.fwk.catalog.entity;

import java.io.Serializable;

public interface IAttributeValueDescription extends Serializable {

	Long getAttributeValueDescriptionId();

	Long getLangId();

	String getDescription();
	
	String getPicture();
}
