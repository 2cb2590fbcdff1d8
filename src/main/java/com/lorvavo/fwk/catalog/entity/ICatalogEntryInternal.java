/*
 * Writable view of a catalog entry: it extends ICatalogEntry, reaches back to the entry through
 * getCatalogEntry, exposes the raw schema ids and declares setters. Schemas are set as ISchema
 * objects, while getSchemaBizId and getSchemaWebId return plain Long ids, so both forms of each
 * schema sit side by side in this contract.
 */
package com.lorvavo.fwk.catalog.entity;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface ICatalogEntryInternal extends ICatalogEntry {

	// ------------------
	// M è r e
	// ------------------
	ICatalogEntry getCatalogEntry();

	// ******************
	// N e t t o y a g e
	// ******************

	Long getSchemaBizId();

	Long getSchemaWebId();

	// ******************
	// U p d a t e r
	// ******************

	void setCatalogEntryId(Long catalogEntryId);

	void setSchemaBiz(ISchema schemaBiz);

	void setSchemaWeb(ISchema schemaWeb);

	void setInventoryId(Long inventoryId);

	void setCatalogEntryTypeId(Integer catalogEntryTypeId);

	void setCatalogEntryBiz(String catalogEntryBiz);

	void setTitleBiz(String titleBiz);

	void setEan(String ean);

	void setPictures(Map<String, List<IPicture>> pictures);

	/**
	 * Takes the map keyed by Long id; no setter is declared here for the biz-keyed attribute map.
	 */
	void setAttributes(Map<Long, IAttribute> attributes);

	void setTariffs(List<ITariff> tariffs);

	void setPermanentsStickers(List<ISticker> permanentsStickers);

	void setEventsStickers(List<ISticker> eventsStickers);

	void setParentCompositions(List<IComposition> parentCompositions);

	void setCatalogEntryDescriptions(Map<Long, ICatalogEntryDescription> catalogEntryDescriptions);

	void setChildCompositions(List<IComposition> childCompositions);

	void setSellings(List<ISelling> sellings);

	void setStock(Integer stock);

	void setLowestPrice(ITariff lowestPrice);

	void setHighestPrice(ITariff highestPrice);

	void setLifeCycleId(Integer lifeCycleId);

	void setCategoriesAssociations(Map<Long, List<ICategoryCatalogEntryAssociation>> categoriesAssociations);

	void setPublished(Boolean published);

	void setBuyable(Boolean buyable);

	void setStartDate(Date startDate);

	void setEndDate(Date endDate);

	/**
	 * Sets the normalized attribute map that getAttributesNormalizedMapBizKey reads back.
	 */
	void setAttributesNormalizedMapBizKey(Map<String, IAttributeNormalize> attributesNormalizedMapBizKey);

}
