/*
 * Turns the cart's fidelity credit into a discount on the cart. Nothing happens without fidelity
 * data or when the condition fails; otherwise the first action's type and value are applied to the
 * credit, without clamping, and the Discount is added to the operation.
 */
package com.lorvavo.fwk.promotion.service.business.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.promotion.entity.impl.ActionBean;
import com.lorvavo.fwk.promotion.entity.impl.CombinationCase;
import com.lorvavo.fwk.promotion.entity.impl.Operation;
import com.lorvavo.fwk.promotion.service.business.IActionService;

import java.math.BigDecimal;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ActionFidelity extends ActionAbstract implements IActionService {

	private static final Log LOG = LogFactory.getLog(ActionFidelity.class);
	@Override
	public void execute(CombinationCase aCase, Operation op) throws ServiceException {
		super.execute(aCase, op);
		
		if(aCase.getCart().getFidelity() == null) 
			return;
		
		if(! checkCondition(aCase, op, null))
			return;
		
		ActionBean action = op.getActions().get(0);
		// For a percentage action the credit becomes the base amount, so 20 percent of a credit of
		// 75 gives 15.00.
		Integer fid2Discount = getCreditToDiscount(aCase, op, action); 
		computeAndSetDiscount(action, op, aCase.getCart(), BigDecimal.valueOf(fid2Discount), 5, 1, 1, false);
		
	}
	
	private Integer getCreditToDiscount(CombinationCase aCase, Operation op,
			ActionBean action) {

		Integer credit = aCase.getCart().getFidelity().getCreditForCart();
		// Prorates by the selection's share of the cart, reading the net selection amount
		// checkCondition stores for condition type 3000, truncated to an integer: credit 300,
		// selection 45 and cart 180 give 75; a zero cart amount gives 0.
		if(action.getDiscountTypeId() == 3000  && op.getSelectedItems() != null) {
			//on applique la fidelité seulement en proportionnel de la part de la sélection dans le panier
			credit = aCase.getCartAmount4Discount().signum() == 0 ? 0
					: BigDecimal.valueOf(credit).multiply(op.getAmountOfSelectionDiscounted()).divide(aCase.getCartAmount4Discount(), 0, 1).intValue();
			
			LOG.debug("Fidelité en proportionnel  .... ");	
		} 
		return credit;
	}
}
