/*
 * Cart operations contract: deleting and validating a cart, recomputing totals, stock-control
 * flags, filling an item from a catalog entry, and availability checks.
 */
package com.lorvavo.fwk.web.cart.action;

import com.lorvavo.fwk.catalog.entity.ICatalogEntry;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.cart.bean.CartItemDisplayBean;
import com.lorvavo.fwk.web.cart.bean.CartLineDisplayBean;
import com.lorvavo.fwk.web.common.bean.ItemDisplayBean;

import java.util.List;

public interface ICartAction {

	void deleteCart(CartDisplayBean cart) throws ActionException;
	
	boolean validateOrder(CartDisplayBean cart, Long storeId, Long langId) throws ActionException;
	
	void setTotal(CartDisplayBean cart);
	void setTotal(CartDisplayBean cart, boolean giftFlag);

	boolean controlStockInMerchandising(CartItemDisplayBean cartItem);
	boolean controlStockInCheckout(CartItemDisplayBean cartItem);
	
	/**
	 * CartGiftLineAction calls setDataFromParent, setCartItemPrice and setCartItemCycleLife in
	 * that order to fill a new gift line from its catalog entry.
	 */
	void setDataFromParent(ItemDisplayBean cartItem, ICatalogEntry catalogEntry, Long storeId, Long langId) throws ActionException;
	
	void setCartItemPrice(ItemDisplayBean cartItem, ICatalogEntry catalogEntry, Long storeId) throws ActionException;
	
	void setCartItemCycleLife(CartItemDisplayBean cartItem, ICatalogEntry catalogEntry);
	List<CartLineDisplayBean> checkAvailabilityAndReserveCart(CartDisplayBean myCart, Long storeId, Long langId) throws ActionException;
	/**
	 * CartGiftLineAction asks for quantity 1, stores the result as the line's reserved quantity
	 * and treats null or zero as out of stock.
	 */
	Integer checkAvailabilityCartLine(CartItemDisplayBean cartItem, Integer quantity, Long storeId, Long langId) throws ServiceException;
}
