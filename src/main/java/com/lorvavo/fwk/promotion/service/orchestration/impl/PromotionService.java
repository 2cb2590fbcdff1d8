/*
 * Implements the promotion entry points by handing each call to an injected compute, coupon,
 * operation or discount dispatcher service. Coupon lookups and client checks add one step: once
 * the coupon is known, its operation is loaded and the two are linked both ways. All four services
 * start null and must be set first. Coupons are cast to Coupon, so any other ICoupon
 * implementation fails with a ClassCastException.
 */
package com.lorvavo.fwk.promotion.service.orchestration.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.promotion.entity.ICartDiscountDispatcher;
import com.lorvavo.fwk.promotion.entity.ICartPromotion;
import com.lorvavo.fwk.promotion.entity.ICoupon;
import com.lorvavo.fwk.promotion.entity.IOperationGiftItem;
import com.lorvavo.fwk.promotion.entity.impl.Coupon;
import com.lorvavo.fwk.promotion.entity.impl.Operation;
import com.lorvavo.fwk.promotion.service.business.IComputeService;
import com.lorvavo.fwk.promotion.service.business.ICouponService;
import com.lorvavo.fwk.promotion.service.business.IDiscountDispatcherService;
import com.lorvavo.fwk.promotion.service.business.IOperationService;
import com.lorvavo.fwk.promotion.service.orchestration.IPromotionService;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PromotionService implements IPromotionService {

	// Logger
	private static final Log LOG = LogFactory.getLog(PromotionService.class);

	/**
	 * Package-visible collaborators, each null until its setter is called.
	 */
	IComputeService computeService = null;

	ICouponService couponService = null;

	IOperationService operationService = null;

	IDiscountDispatcherService discountDispatcherService = null;

	public PromotionService() {
	}

	public IComputeService getComputeService() {
		return computeService;
	}

	public void setComputeService(IComputeService service) {
		computeService = service;
	}

	public ICouponService getCouponService() {
		return couponService;
	}

	public void setCouponService(ICouponService service) {
		couponService = service;
	}

	public IOperationService getOperationService() {
		return operationService;
	}

	public void setOperationService(IOperationService service) {
		operationService = service;
	}

	public void setDiscountDispatcherService(IDiscountDispatcherService service) {
		discountDispatcherService = service;
	}

	@Override
	public void compute(ICartPromotion cart, List<Long> profilIds)
			throws ServiceException {
		computeService.compute(cart, profilIds);

	}

	@Override
	public void setPriceForGift(IOperationGiftItem item, BigDecimal amount) {
		computeService.setPriceForGift(item, amount);

	}

	/**
	 * Only a VALID coupon with no operation yet is loaded, so calling this twice on the same
	 * coupon does nothing the second time. The operation is found by the id stored on the coupon.
	 */
	private void loadOperationForCoupon(ICoupon coupon)
			throws ServiceException {
		if (coupon.getStatus() == ICoupon.Status.VALID
				&& coupon.getOperation() == null) {
			Operation o = operationService
					.findOperationById(((Coupon) coupon).getOperationId());
			// 1000 : type d'opération AUTO
			if (o.getOperationTypeId() == 1000) {
				LOG.warn("Operation type AUTO for coupon !");
				throw new ServiceException("Operation type AUTO for coupon !");
			}
			((Coupon) coupon).setOperation(o);
			// Coupon and operation now point at each other, so code holding either can reach the
			// other.
			o.setParentCoupon((Coupon) coupon);
		}
	}

	@Override
	public ICoupon findAndCheckCouponByCode(Date currentDate, Long StoreId,
			Long LangId, String Code) throws ServiceException {
		Coupon c = couponService.findAndCheckCouponByCode(currentDate, StoreId,
				LangId, Code);
		loadOperationForCoupon(c);
		return c;
	}

	@Override
	public ICoupon findAndCheckCouponByCode(Date currentDate, Long StoreId,
			Long LangId, Long clientId, List<Long> profilIds, String Code)
			throws ServiceException {
		Coupon c = couponService.findAndCheckCouponByCode(currentDate, StoreId,
				LangId, Code);
		// The client check runs before the operation load, so if it throws, the coupon gets no
		// operation.
		couponService.checkCouponForClient(c, clientId, profilIds);
		loadOperationForCoupon(c);
		return c;
	}

	@Override
	public void checkCouponForClient(ICoupon coupon, Long clientId,
			List<Long> profilIds) throws ServiceException {
		couponService
				.checkCouponForClient((Coupon) coupon, clientId, profilIds);
		// Same order as the longer lookup: check first, then load the operation.
		loadOperationForCoupon(coupon);
	}

	@Override
	public void burnCoupon(Date currentDate, ICoupon coupon)
			throws ServiceException {
		// Burning only delegates; unlike the lookups, it loads no operation.
		couponService.burnCoupon(currentDate, (Coupon) coupon);

	}

	@Override
	public void dispatchDiscount(ICartDiscountDispatcher cart)
			throws ServiceException {
		// The cart returned by dispatch is not used, so callers read the result from the cart they
		// passed in.
		discountDispatcherService.dispatch(cart);

	}

}
