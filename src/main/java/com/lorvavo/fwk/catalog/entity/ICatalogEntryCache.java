/*
 * Serializable read view of a catalog entry that holds schema ids instead of schema objects. It
 * carries only scalar fields and descriptions, with no stock, attributes, tariffs or other linked
 * data; containsDescriptionInLang checks one language id.
 */
package com.lorvavo.fwk.catalog.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public interface ICatalogEntryCache extends Serializable {

	Long getCatalogEntryId();

	Long getSchemaBizId();

	Long getSchemaWebId();

	Long getInventoryId();

	Integer getCatalogEntryTypeId();

	Integer getLifeCycleId();

	String getCatalogEntryBiz();

	String getTitleBiz();

	String getEan();

	Date getStartDate();

	Date getEndDate();

	Boolean getPublished();

	Boolean getBuyable();

	Map<Long, ICatalogEntryDescription> getCatalogEntryDescriptions();

	boolean containsDescriptionInLang(Long langId);

}
