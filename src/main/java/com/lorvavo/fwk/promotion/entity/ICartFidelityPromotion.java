package com.lorvavo.fwk.promotion.entity;

import java.util.List;

/**
 * Fidelity part of the cart. getCreditForCart is an Integer, so callers must allow for null.
 */
public interface ICartFidelityPromotion extends ICartObjectPromotion {
	
	/**
	 * Nombre de points fidélité obtenable à cet instant T
	 * @return Integer
	 */
	Integer getCreditForCart();
	
	/**
	 * Ici le process crée une remise fictive en montant pour les cas où l'on hit un pallier et qu'il n'y a pas de de msg à afficher 
	 */
	@Override
	void setDiscounts(List<IDiscount> discounts);

}
