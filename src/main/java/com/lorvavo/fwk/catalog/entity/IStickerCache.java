/*
 * Serializable sticker data: an id, a type id, an Integer priority, a biz string, and descriptions
 * in a map keyed by Long.
 */
package com.lorvavo.fwk.catalog.entity;

import java.io.Serializable;
import java.util.Map;

public interface IStickerCache extends Serializable {

	Long getStickerId();

	Integer getStickerTypeId();

	Integer getPriority();

	String getStickerBiz();

	Map<Long, IStickerDescription> getStickerDescriptions();

}
