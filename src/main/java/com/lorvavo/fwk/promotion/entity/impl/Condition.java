package com.lorvavo.fwk.promotion.entity.impl;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Representant les conditions d'appliquations d'une operation
 */
public class Condition implements Serializable {

	//cart value condition
	private BigDecimal cartAmountMin;
	private BigDecimal cartAmountMax;
	private Integer cartProductNb;
	//"selected" product condition
	private Integer selectedProductNb;
	private BigDecimal selectedProductAmountMin;
	private BigDecimal selectedProductAmountMax;
	private Integer selectedProductConditionTypeId;

	public Condition() {
	}

	/**
	 * TYPE_NONE and PRODUCT share 1000, and so on up the list. A value only has meaning together
	 * with the field it was read from.
	 */
	public static final int TYPE_NONE = 1000;
	public static final int TYPE_CART = 2000;
	public static final int TYPE_PRODUCT = 3000;
	// ne doit contenir que 1 seul produit
	public static final int PRODUCT = 1000;
	//seuls 2 produits differents sont derechefs
	public static final int PRODUCT_DIFF = 2000;
	// Du même groupe, au moins 2 produits differents sont derechefs
	public static final int GROUP_DIFF = 3000;
	// ne doit contenir que des produits identiques
	public static final int PRODUCT_IDENTIC = 4000;
	// ne doit contenir que des produits identiques, au minimum 2
	public static final int SKU_IDENTIC = 5000;
	// ne doit contenir que des produits avec le même groupe
	public static final int GROUP_IDENTIC = 6000;

	public BigDecimal getCartAmountMin() {
		return cartAmountMin;
	}

	public void setCartAmountMin(BigDecimal cartAmountMin) {
		this.cartAmountMin = cartAmountMin;
	}

	public BigDecimal getCartAmountMax() {
		return cartAmountMax;
	}

	public void setCartAmountMax(BigDecimal cartAmountMax) {
		this.cartAmountMax = cartAmountMax;
	}

	public Integer getCartProductNb() {
		return cartProductNb;
	}

	public void setCartProductNb(Integer cartProductNb) {
		this.cartProductNb = cartProductNb;
	}

	public Integer getSelectedProductNb() {
		return selectedProductNb;
	}

	public void setSelectedProductNb(Integer p) {
		this.selectedProductNb = p;
	}

	public BigDecimal getSelectedProductAmountMin() {
		return this.selectedProductAmountMin;
	}

	public BigDecimal getSelectedProductAmountMax() {
		// A missing maximum becomes a very large bound, so callers can compare without a null
		// check. The default is stored, so the field is never null after the first call.
		if (this.selectedProductAmountMax ==null)
			this.selectedProductAmountMax = BigDecimal.valueOf(999999999);
		return this.selectedProductAmountMax;
	}

	public void setSelectedProductAmountMin(BigDecimal selectedProductAmountMin) {
		this.selectedProductAmountMin = selectedProductAmountMin;
	}

	public void setSelectedProductAmountMax(BigDecimal selectedProductAmountMax) {
		this.selectedProductAmountMax = selectedProductAmountMax;
	}

	public Integer getSelectedProductConditionTypeId() {
		return this.selectedProductConditionTypeId;
	}

	public void setSelectedProductConditionTypeId(Integer selectedProductConditionTypeId) {
		this.selectedProductConditionTypeId = selectedProductConditionTypeId;
	}
}
