package com.lorvavo.fwk.promotion.service.business;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.promotion.entity.impl.Coupon;

import java.util.Date;
import java.util.List;

/**
 * Coupon steps: find and validate by code for a date, partner and shop. Then check it against a
 * client and items. Then burn it once it can no longer be used. Failures are declared as
 * ServiceException.
 */
public interface ICouponService
{
    /**
     * Search a valid coupon and check its validity.
     * 
     * @param atDate
     * @param partnerId
     * @param shopId
     * @param couponCode
     * @return the coupon
     * @throws ServiceException
     */
    public Coupon findAndCheckCouponByCode( Date atDate, Long partnerId, Long shopId, String couponCode )
            throws ServiceException;

    /**
     * Check if the coupon can be used by the client.
     * 
     * @param coupon
     * @param clientId
     * @param itemIds
     * @throws ServiceException
     */
    public void checkCouponForClient( Coupon coupon, Long clientId, List<Long> itemIds )
            throws ServiceException;

    /**
     * Mark the coupon as burned if it can not be used anymore.
     * 
     * @param atDate
     * @param coupon
     */
    public void burnCoupon( Date atDate, Coupon coupon )
            throws ServiceException;
}
