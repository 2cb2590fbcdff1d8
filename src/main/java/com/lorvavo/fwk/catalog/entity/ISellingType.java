/*
 * int selling type constants: cross selling is 1 and up selling is 2.
 */
package com.lorvavo.fwk.catalog.entity;

public interface ISellingType {

	public static final int CROSS_SELLING = 1;
	public static final int UP_SELLING = 2;

}
