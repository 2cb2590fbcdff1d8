/*
 * Contract for editing a cart's ordinary item lines by SKU id: adding, changing the quantity,
 * deleting, and checking stock while reserving a quantity for one line.
 */
package com.lorvavo.fwk.web.cart.action;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.cart.bean.CartLineDisplayBean;

public interface ICartLineAction {

	boolean addCartItemToCart(CartDisplayBean cart, Long skuId, Integer qty, Long storeId, Long langId) throws ActionException;

	boolean updateCartItemQuantity(CartDisplayBean cart, Long skuId, Integer qty, Long storeId, Long langId) throws ActionException;
	
	void deleteCartItem(CartDisplayBean myCart, Long skuId, Long langId) throws ActionException;
	
	/**
	 * Checks stock for a single line and reserves the given quantity for it.
	 */
	boolean checkAvailabilityAndReserveCartLine(CartLineDisplayBean cartLine, Integer quantity, Long storeId, Long langId) throws ActionException;
}
