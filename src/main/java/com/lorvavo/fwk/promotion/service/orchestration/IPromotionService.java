/*
 * Declares the promotion entry points for a cart: computing promotions for profile ids, pricing
 * gift items, dispatching discounts, and finding, checking and burning coupons.
 */
package com.lorvavo.fwk.promotion.service.orchestration;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.promotion.entity.ICartDiscountDispatcher;
import com.lorvavo.fwk.promotion.entity.ICartPromotion;
import com.lorvavo.fwk.promotion.entity.ICoupon;
import com.lorvavo.fwk.promotion.entity.IOperationGiftItem;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface IPromotionService {

	public void compute(ICartPromotion cart, List<Long> profilIds)
			throws ServiceException;

	public void setPriceForGift(IOperationGiftItem item, BigDecimal price);

	public void dispatchDiscount(ICartDiscountDispatcher cart)
			throws ServiceException;

	public ICoupon findAndCheckCouponByCode(Date currentDate, Long StoreId,
			Long LangId, String Code) throws ServiceException;

	/**
	 * The longer form also checks the coupon against a client and its profile ids before returning
	 * it.
	 */
	public ICoupon findAndCheckCouponByCode(Date currentDate, Long StoreId,
			Long LangId, Long clientId, List<Long> profilIds, String Code)
			throws ServiceException;

	public void checkCouponForClient(ICoupon coupon, Long clientId,
			List<Long> profilIds) throws ServiceException;

	/**
	 * Burning takes the current date along with the coupon.
	 */
	public void burnCoupon(Date currentDate, ICoupon coupon)
			throws ServiceException;

}
