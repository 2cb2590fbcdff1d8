package com.lorvavo.fwk.promotion.service.business.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.promotion.entity.impl.ActionBean;
import com.lorvavo.fwk.promotion.entity.impl.CombinationCase;
import com.lorvavo.fwk.promotion.entity.impl.Operation;
import com.lorvavo.fwk.promotion.service.business.IActionService;

import java.util.List;

/**
 * 
 * Classe permettant le calcul en appliquant une réduction sur les frais de port du panier.
 */

public class ActionShipping extends ActionAbstract implements IActionService {

  public ActionShipping() {}
  
  /**
   * Execute instruction to calculate and set discounts on the cart shipping.
   */
  public void execute( CombinationCase aCase, Operation op ) throws ServiceException {
    super.execute(aCase, op);
    // This returns before checkCondition, so a cart without shipping never gets a shipping
    // discount.
    if( aCase.getCart().getShipping() == null )
      return; // No shipping can't update anything ... 

	  if( checkCondition(aCase, op, null) == false )
	    return;
  
	  // Only the first action matching the cart shipping id is applied
	  List<ActionBean> actions = op.getActions();
	  for( ActionBean action : actions ) { 
	    if( action.getShippingId().compareTo( aCase.getCart().getShipping().getShippingId() ) == 0 ) {
	      // The base is the case's shipping amount for discount rather than a value read from the
	      // shipping object, and the shipping is discounted once.
	      computeAndSetDiscount( action, op, aCase.getCart().getShipping(), aCase.getShippingAmount4Discount(), 1, 1, 1, true );
	      break;
	    }  
	  }   
  }
}
