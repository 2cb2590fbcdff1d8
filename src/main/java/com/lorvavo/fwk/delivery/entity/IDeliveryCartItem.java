package com.lorvavo.fwk.delivery.entity;

import java.math.BigDecimal;

/**
 * Description d'un produit à livrer
 */
public interface IDeliveryCartItem {

	/**
	 * Obtenir le montant du produit à livrer: peut être null
	 * 
	 * @return le montant du produit à livrer. Peut être null
	 */
	public abstract BigDecimal getPrice();

	/**
	 * obtenir l'id projet du produit à livrer: peut être null
	 * 
	 * @return l'id projet du produit à livrer. Peut être null
	 */
	public abstract String getProductBizId();

	/**
	 * Obtenir l'id du produit à livrer: peut être null
	 * 
	 * @return l'id du produit à livrer. Peut être null
	 */
	public abstract Long getItemId();

	/**
	 * Obtenir la quantité du produit à livrer: peut être null
	 * 
	 * @return la quantité du produit à livrer. Peut être null
	 */
	public abstract Integer getQuantity();

}
