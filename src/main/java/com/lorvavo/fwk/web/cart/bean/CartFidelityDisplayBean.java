/*
 * Holds a credit count and a discount list for the cart, exposed through ICartFidelityPromotion.
 * CartDisplayBean.getFidelity creates an empty instance on first use, so both fields start as
 * null.
 */
package com.lorvavo.fwk.web.cart.bean;

import com.lorvavo.fwk.promotion.entity.ICartFidelityPromotion;
import com.lorvavo.fwk.promotion.entity.IDiscount;

import java.io.Serializable;
import java.util.List;

/**
 * Gestion de l'accumulation des points de fidélité et de leur utilisation
 *
 */
public class CartFidelityDisplayBean implements ICartFidelityPromotion, Serializable {
	private static final long serialVersionUID = 1L;

	protected Integer creditForCart;
	protected List<IDiscount> discounts;

	public Integer getCreditForCart() {
		return creditForCart;
	}

	public void setCreditForCart(Integer creditForCart) {
		this.creditForCart = creditForCart;
	}

	public List<IDiscount> getDiscounts() {
		return discounts;
	}

	@Override
	public void setDiscounts(List<IDiscount> discounts) {
		this.discounts = discounts;
	}

}
