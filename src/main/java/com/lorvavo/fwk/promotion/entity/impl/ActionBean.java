/*
 * Mutable, serializable bean holding one promotion action's settings: the value to apply with its
 * discount type, plus optional shipping, gift item, group and action identifiers. A new instance
 * starts with a zero value, an amount-type discount, index -1, not repeatable and null
 * identifiers. The copy constructor duplicates another bean field by field.
 */
package com.lorvavo.fwk.promotion.entity.impl;

import com.lorvavo.fwk.promotion.entity.IDiscount;

import java.io.Serializable;
import java.math.BigDecimal;

public class ActionBean implements Serializable {
	
	private BigDecimal discountValueToApply = BigDecimal.ZERO;
	/**
	 * Starts at -1 until setIndice assigns a value.
	 */
	private int indice = -1;
	private Long shippingId = null;
	private boolean repeatable = false;
	/**
	 * Defaults to IDiscount.DISCOUNT_TYPE_AMOUNT (1000) rather than the fixed-value or percentage
	 * type.
	 */
	private int discountTypeId = IDiscount.DISCOUNT_TYPE_AMOUNT;
	private Long giftItemId = null;
	private Long groupeId = null;
	private Long actionId = null;
	
	public ActionBean() {
		
	}
	
	/**
	 * Shallow copy: the Long and BigDecimal fields share the source's references, which is
	 * harmless because both types are immutable; a null argument throws NullPointerException.
	 */
	public ActionBean(ActionBean action) {
		super();
		this.discountValueToApply = action.getDiscountValueToApply();
		this.indice = action.getIndice();
		this.shippingId = action.getShippingId();
		this.repeatable = action.isRepeatable();
		this.discountTypeId = action.getDiscountTypeId();
		this.giftItemId = action.getGiftItemId();
		this.groupeId = action.getGroupeId();
		this.actionId = action.getActionId();
	}


	public Long getActionId() {
		return actionId;
	}
	public void setActionId(Long actionId) {
		this.actionId = actionId;
	}
	public BigDecimal getDiscountValueToApply() {
		return discountValueToApply;
	}
	public void setDiscountValueToApply(BigDecimal discountValue) {
		this.discountValueToApply = discountValue;
	}
	public int getIndice() {
		return indice;
	}
	public void setIndice(int indice) {
		this.indice = indice;
	}
	public Long getShippingId() {
		return shippingId;
	}
	public void setShippingId(Long shippingId) {
		this.shippingId = shippingId;
	}
	public boolean isRepeatable() {
		return repeatable;
	}
	public void setRepeatable(boolean repeatable) {
		this.repeatable = repeatable;
	}
	public int getDiscountTypeId() {
		return discountTypeId;
	}
	public void setDiscountTypeId(int discountTypeId) {
		this.discountTypeId = discountTypeId;
	}
	public Long getGiftItemId() {
		return giftItemId;
	}
	public void setGiftItemId(Long giftItemId) {
		this.giftItemId = giftItemId;
	}
	public Long getGroupeId() {
		return groupeId;
	}
	public void setGroupeId(Long groupeId) {
		this.groupeId = groupeId;
	}

}
