/*
 * Sticker that adds start and end dates to the cached fields and can be compared with other
 * stickers.
 */
package com.lorvavo.fwk.catalog.entity;

import java.io.Serializable;
import java.util.Date;

public interface ISticker extends Comparable<ISticker>, Serializable, IStickerCache {

	Date getStartDate();

	Date getEndDate();

}
