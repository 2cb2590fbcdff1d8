/*
 * Serializable read view of a catalog: ids, type id, biz string, custom fields, order and
 * descriptions. It also declares named boxed Integer constants 1 to 4, which have the same type as
 * getCatalogTypeId.
 */
package com.lorvavo.fwk.catalog.entity;

import java.io.Serializable;
import java.util.Map;

public interface ICatalogCache extends Serializable {

	// Catalog id

	public static final Integer CATALOGUE_WEB = new Integer("1");
	public static final Integer BOUTIQUE = new Integer("2");
	public static final Integer THEME = new Integer("3");
	public static final Integer CATALOGUE_PRINCIPAL = new Integer("4");

	Long getCatalogId();

	Long getStoreId();

	Integer getCatalogTypeId();

	String getCatalogBiz();

	String getCustomFields();

	Long getOrder();

	Map<Long, ICatalogDescription> getCatalogDescriptions();

	/**
	 * Tells whether a description exists for the given language id.
	 */
	boolean hasDescriptionInLang(Long langId);

}
