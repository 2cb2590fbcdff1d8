/*
 * int composition type constants with the values 1, 2, 4, 5 and 6; no constant here uses 3.
 */
package com.lorvavo.fwk.catalog.entity;

public interface ICompositionType {

	public static final int PRODUCT_TO_PRODUCT_COLORS = 1;
	public static final int PRODUCT_COLORS_TO_SKU = 2;
	public static final int BUNDLE = 4;
	public static final int PRODUCT_TO_SKU = 5;
	public static final int KIT = 6;

}
