/*
 * Serializable per-language picture text with alternate text, a title and a comment, plus its own
 * id.
 */
package com.lorvavo.fwk.catalog.entity;

import java.io.Serializable;

public interface IPictureDescription extends Serializable {

	Long getPictureDescriptionId();

	Long getLangId();

	String getAlternateText();

	String getTitle();

	String getComment();

}
