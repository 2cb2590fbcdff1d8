package com.lorvavo.fwk.web.merchandising.entity;

/**
 * 
 * Cette interface doit être implementée par toutes les implémentations de panier à considérer par les écouteurs du module web marchandising.
 *
 */
public interface ICartForListner {

	/**
	 * Listeners reach a cart only through this id.
	 */
	public Long getCartId();
}
