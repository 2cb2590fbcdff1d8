/*
 * Gives each selected item the discount of the action configured for its group: actions are
 * indexed by group id, a new empty ActionBean is used for any group with none configured, and each
 * item gets one discount from computeAndSetDiscount, which is attached to the item.
 */
package com.lorvavo.fwk.promotion.service.business.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.promotion.entity.impl.ActionBean;
import com.lorvavo.fwk.promotion.entity.impl.CombinationCase;
import com.lorvavo.fwk.promotion.entity.impl.ConditionSelectedItem;
import com.lorvavo.fwk.promotion.entity.impl.Discount;
import com.lorvavo.fwk.promotion.entity.impl.Operation;
import com.lorvavo.fwk.promotion.service.business.IActionService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionProductGroup extends ActionProductAbtract implements IActionService {


    /**
     * constructor.
     */
    public ActionProductGroup() {
        super();
    }

    @Override
    public void execute(CombinationCase aCase, Operation op) throws ServiceException {
        super.execute(aCase, op);
        List<ActionBean> actions = op.getActions();

        List<ConditionSelectedItem> selectedItems = getSelectedAndAvailableItems(aCase, op);
        if (!checkCondition(aCase, op, selectedItems)) {
            return;
        }

        // on construit la map des actions des groupes de cette opération 
        // groupId => Action
        Map<Long, ActionBean> mapGroupActions = new HashMap<Long, ActionBean>();
        for (ActionBean action : actions) {
            // When two actions share a group id, the later one in the list overwrites the earlier.
            mapGroupActions.put(action.getGroupeId(), action);
        }

        // regarde si on a une action pour chaque groupe  
        for (ConditionSelectedItem item : selectedItems) {
            ActionBean action = mapGroupActions.get(item.getGroupId());
            // The created action is stored in the map, so later items of the same group reuse it
            // instead of building another.
            if (action == null) {
                action = new ActionBean();
                action.setGroupeId(item.getGroupId());
                mapGroupActions.put(action.getGroupeId(), action);
            }
            // Uses the item's full quantity from getQuantity, not its available quantity, with
            // trigger number 1.
            Discount d = computeAndSetDiscount(action, op, item.getCaseItemJoined(), item.getPrice(), //
                    3, item.getQuantity(), 1, true);
            item.addDiscount(d);
        }

    }

}
