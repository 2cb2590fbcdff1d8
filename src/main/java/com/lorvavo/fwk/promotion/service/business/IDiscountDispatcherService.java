package com.lorvavo.fwk.promotion.service.business;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.promotion.entity.ICartDiscountDispatcher;

/**
 * Spreads an operation's total discount over the items involved. The contract says it dispatches
 * automatically when it cannot dispatch otherwise.
 */
public interface IDiscountDispatcherService
{
    /**
     * Takes the entire discounts of an operation and dispatch it to each involved items
     * 
     * @param cartDiscountDispatcher
     * @return the cart with discounted items. Auto dispatch if not able to dispatch
     * @throws ServiceException
     */
    public ICartDiscountDispatcher dispatch( ICartDiscountDispatcher cartDiscountDispatcher )
            throws ServiceException;
}
