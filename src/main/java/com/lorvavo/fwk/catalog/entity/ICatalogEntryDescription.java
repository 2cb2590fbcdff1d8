/*
 * Serializable per-language text of a catalog entry, with two titles, a hook, a description, a
 * comment, an attachment and an alias URL, plus its own id.
 */
package com.lorvavo.fwk.catalog.entity;

import java.io.Serializable;

public interface ICatalogEntryDescription extends Serializable {

	Long getCatalogEntryDescriptionId();

	Long getLangId();

	String getTitle1();

	String getTitle2();

	String getHook();

	String getDescription();

	String getComment();

	String getAttachment();

	String getAliasUrl();

}
