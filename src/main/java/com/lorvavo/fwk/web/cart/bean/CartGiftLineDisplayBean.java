/*
 * Gift line of the cart: a CartItemDisplayBean whose quantity starts at 1, carrying the operation
 * it comes from, an original price and a state that defaults to STANDARD. Equality and hashing
 * look only at operationId and quantity, so two gift lines of the same operation and quantity
 * count as one in List.indexOf, contains or a HashSet, whatever their price or state.
 */
package com.lorvavo.fwk.web.cart.bean;

import com.google.common.base.Objects;
import com.lorvavo.fwk.web.cart.enumeration.StateGift;

import java.math.BigDecimal;

public class CartGiftLineDisplayBean extends CartItemDisplayBean {

	private static final long serialVersionUID = 1L;

	protected StateGift state = StateGift.STANDARD;
	protected Long operationId;
	protected BigDecimal originalPrice;

	public CartGiftLineDisplayBean() {
		super();
		this.quantity = 1;
	}

	@Override
	public Integer getQuantity() {
		// Une ligne de cadeau = un cadeau pour 1 quantité
		return this.quantity;
	}

	/**
	 * @return the operationId
	 */
	public Long getOperationId() {
		return operationId;
	}

	/**
	 * @param operationId the operationId to set
	 */
	public void setOperationId(Long operationId) {
		this.operationId = operationId;
	}

	@Override
	public int hashCode() {
		// Built from the same two fields equals compares, so equal lines always share a hash code.
		return Objects.hashCode(operationId, quantity);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof CartGiftLineDisplayBean) {
			CartGiftLineDisplayBean that = (CartGiftLineDisplayBean) obj;
			// Objects.equal accepts nulls, so two lines with null operationId and the same
			// quantity are equal.
			return Objects.equal(this.operationId, that.operationId) && Objects.equal(this.quantity, that.quantity);
		}

		return false;
	}

	public BigDecimal getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(BigDecimal originalPrice) {
		this.originalPrice = originalPrice;
	}

	public StateGift getState() {
		return state;
	}

	public void setState(StateGift state) {
		this.state = state;
	}
}
