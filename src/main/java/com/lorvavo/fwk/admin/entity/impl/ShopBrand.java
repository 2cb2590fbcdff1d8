package com.lorvavo.fwk.admin.entity.impl;

import com.lorvavo.fwk.admin.entity.IShopBrand;

import java.util.Map;

/**
 * Plain holder; every field is null until its setter is called.
 */
public class ShopBrand implements IShopBrand {

	private Long shopBrandId;
	private String label;
	private String shopBrandBiz;
	private String logo;
	/**
	 * Values are the concrete ShopBrandDescription type, as IShopBrand requires.
	 */
	private Map<String, ShopBrandDescription> shopBrandDescriptions;

	/**
	 * @return the shopBrandId
	 */
	@Override
	public Long getShopBrandId() {
		return shopBrandId;
	}

	/**
	 * @return the label
	 */
	@Override
	public String getLabel() {
		return label;
	}

	/**
	 * @return the shopBrandBiz
	 */
	@Override
	public String getShopBrandBiz() {
		return shopBrandBiz;
	}

	/**
	 * @return the logo
	 */
	@Override
	public String getLogo() {
		return logo;
	}

	/**
	 * @return the shopBrandDescriptions
	 */
	@Override
	public Map<String, ShopBrandDescription> getShopBrandDescriptions() {
		// Returns the stored map itself, so a caller's changes alter this brand's descriptions;
		// null if never set.
		return shopBrandDescriptions;
	}

	/**
	 * @param shopBrandId
	 *            the shopBrandId to set
	 */
	public void setShopBrandId(Long shopBrandId) {
		this.shopBrandId = shopBrandId;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @param shopBrandBiz
	 *            the shopBrandBiz to set
	 */
	public void setShopBrandBiz(String shopBrandBiz) {
		this.shopBrandBiz = shopBrandBiz;
	}

	/**
	 * @param logo
	 *            the logo to set
	 */
	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * @param shopBrandDescriptions
	 *            the shopBrandDescriptions to set
	 */
	public void setShopBrandDescriptions(Map<String, ShopBrandDescription> shopBrandDescriptions) {
		// Keeps the caller's map by reference rather than copying it.
		this.shopBrandDescriptions = shopBrandDescriptions;
	}

}
