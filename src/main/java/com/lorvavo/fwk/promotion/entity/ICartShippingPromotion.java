package com.lorvavo.fwk.promotion.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * getFee is the base from which CombinationCase deducts shipping discounts, so it must be set
 * before evaluation.
 */
public interface ICartShippingPromotion extends ICartObjectPromotion {
	
	/**
	 * Montant des frais de port (eventuellement negocie lors de la transaction)
	 * @return BigDecimal
	 */
	BigDecimal getFee();
	
	/**
	 * identifant technique du shipping
	 * @return Long
	 */
	Long getShippingId();
	
	/**
	 * Ici le process crée une remise fictive en montant pour les cas où l'on hit un pallier et qu'il n'y a pas de de msg à afficher 
	 */
	@Override
	void setDiscounts(List<IDiscount> discounts);
}
