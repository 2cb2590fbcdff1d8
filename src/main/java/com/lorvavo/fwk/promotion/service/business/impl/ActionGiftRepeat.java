/*
 * Grants gift items that can be earned several times: once the condition holds, each action yields
 * one gift item with a Discount on a zero price, and the operation's trigger count is computed
 * from how many times the cart meets the condition, capped by the operation's trigger limit.
 */
package com.lorvavo.fwk.promotion.service.business.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.promotion.entity.ICartItemPromotion;
import com.lorvavo.fwk.promotion.entity.IOperationGiftItem;
import com.lorvavo.fwk.promotion.entity.impl.ActionBean;
import com.lorvavo.fwk.promotion.entity.impl.CombinationCase;
import com.lorvavo.fwk.promotion.entity.impl.ConditionSelectedItem;
import com.lorvavo.fwk.promotion.entity.impl.Discount;
import com.lorvavo.fwk.promotion.entity.impl.Operation;
import com.lorvavo.fwk.promotion.entity.impl.OperationGiftItem;
import com.lorvavo.fwk.promotion.service.business.IActionService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActionGiftRepeat extends ActionAbstract implements IActionService {

	@Override
	public void execute(CombinationCase aCase, Operation op) throws ServiceException {
		super.execute(aCase, op);
		
		if(! checkCondition(aCase, op, null))
			return;
		
		
		//----------------------
		//2. On notifie que ce sont des produit cadeaux + nb de déclenchement
		//----------------------
		List<ActionBean> actions = op.getActions();
		List<IOperationGiftItem> gifts = new ArrayList<IOperationGiftItem>(actions.size());
		for(ActionBean action : actions) {
			OperationGiftItem opGiftItem = new OperationGiftItem();
			opGiftItem.setItemId(action.getGiftItemId());
			gifts.add(opGiftItem);
			
			//La quantité est de 1 par cadeau
			Discount d = computeAndSetDiscount(action, op, opGiftItem, BigDecimal.ZERO, 3, 1, 1, false);
			opGiftItem.addDiscount(d);
		}
		op.setGiftItems(gifts);
		// This call throws ServiceException for selected-product types 2000 and 3000, after the
		// gift items are already set on op.
		op.setQuantityOfTriggersOnCart(getQuantityOfTrigger4Condition(aCase, op, null));
		
	}
	/**
	 * Calcule le nombre de déclenchements de l'opération sur le panier,
	 * plafonné par le nombre maximum de déclenchements de l'opération.
	 * @param aCase
	 * @param op
	 * @param selectedAndAvailableItems
	 * @return
	 * @throws ServiceException 
	 */
	private Integer getQuantityOfTrigger4Condition(CombinationCase aCase, Operation op,
			List<ConditionSelectedItem> selectedAndAvailableItems) throws ServiceException {
		// Stays 0 for condition types other than 2000 and 3000, and for selected-product types
		// other than 1000, 4000 and 5000.
		Integer nbTrigger = 0;
		//--------------------
		// Calcul du nombre de déclenchements selon le type de condition
		//--------------------
		if(op.getConditionTypeId() == 2000 ) {
			// Both amounts are truncated to integers before dividing: a cart of 250.70 with a
			// minimum of 50 triggers 5 times; a minimum below 1 truncates to 0 and the division
			// throws ArithmeticException.
			int amount = aCase.getCartAmount4Condition().intValue();
			int min = op.getCondition().getCartAmountMin().intValue();
            nbTrigger = amount / min;
		}
		else if(op.getConditionTypeId() == 3000 ) {
			int qtySelected = 0;
			List<ConditionSelectedItem> selectedItems = null;
			// Unlike checkCondition, the configured selected items are used as they are; cart
			// lines not among them are ignored below.
			selectedItems = op.getSelectedItems();
			////On fait la mapping comme ça pour récuperer directement les sku à controler;
			HashMap<Long, ConditionSelectedItem> mapSelectedItems = new HashMap<Long, ConditionSelectedItem>();
			for(ConditionSelectedItem item : selectedItems) {
				mapSelectedItems.put(item.getItemId(), item);
			}
			if(op.getCondition().getSelectedProductConditionTypeId().intValue() == 1000) {
				for(ICartItemPromotion item : aCase.getCart().getItems()) {
					if(mapSelectedItems.containsKey(item.getItemId())) {
						qtySelected  += item.getQuantity();
					}
				}
				// Total matching quantity over the required count, rounded down: 7 items with 3
				// required give 2.
				nbTrigger  = qtySelected / op.getCondition().getSelectedProductNb().intValue();
			} 
			else if(op.getCondition().getSelectedProductConditionTypeId().intValue() == 2000) {
				throw new ServiceException("unsupported product condition type for action GiftRepeatable ");
			}
			else if(op.getCondition().getSelectedProductConditionTypeId().intValue() == 3000) {
				throw new ServiceException("unsupported product condition type for action GiftRepeatable ");
			} 
			else if(op.getCondition().getSelectedProductConditionTypeId().intValue() == 4000) {
				// Per product, each full multiple of the required count is one trigger, summed:
				// products with 5 and 2 units and 2 required give 2 + 1 = 3; a product below the
				// count adds nothing.
				HashMap<String, Integer> mapProd = new HashMap<String, Integer>();
				for(ICartItemPromotion item : aCase.getCart().getItems()) {
					if(mapSelectedItems.containsKey(item.getItemId())) {
						Integer qty = mapProd.get(item.getProductBizId());
						if(qty == null)
							qty = 0;
						qty += item.getQuantity();
						mapProd.put(item.getProductBizId(), qty);
					}
				}
				nbTrigger = 0;
				for(Integer value : mapProd.values()) {
					if(value >= op.getCondition().getSelectedProductNb().intValue()) {
						nbTrigger += value / op.getCondition().getSelectedProductNb().intValue(); 
					}
				}	
			}
			else if(op.getCondition().getSelectedProductConditionTypeId().intValue() == 5000) {
				nbTrigger = 0;
				// Same rule per cart line instead of per product: lines of 4 and 1 with 2 required
				// give 2.
				for(ICartItemPromotion item : aCase.getCart().getItems()) {
					if(mapSelectedItems.containsKey(item.getItemId())) {
						if(item.getQuantity() >= op.getCondition().getSelectedProductNb().intValue())
							nbTrigger  += item.getQuantity() / op.getCondition().getSelectedProductNb().intValue();
					}
				}	
			}
		}	
		// A null limit means no cap; otherwise the smaller of the limit and the computed count is
		// returned.
		if(op.getNbTriggerOnCart() != null && op.getNbTriggerOnCart() < nbTrigger) {
			return op.getNbTriggerOnCart();
		}
		return nbTrigger;
	}
}
