package com.lorvavo.fwk.admin.entity;

import com.lorvavo.fwk.admin.entity.impl.ShopBrandDescription;

import java.util.Map;

/**
 * Description map values use the concrete ShopBrandDescription class, so implementations depend on
 * the impl package.
 */
public interface IShopBrand {

	/**
	 * @return the shopBrandId
	 */
	public Long getShopBrandId();

	/**
	 * @return the label
	 */
	public String getLabel();

	/**
	 * @return the shopBrandBiz
	 */
	public String getShopBrandBiz();

	/**
	 * @return the logo
	 */
	public String getLogo();

	/**
	 * @return the shopBrandDescriptions
	 */
	public Map<String, ShopBrandDescription> getShopBrandDescriptions();

}
