package com.lorvavo.fwk.web.common.util;

import com.lorvavo.fwk.order.entity.IDiscountForOrder;
import com.lorvavo.fwk.promotion.entity.IDiscount;
import com.lorvavo.fwk.web.cart.bean.CartItemDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.OrderLineDisplayBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * Helpers for prices that already include tax (TTC). Tax is taken back out of the taxed amount,
 * not added on top of a net price.
 */
public class TaxUtils {

	//----------------------------------------- ATTRIBUTES ---------------------------------------

	private static final BigDecimal PERCENT_MAX_VALUE = BigDecimal.valueOf(100);


    //----------------------------------------- METHODS -------------------------------------------

	/**
	 *To compute the amount of the tax associated to a price TTC, with priceTTC = priceHT + taxAmount = priceHT * (1 + taxPercent/100) 
	 * @param priceTTC <BigDecimal>
	 * @param taxPercent <BigDecimal>
	 * @return <BigDecimal>
	 */
	public static BigDecimal computeTaxAmount(BigDecimal priceTTC, BigDecimal taxPercent) {
		// A null price or rate gives null, and callers skip that item. Example: 120 TTC at 20
		// gives 120*100/120 = 100 net, so the tax is 20. The quotient keeps the scale of priceTTC
		// and rounds HALF_UP. A rate of -100 divides by zero and throws ArithmeticException.
		if (priceTTC != null && taxPercent != null)
			return priceTTC.subtract(priceTTC.multiply(PERCENT_MAX_VALUE)
	       				.divide(taxPercent.add(PERCENT_MAX_VALUE), BigDecimal.ROUND_HALF_UP));
		return null;
	}

	/**
	 * Before dispatch, tax is taken on the whole line (unit price times quantity, less discounts),
	 * so it is not multiplied by quantity again.
	 */
	public static BigDecimal computeSubTotalTaxAmountBeforeDispatch(List<? extends CartItemDisplayBean> cartItems) {
		BigDecimal subTotalTaxAmount = BigDecimal.ZERO;
	    if (cartItems != null) {
	        for (CartItemDisplayBean item : cartItems) {
	        	//On calcule le montant TTC apres deduction des discounts sur la cartItem
	    		BigDecimal itemPriceTTC = computeItemPriceTTCBeforeDispatch(item);
	    	    //Puis on calcule le montant de la taxe sur ce montant TTC
	    		BigDecimal itemPriceTaxAmount = computeTaxAmount(itemPriceTTC, item.getTaxPercent());
	    		if (itemPriceTaxAmount != null) {
		    		//On ajoute le résultat au montant de la TVA total du panier
	    			subTotalTaxAmount = subTotalTaxAmount.add(itemPriceTaxAmount); 
	    		}
	    	}
	    }
	    return subTotalTaxAmount;
	}

	/**
	 * After dispatch, tax is computed and rounded on one unit, then multiplied by the quantity. A
	 * null quantity throws.
	 */
	public static BigDecimal computeSubTotalTaxAfterDispatchForCartItem(List<? extends CartItemDisplayBean> cartItems) {
		BigDecimal subTotalTaxAmount = BigDecimal.ZERO;
	    if (cartItems != null) {
	        for (CartItemDisplayBean item : cartItems) {
	        	//On calcule le montant TTC unitaire apres deduction des discounts sur la cartItem
	    		BigDecimal itemPriceTTC = computeItemPriceTTCAfterDispatch(item);
	    	    //Puis on calcule le montant de la taxe sur ce montant TTC
	    		BigDecimal itemPriceTaxAmount = computeTaxAmount(itemPriceTTC, item.getTaxPercent());
	    		if (itemPriceTaxAmount != null) {
		    		//On ajoute au montant total du panier, le résultat, multiplié par la quantité
	    			itemPriceTaxAmount = itemPriceTaxAmount.multiply(BigDecimal.valueOf(item.getQuantity().intValue()));
	    			subTotalTaxAmount = subTotalTaxAmount.add(itemPriceTaxAmount); 
	    		}
	    	}
	    }
	    return subTotalTaxAmount;
	}

