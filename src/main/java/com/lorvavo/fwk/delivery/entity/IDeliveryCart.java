package com.lorvavo.fwk.delivery.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * This is a summary of the cart to deliver. Every getter may return null, so totals, weight and
 * volume must be null-checked before any arithmetic.
 */
public interface IDeliveryCart {
	/**
	 * Obtenir le nombre de produits: peut être null
	 * 
	 * @return Le nombre de produits. Peut être null
	 */
	public abstract Integer getNbProducts();

	/**
	 * Retourner le poids global de la commande: peut être null
	 * 
	 * @return Le poids global de la commande. Peut être null
	 */
	public abstract BigDecimal getWeight();

	/**
	 * Retourner le volume global de la commande: peut être null
	 * 
	 * @return Le volume global de la commande. Peut être null
	 */
	public abstract BigDecimal getVolume();

	/**
	 * Obtenir le montant du sous total de la commande: peut être null
	 * 
	 * @return le montant du sous total de la commande: peut être null
	 */
	public abstract BigDecimal getSubTotalCommand();

	/**
	 * Obtenir le montant total de la commande: peut être null
	 * 
	 * @return le montant total de la commande: peut être null
	 */
	public abstract BigDecimal getTotalCommand();

	/**
	 * Obtenir la liste d'articles de livraison: peut être null
	 * 
	 * @return la liste d'articles de livraison. Peut être null
	 */
	public abstract List<IDeliveryCartItem> getItemsForDelivery();

}
