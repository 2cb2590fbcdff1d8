/*
 * int sticker type constants: permanent is 1 and event is 2.
 */
package com.lorvavo.fwk.catalog.entity;

public interface IStickerType {

	public static final int PERMANENT = 1;
	public static final int EVENT = 2;

}
