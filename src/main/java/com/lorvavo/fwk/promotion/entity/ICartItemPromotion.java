package com.lorvavo.fwk.promotion.entity;

import java.math.BigDecimal;

/**
 * One cart line. Several lines can share an item id, and CombinationCase folds them into a single
 * entry keyed by getItemId.
 */
public interface ICartItemPromotion extends ICartObjectPromotion {
	
	/**
	 * Prix total de la ligne (non de l'article), donc pour la quantite de la ligne
	 * @return BigDecimal
	 */
	BigDecimal getPrice(); 

	/**
	 * identifiants genere du produit unique et stable dans le temps
	 * @return String
	 */
	String getProductBizId();

	/**
	 * identifiants genere de l'article unique et stable dans le temps, et derive de l'identifiant du produit
	 * @return String
	 */
	String getItemBizId();
	
	/**
	 * identifiants technique de la ligne de panier
	 * @return Long
	 */
	Long getItemId();

	/**
	 * quantite du produit sur la ligne
	 * @return Integer
	 */
	Integer getQuantity();

}
