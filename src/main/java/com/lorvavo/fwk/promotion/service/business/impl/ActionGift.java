/*
 * Grants gift items when the operation's condition holds: each action yields one gift item with a
 * Discount computed on a zero price and attached to both the operation and the gift item, and the
 * operation is marked as triggered once on the cart.
 */
package com.lorvavo.fwk.promotion.service.business.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.promotion.entity.IOperationGiftItem;
import com.lorvavo.fwk.promotion.entity.impl.ActionBean;
import com.lorvavo.fwk.promotion.entity.impl.CombinationCase;
import com.lorvavo.fwk.promotion.entity.impl.Discount;
import com.lorvavo.fwk.promotion.entity.impl.Operation;
import com.lorvavo.fwk.promotion.entity.impl.OperationGiftItem;
import com.lorvavo.fwk.promotion.service.business.IActionService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ActionGift extends ActionAbstract implements IActionService {

	
	@Override
	public void execute(CombinationCase aCase, Operation op) throws ServiceException {
		super.execute(aCase, op);
		
		if(! checkCondition(aCase, op, null))
			return;
		
		//----------------------
		//2. On notifie que ce sont des produit cadeaux
		//----------------------
		List<ActionBean> actions = op.getActions();
		List<IOperationGiftItem> gifts = new ArrayList<IOperationGiftItem>(actions.size());
		for(ActionBean action : actions) {
			OperationGiftItem opGiftItem = new OperationGiftItem();
			opGiftItem.setItemId(action.getGiftItemId());
			gifts.add(opGiftItem);
			
			// A zero base with no clamping means an amount action keeps its value, a percentage
			// gives 0.00 and an imposed price gives its negative.
			Discount d = computeAndSetDiscount(action, op, opGiftItem, BigDecimal.ZERO, 3, 1, 1, false);
			opGiftItem.addDiscount(d);
		}
		op.setGiftItems(gifts);
		op.setQuantityOfTriggersOnCart(1);
		
	}
}
