package com.lorvavo.fwk.admin.entity.impl;

import com.lorvavo.fwk.admin.entity.IShopBrandDescription;

/**
 * Plain holder; all fields are null until set, including langId, a Long rather than a primitive.
 */
public class ShopBrandDescription implements IShopBrandDescription {

	private String label;
	private String logo;
	private String baseline;
	private Long langId;

	/**
	 * @return the label
	 */
	@Override
	public String getLabel() {
		return label;
	}

	/**
	 * @return the logo
	 */
	@Override
	public String getLogo() {
		return logo;
	}

	/**
	 * @return the baseline
	 */
	@Override
	public String getBaseline() {
		return baseline;
	}

	@Override
	public Long getLangId() {
		return langId;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @param logo
	 *            the logo to set
	 */
	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * @param baseline
	 *            the baseline to set
	 */
	public void setBaseline(String baseline) {
		this.baseline = baseline;
	}
	

	/**
	 * Accepts null, which getLangId then returns as is.
	 */
	public void setLangId(Long langId) {
		this.langId = langId;
	}

}
