package com.lorvavo.fwk.promotion.service.business.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.promotion.entity.impl.ActionBean;
import com.lorvavo.fwk.promotion.entity.impl.CombinationCase;
import com.lorvavo.fwk.promotion.entity.impl.ConditionSelectedItem;
import com.lorvavo.fwk.promotion.entity.impl.Discount;
import com.lorvavo.fwk.promotion.entity.impl.Operation;
import com.lorvavo.fwk.promotion.service.business.IActionService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base for actions that apply op's actions, in order of their indice, one unit each to items the
 * subclass has already put in the wanted order.
 */
public class ActionProductAllAbstract extends ActionProductAbtract implements IActionService {

    /**
     * Constructor.
     */
    public ActionProductAllAbstract() {
        super();
    }

    @Override
    public void execute(CombinationCase aCase, Operation op) throws ServiceException {
        super.execute(aCase, op);
    }

    /**
     * metyhode appelée par les actions d'execution concrêtes de cette classes. Les élements sont déjà classés dans l'ordre voulu.
     * 
     * @param aCase
     * @param op
     * @param selectedItems
     */
    protected void computeOnItems(CombinationCase aCase, Operation op, List<ConditionSelectedItem> selectedItems) {

        // la dernière action de remise indique le nombre de produit
        List<ActionBean> actions = op.getActions();
        // The last action gives the number of products. An empty action list fails here.
        ActionBean lastAction = actions.get(actions.size() - 1);

        // repeatable <=> quantité illimitée
        if (lastAction.getIndice() >= 999) {
            lastAction.setRepeatable(true);

            if (actions.size() > 1) {
                ActionBean beforeLastAction = actions.get(actions.size() - 2);
                lastAction.setIndice(beforeLastAction.getIndice() + 1);
            } else {
                lastAction.setIndice(op.getCondition().getSelectedProductNb() + 1);
            }
        }
        // compléter les trous entre les actions avec des actions à 0
        List<ActionBean> actionsWithoutBlank = new ArrayList<ActionBean>(lastAction.getIndice());
        for (ActionBean action : actions) {
            // attention l'indice commence à 1; la liste commence à zero
            while (action.getIndice() - 1 > actionsWithoutBlank.size()) {
                ActionBean actionZeroDiscount = new ActionBean();
                actionZeroDiscount.setIndice(actionsWithoutBlank.size() + 1);
                actionsWithoutBlank.add(actionZeroDiscount);
            }
            actionsWithoutBlank.add(action);
        }

        Iterator<ActionBean> itActions = actionsWithoutBlank.iterator();
        Iterator<ConditionSelectedItem> itItems = selectedItems.iterator();

        ActionBean curAction = itActions.hasNext() ? itActions.next() : null;
        ConditionSelectedItem curItem = itItems.hasNext() ? itItems.next() : null;

        // boucle sur tous les items, jusqu'à l'action repeatable
        while (curItem != null && curAction != null && !curAction.isRepeatable()) {
            // nombre d'items sur lequel il faut appliquer cette action
            int qtyToDiscount = curItem.getQuantityAvailableToDiscount();

            // boucle sur les item tant qu'il reste des items à traiter pour
            // cet item du panier.
            while (qtyToDiscount > 0 && curAction != null && !curAction.isRepeatable()) {
                // Each non-repeatable action covers exactly one unit of the current item, and the
                // next unit takes the next action.
                Discount d = computeAndSetDiscount(curAction, op, curItem.getCaseItemJoined(), curItem.getPrice(), //
                        3, 1, 1, true);
                curItem.addDiscount(d);

                curAction = itActions.hasNext() ? itActions.next() : null;
                qtyToDiscount--;
            }
            // When the repeatable action is reached, the current item is kept so the pass below
            // starts on it. Its available quantity is read again there.
            if (curAction != null && !curAction.isRepeatable()) {
                curItem = itItems.hasNext() ? itItems.next() : null;
            }
        }

        // action repeatable ?
        if (curAction != null && curAction.isRepeatable()) {
            // boucler sur les items restant
            while (curItem != null) {
                // appliquer une fois le repeatable sur l'item
                int qtyToDiscount = curItem.getQuantityAvailableToDiscount();
                if (qtyToDiscount > 0) {
                    // The repeatable action is applied once per remaining item, covering all of
                    // that item's available quantity.
                    Discount d = computeAndSetDiscount(lastAction, op, curItem.getCaseItemJoined(), //
                            curItem.getPrice(), 3, qtyToDiscount, 1, true);
                    curItem.addDiscount(d);
                }
                curItem = itItems.hasNext() ? itItems.next() : null;
            }

        }
    }

}
