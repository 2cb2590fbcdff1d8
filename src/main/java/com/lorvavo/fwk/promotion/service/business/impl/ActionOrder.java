/*
 * Applies the first action as a discount on the whole cart once the condition holds, using the
 * case's discountable cart amount as base and clamping the result between zero and that amount.
 */
package com.lorvavo.fwk.promotion.service.business.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.promotion.entity.impl.ActionBean;
import com.lorvavo.fwk.promotion.entity.impl.CombinationCase;
import com.lorvavo.fwk.promotion.entity.impl.Operation;
import com.lorvavo.fwk.promotion.service.business.IActionService;

import java.util.List;

public class ActionOrder extends ActionAbstract implements IActionService {


	@Override
	public void execute(CombinationCase aCase, Operation op) throws ServiceException {
		super.execute(aCase, op);
		
		if (!checkCondition(aCase, op, null))
			return;
		
		List<ActionBean> actions = op.getActions();
		ActionBean action = actions.get(0);
		// An unsupported discount type or a null cart amount creates no Discount.
		computeAndSetDiscount(action, op, aCase.getCart(), aCase.getCartAmount4Discount(), 2, 1, 1, true);
	}
}
