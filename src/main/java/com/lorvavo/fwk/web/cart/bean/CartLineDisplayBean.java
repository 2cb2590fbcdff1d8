/*
 * Builds a cart line for display, either from an existing cart item bean or from a wish-list
 * product, by copying values into the fields it inherits from CartItemDisplayBean. A new line
 * starts at quantity zero. Each transform method then overwrites only the fields it copies and
 * leaves the rest as they were.
 */
package com.lorvavo.fwk.web.cart.bean;

import com.lorvavo.fwk.customer.entity.impl.WishProduct;

public class CartLineDisplayBean extends CartItemDisplayBean {
	
	public CartLineDisplayBean(){
		// Starts at zero because transformWishProduct sets no quantity, so a line built only from
		// a wish product keeps zero.
		super.quantity = 0;
	}

	public void transformCartItem(CartItemDisplayBean cartItem){
		this.articleId =cartItem.getArticleId();
		this.inventoryId =cartItem.getInventoryId();
		this.quantity =cartItem.getQuantity();
		this.lifeCycleId =cartItem.getLifeCycleId();
		this.reservedQuantity =cartItem.getReservedQuantity();
		this.productBiz =cartItem.getProductBiz();
		this.articleBiz =cartItem.getArticleBiz();
		this.discriminant1 =cartItem.getDiscriminant1();
		this.discriminant1Value =cartItem.getDiscriminant1Value();
		this.discriminant2 =cartItem.getDiscriminant2();
		this.discriminant2Value =cartItem.getDiscriminant2Value();
		this.wordingProduct =cartItem.getWordingProduct();
		this.picturePath =cartItem.getPicturePath();
		this.ean =cartItem.getEan();
		this.taxCode =cartItem.getTaxCode();
		this.classeLogisticCode = cartItem.getClasseLogisticCode();
		this.customFields =cartItem.getCustomFields();
		this.groupCode =cartItem.getGroupCode();
		this.basePrice =cartItem.getBasePrice();
		this.price =cartItem.getPrice();
		this.taxPercent =cartItem.getTaxPercent();
		this.weight =cartItem.getWeight();
		this.volume =cartItem.getVolume();
		this.discounts =cartItem.getDiscounts();
	}	

	/**
	 * Copies only the article id, articleBiz and the two discriminant pairs; quantity, price, tax,
	 * weight, discounts and the other fields keep their current values.
	 */
	public void transformWishProduct(WishProduct wishProduct){
		this.articleId =wishProduct.getArticleId();
		this.articleBiz =wishProduct.getArticleBiz();
		this.discriminant1 =wishProduct.getDiscriminant1();
		this.discriminant1Value =wishProduct.getDiscriminant1Value();
		this.discriminant2 =wishProduct.getDiscriminant2();
		this.discriminant2Value =wishProduct.getDiscriminant2Value();
	}
}
