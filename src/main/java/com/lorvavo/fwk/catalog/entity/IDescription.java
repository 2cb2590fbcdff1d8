/*
 * Serializable per-language text fields: a language id, title, description, banner, background
 * picture and alias URL.
 */
package com.lorvavo.fwk.catalog.entity;

import java.io.Serializable;

// ==== ICatalogDescription -- ICategoryDescription

public interface IDescription extends Serializable {

	Long getLangId();

	String getTitle();

	String getDescription();

	String getBanner();

	String getBackgroundPicture();

	String getAliasUrl();

}
