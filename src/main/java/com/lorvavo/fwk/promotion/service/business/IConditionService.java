package com.lorvavo.fwk.promotion.service.business;

import com.lorvavo.fwk.promotion.entity.ICartPromotion;
import com.lorvavo.fwk.promotion.entity.impl.Operation;

import java.util.List;

/**
 * Returned operations carry selected items only when their item selection matched the cart.
 */
public interface IConditionService
{
    /**
     * Search all operations with at least 1 matching condition. selectedItems are given if the selection is matching.
     * 
     * @param cart
     */
    public List<Operation> findOperationForCart( ICartPromotion cart );
}
