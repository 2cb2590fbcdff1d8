package com.lorvavo.fwk.promotion.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * Gift line offered by an IOperationGift, with its own discounts apart from the cart's.
 */
public interface IOperationGiftItem {

	Long getItemId();
	
	BigDecimal getPrice(); // Montant calcule lors de l'evaluation
							// C'est un prix de vente

	List<IDiscount> getDiscounts();
	
}
