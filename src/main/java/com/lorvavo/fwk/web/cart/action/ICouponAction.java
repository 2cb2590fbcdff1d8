/*
 * Contract for coupon handling on a cart: adding a code and reporting its ICoupon.Status, removing
 * a code, checking a user's coupons and burning coupons.
 */
package com.lorvavo.fwk.web.cart.action;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.promotion.entity.ICoupon;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;

public interface ICouponAction {
	
	ICoupon.Status addCoupon(CartDisplayBean cart, String couponCode) throws ActionException;
	
	void deleteCoupon(CartDisplayBean cart, String couponCode);
	
	void checkUnchecked4UserCoupon(CartDisplayBean cart, Long userId) throws ActionException;
	
	void burnCoupon(CartDisplayBean cart);

}
