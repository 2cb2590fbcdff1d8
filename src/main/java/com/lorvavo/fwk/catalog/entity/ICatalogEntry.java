/*
 * Read view of a catalog entry: identity, stock and life cycle, publish and buy flags, a date
 * window, per-language descriptions, pictures grouped by a String key, attributes, category links,
 * tariffs, stickers, compositions, sellings and two schemas. getCatalogEntryInternal reaches the
 * setter view declared in ICatalogEntryInternal.
 */
package com.lorvavo.fwk.catalog.entity;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface ICatalogEntry {

	Long getCatalogEntryId();

	Long getInventoryId();

	Integer getCatalogEntryTypeId();

	Integer getStock();

	Integer getLifeCycleId();

	String getCatalogEntryBiz();

	String getTitleBiz();

	String getEan();

	Boolean getPublished();

	Boolean getBuyable();

	Date getStartDate();

	Date getEndDate();

	Map<String, IAttributeNormalize> getAttributesNormalizedMapBizKey();

	Map<Long, ICatalogEntryDescription> getCatalogEntryDescriptions();

	Map<String, List<IPicture>> getPictures();

	/**
	 * use getAttributesMapIdKey() / getAttributesMapBizKey() instead
	 * */
	@Deprecated
	Map<Long, IAttribute> getAttributes();

	/**
	 * Attributes keyed by Long id; getAttributesMapBizKey returns them keyed by the biz String
	 * instead.
	 */
	Map<Long, IAttribute> getAttributesMapIdKey();

	Map<String, IAttribute> getAttributesMapBizKey();

	Map<Long, List<ICategoryCatalogEntryAssociation>> getCategoriesAssociations();

	List<ITariff> getTariffs();

	/**
	 * Takes a primitive int quantity, while each ITariff reports its quantity as a boxed Integer.
	 */
	ITariff getTariffForQuantity(int quantity);

	ITariff getLowestPrice();

	ITariff getHighestPrice();

	List<ISticker> getPermanentsStickers();

	List<ISticker> getEventsStickers();

	List<IComposition> getParentCompositions();

	List<IComposition> getChildCompositions();

	List<ISelling> getSellings();

	// Ancre
	ISchema getSchemaBiz();

	// Ancre
	ISchema getSchemaWeb();

	ICatalogEntryInternal getCatalogEntryInternal();

}
