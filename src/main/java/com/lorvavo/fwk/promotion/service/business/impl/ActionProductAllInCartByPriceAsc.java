/*
 * Builds the candidate list from every cart line still available in the case rather than from the
 * operation's selection, checks the condition on it, sorts it cheapest first and lets
 * computeOnItems hand out the actions in that order.
 */
package com.lorvavo.fwk.promotion.service.business.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.promotion.entity.ICartItemPromotion;
import com.lorvavo.fwk.promotion.entity.impl.CombinationCase;
import com.lorvavo.fwk.promotion.entity.impl.CombinationCaseItem;
import com.lorvavo.fwk.promotion.entity.impl.ConditionSelectedItem;
import com.lorvavo.fwk.promotion.entity.impl.Operation;
import com.lorvavo.fwk.promotion.service.business.IActionService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActionProductAllInCartByPriceAsc extends ActionProductAllAbstract implements IActionService {
    /**
     * Constructor.
     */
    public ActionProductAllInCartByPriceAsc() {
        super();
    }

    @Override
    public void execute(CombinationCase aCase, Operation op) throws ServiceException {
        super.execute(aCase, op);

        // Cart lines for which getItemIfAvailable returns null are skipped, so the list may be
        // shorter than the cart; an empty cart gives an empty list.
        List<ConditionSelectedItem> tmp = new ArrayList<ConditionSelectedItem>(aCase.getCart().getItems().size());
        for (ICartItemPromotion item : aCase.getCart().getItems()) {
            CombinationCaseItem caseItem = aCase.getItemIfAvailable(item.getItemId());
            if (caseItem != null) {
                ConditionSelectedItem selectedItem = new ConditionSelectedItem(caseItem);
                tmp.add(selectedItem);
            }
        }

        if (!checkCondition(aCase, op, tmp)) {
            return;
        }

        // Sorting comes after checkCondition, so the check sees the items in cart order.
        Collections.sort(tmp, new ConditionSelectedItem.ComparatorByPriceAsc());
        computeOnItems(aCase, op, tmp);

    }
}
