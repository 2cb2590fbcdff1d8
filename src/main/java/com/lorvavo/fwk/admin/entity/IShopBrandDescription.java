package com.lorvavo.fwk.admin.entity;

public interface IShopBrandDescription {

	/**
	 * @return the label
	 */
	public String getLabel();

	/**
	 * @return the logo
	 */
	public String getLogo();

	/**
	 * @return the baseline
	 */
	public String getBaseline();

	/**
	 * Identifier of the language this description belongs to.
	 */
	public Long getLangId();

}
