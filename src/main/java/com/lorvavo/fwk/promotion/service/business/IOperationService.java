package com.lorvavo.fwk.promotion.service.business;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.promotion.entity.ICartPromotion;
import com.lorvavo.fwk.promotion.entity.impl.Operation;

/**
 * An operation from findOperationById lacks its condition and actions until loadOperationDetail
 * fills them for the client's shop. loadData works on a cart and an operation together.
 */
public interface IOperationService
{

    /**
     * Find an operation by its ID.
     * 
     * @param operationId
     * @return the operation
     */
    public Operation findOperationById( Long operationId )
            throws ServiceException;

    /**
     * Complete the operation with its detail : condition, action ...
     * 
     * @param operation
     * @param shopId of the client
     * @throws ServiceException
     */
    public void loadOperationDetail( Operation operation, Long shopId )
            throws ServiceException;

    /**
     * @param cart
     * @param operation
     * @throws ServiceException
     */
    public void loadData( ICartPromotion cart, Operation operation )
            throws ServiceException;

}
