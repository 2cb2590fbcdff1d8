/*
 * Serializable per-language sticker text: a wording, four picture strings and two text strings,
 * plus its own id.
 */
package com.lorvavo.fwk.catalog.entity;

import java.io.Serializable;

public interface IStickerDescription extends Serializable {

	Long getStickerDescriptionId();

	Long getLangId();

	String getWording();

	String getPicture1();

	String getPicture2();

	String getPicture3();

	String getPicture4();

	String getText1();

	String getText2();

}
