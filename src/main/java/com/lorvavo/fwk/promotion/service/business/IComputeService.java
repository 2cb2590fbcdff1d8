package com.lorvavo.fwk.promotion.service.business;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.promotion.entity.ICartPromotion;
import com.lorvavo.fwk.promotion.entity.IOperationGiftItem;

import java.math.BigDecimal;
import java.util.List;

/**
 * Computes the discounts for a whole cart, given how many times each earlier operation triggered.
 * The discount dispatcher uses setPriceForGift to price a gift item.
 */
public interface IComputeService
{
    /**
     * Compute the discounted items of an association
     * 
     * @param cart the cart on which all operations must be executed
     * @param listPreviousQuantityOfTriggers the quantity of trigger for each previous operation
     * @throws ServiceException
     */
    public void compute( ICartPromotion cart, List<Long> listPreviousQuantityOfTriggers )
            throws ServiceException;

    /**
     * Set the price for the gift (used for discount dispatcher)
     * 
     * @param gift
     * @param price
     */
    public void setPriceForGift( IOperationGiftItem gift, BigDecimal price );
}
