/*
 * Serializable text of an attribute, with its own id and a language id.
 */
package com.lorvavo.fwk.catalog.entity;

import java.io.Serializable;

public interface IAttributeDescription extends Serializable {

	Long getAttributeDescriptionId();

	Long getLangId();

	String getDescription();
}
