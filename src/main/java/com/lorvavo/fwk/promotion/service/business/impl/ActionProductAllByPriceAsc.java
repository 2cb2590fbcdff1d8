/*
 * Discounts the selected, available items cheapest first: once checkCondition accepts them, the
 * list is put in ascending price order and handed to computeOnItems, which pairs units with the
 * operation's actions in that order.
 */
package com.lorvavo.fwk.promotion.service.business.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.promotion.entity.impl.CombinationCase;
import com.lorvavo.fwk.promotion.entity.impl.ConditionSelectedItem;
import com.lorvavo.fwk.promotion.entity.impl.Operation;
import com.lorvavo.fwk.promotion.service.business.IActionService;

import java.util.Collections;
import java.util.List;

public class ActionProductAllByPriceAsc extends ActionProductAllAbstract implements IActionService {

	@Override
	public void execute(CombinationCase aCase, Operation op) throws ServiceException {
		super.execute(aCase, op);

		List<ConditionSelectedItem> selectedItems = getSelectedAndAvailableItems(aCase, op);
		if (selectedItems.isEmpty()) {
			return;
		}

		if (!checkCondition(aCase, op, selectedItems)) {
			return;
		}

		// Only the first and last prices are compared, e.g. 30, 20, 10 is reversed to 10, 20, 30;
		// a list in neither order is left as it is.
		if (selectedItems.get(0).getPrice().compareTo(selectedItems.get(selectedItems.size() - 1).getPrice()) > 0) {
			Collections.reverse(selectedItems);
		}

		computeOnItems(aCase, op, selectedItems);
	}

}
