/*
 * Fetches the selected, available items, orders them from dearest to cheapest, checks the
 * condition, then lets computeOnItems pair each unit with the operation's actions in that order,
 * so the first actions land on the highest prices.
 */
package com.lorvavo.fwk.promotion.service.business.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.promotion.entity.impl.CombinationCase;
import com.lorvavo.fwk.promotion.entity.impl.ConditionSelectedItem;
import com.lorvavo.fwk.promotion.entity.impl.Operation;
import com.lorvavo.fwk.promotion.service.business.IActionService;

import java.util.Collections;
import java.util.List;

/**
 * Action applying the discounts defined in {@link Operation#getActions()} to the selected items, more expensive items first.
 */
public class ActionProductAllByPriceDesc extends ActionProductAllAbstract implements IActionService {

    /**
     * Constructor.
     */
    public ActionProductAllByPriceDesc() {
        super();
    }

    @Override
    public void execute(CombinationCase aCase, Operation op) throws ServiceException {
        super.execute(aCase, op);

        List<ConditionSelectedItem> selectedItems = getSelectedAndAvailableItems(aCase, op);
        if (selectedItems.isEmpty()) {
            return;
        }
        // Reverses when the first price is below the last, e.g. 10, 20, 30 becomes 30, 20, 10;
        // only these two ends are compared.
        if (selectedItems.get(0).getPrice().compareTo(selectedItems.get(selectedItems.size() - 1).getPrice()) < 0) {
            Collections.reverse(selectedItems);
        }

        // Unlike the ascending variant, the condition here is checked after the reversal.
        if (!checkCondition(aCase, op, selectedItems)) {
            return;
        }

        computeOnItems(aCase, op, selectedItems);
    }

}