	public static BigDecimal computeSubTotalTaxAfterDispatchForOrderLine(List<? extends OrderLineDisplayBean> orderItems) {
		BigDecimal subTotalTaxAmount = BigDecimal.ZERO;
	    if (orderItems != null) {
	        for (OrderLineDisplayBean orderDB : orderItems) {
	        	//On calcule le montant TTC unitaire apres deduction des discounts sur la ligne de commande
	    		BigDecimal itemPriceTTC = computeItemPriceTTCAfterDispatch(orderDB);
	    	    //Puis on calcule le montant de la taxe sur ce montant TTC
	    		BigDecimal itemPriceTaxAmount = computeTaxAmount(itemPriceTTC, orderDB.getTaxPercent());
	    		if (itemPriceTaxAmount != null) {
		    		//On ajoute au montant total de la commande, le résultat, multiplié par la quantité
	    			itemPriceTaxAmount = itemPriceTaxAmount.multiply(BigDecimal.valueOf(orderDB.getQuantity().intValue()));
	    			subTotalTaxAmount = subTotalTaxAmount.add(itemPriceTaxAmount); 
	    		}
	    	}
	    }
	    return subTotalTaxAmount;
	}

	/**
	 * A null discount list counts as no discount. When discounts exceed the line total, the result
	 * is clamped to zero, never negative. A null price or quantity throws.
	 */
	public static BigDecimal computeItemPriceTTCBeforeDispatch(CartItemDisplayBean cartItemDisplayBean) {
		BigDecimal priceTTC = cartItemDisplayBean.getPrice().multiply(BigDecimal.valueOf(cartItemDisplayBean.getQuantity().intValue()));
		BigDecimal sumOfDiscounts = BigDecimal.ZERO;
		if (cartItemDisplayBean.getDiscounts() != null) {
			for(IDiscount discount : cartItemDisplayBean.getDiscounts()) {
			    sumOfDiscounts = sumOfDiscounts.add(discount.getTotalDiscountValue());
			}
		}
	    if(priceTTC.compareTo(sumOfDiscounts) == -1) {
	    	return BigDecimal.ZERO;
	    }
	    return priceTTC.subtract(sumOfDiscounts);
	}

	/**
	 * Here the dispatched discounts come off the unit price, not the line total. The result is
	 * clamped to zero in the same way.
	 */
	public static BigDecimal computeItemPriceTTCAfterDispatch(CartItemDisplayBean cartItemDisplayBean) {
		BigDecimal sumOfDiscounts = BigDecimal.ZERO;
		if (cartItemDisplayBean.getDiscountsForLineOrder() != null) {
			for(IDiscountForOrder discount : cartItemDisplayBean.getDiscountsForLineOrder()) {
			    sumOfDiscounts = sumOfDiscounts.add(discount.getDiscountValue());
			}
		}
	    if(cartItemDisplayBean.getPrice().compareTo(sumOfDiscounts) == -1) {
	    	return BigDecimal.ZERO;
	    }
	    return cartItemDisplayBean.getPrice().subtract(sumOfDiscounts);
	}

	public static BigDecimal computeItemPriceTTCAfterDispatch(OrderLineDisplayBean orderLineDisplayBean) {
		BigDecimal sumOfDiscounts = BigDecimal.ZERO;
		if (orderLineDisplayBean.getDiscountsForLineOrder() != null) {
			for(IDiscountForOrder discount : orderLineDisplayBean.getDiscountsForLineOrder()) {
			    sumOfDiscounts = sumOfDiscounts.add(discount.getDiscountValue());
			}
		}
	    if(orderLineDisplayBean.getPrice().compareTo(sumOfDiscounts) == -1) {
	    	return BigDecimal.ZERO;
	    }
	    return orderLineDisplayBean.getPrice().subtract(sumOfDiscounts);
	}

}
