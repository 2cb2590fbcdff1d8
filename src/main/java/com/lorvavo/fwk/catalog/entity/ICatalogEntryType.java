/*
 * int constants 1 to 5 naming kinds of catalog entry; getCatalogEntryTypeId returns such values
 * boxed as Integer.
 */
package com.lorvavo.fwk.catalog.entity;

public interface ICatalogEntryType {

	public static final int PRODUCT = 1;
	public static final int SKU = 2;
	public static final int PRODUCT_COLOR = 3;
	public static final int BUNDLE = 4;
	public static final int KIT = 5;

}
