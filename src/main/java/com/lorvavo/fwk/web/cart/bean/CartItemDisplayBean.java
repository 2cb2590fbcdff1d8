/*
 * Abstract base for cart item beans such as CartGiftLineDisplayBean. It adds inventory, logistic,
 * weight, volume and discount data to ItemDisplayBean and maps it onto the order, promotion and
 * delivery item interfaces through alias getters. CartDisplayBean sums weight and volume over its
 * lines and copies these fields when explode splits a line.
 */
package com.lorvavo.fwk.web.cart.bean;

import com.lorvavo.fwk.delivery.entity.IDeliveryCartItem;
import com.lorvavo.fwk.order.entity.ICartOrderItem;
import com.lorvavo.fwk.order.entity.IDiscountForOrder;
import com.lorvavo.fwk.promotion.entity.ICartItemPromotion;
import com.lorvavo.fwk.promotion.entity.IDiscount;
import com.lorvavo.fwk.web.common.bean.ItemDisplayBean;
import com.lorvavo.fwk.web.tunnel.bean.DiscountDisplayBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public abstract class CartItemDisplayBean extends ItemDisplayBean
		implements ICartOrderItem, ICartItemPromotion, IDeliveryCartItem, Serializable {

	private static final long serialVersionUID = 1L;

	protected Long inventoryId;
	protected Integer lifeCycleId;
	protected Integer reservedQuantity;
	protected String productBiz;
	protected String ean;
	protected String classeLogisticCode;
	protected String customFields;
	protected String groupCode;

	protected BigDecimal weight;
	protected BigDecimal volume;
	protected List<IDiscount> discounts;

	public Integer getLifeCycleId() {
		return lifeCycleId;
	}

	public void setLifeCycleId(Integer lifeCycleId) {
		this.lifeCycleId = lifeCycleId;
	}

	public Long getInventoryId() {
		return inventoryId;
	}

	public void setInventoryId(Long inventoryId) {
		this.inventoryId = inventoryId;
	}

	public Integer getReservedQuantity() {
		return reservedQuantity;
	}

	public void setReservedQuantity(Integer reservedQuantity) {
		this.reservedQuantity = reservedQuantity;
	}

	public String getProductBiz() {
		return productBiz;
	}

	public void setProductBiz(String productBiz) {
		this.productBiz = productBiz;
	}

	/**
	 * getProductCode, setProductCode and getProductBizId all read or write productBiz, so changing
	 * one changes what the others see.
	 */
	public String getProductCode() {
		return productBiz;
	}

	public void setProductCode(String productBiz) {
		this.productBiz = productBiz;
	}

	@Override
	public String getProductBizId() {
		return productBiz;
	}

	/**
	 * Item ids come from the inherited articleBiz and articleId fields.
	 */
	@Override
	public String getItemBizId() {
		return articleBiz;
	}

	@Override
	public Long getItemId() {
		return articleId;
	}

	public String getEan() {
		return ean;
	}

	public void setEan(String ean) {
		this.ean = ean;
	}

	public String getClasseLogisticCode() {
		return classeLogisticCode;
	}

	public void setClasseLogisticCode(String classeLogisticCode) {
		this.classeLogisticCode = classeLogisticCode;
	}

	public String getCustomFields() {
		return customFields;
	}

	public void setCustomFields(String customFields) {
		this.customFields = customFields;
	}

	public BigDecimal getWeight() {
		return weight;
	}

	public void setWeight(BigDecimal weight) {
		this.weight = weight;
	}

	public BigDecimal getVolume() {
		return volume;
	}

	public void setVolume(BigDecimal volume) {
		this.volume = volume;
	}

	public String getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	//////////////// ICartItemPromotion ////////////////

	public void setDiscounts(List<IDiscount> discounts) {
		this.discounts = discounts;
	}

	public List<IDiscount> getDiscounts() {
		return discounts;
	}

	/**
	 * Wraps each discount in a DiscountDisplayBean for the order; returns null, not an empty list,
	 * when the line has no discounts.
	 */
	public List<IDiscountForOrder> getDiscountsForLineOrder() {
		List<IDiscountForOrder> discountForOrder = null;
		if (discounts != null && !discounts.isEmpty()) {
			discountForOrder = new ArrayList<IDiscountForOrder>();
			for (IDiscount discount : discounts) {
				discountForOrder.add(new DiscountDisplayBean(discount));
			}
		}
		return discountForOrder;
	}

	/**
	 * getCodeTva and getTauxTva return the inherited tax code and tax percent unchanged.
	 */
	public String getCodeTva() {
		return getTaxCode();
	}

	public BigDecimal getTauxTva() {
		return getTaxPercent();
	}
}
