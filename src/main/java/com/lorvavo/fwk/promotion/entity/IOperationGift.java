package com.lorvavo.fwk.promotion.entity;

import java.util.List;

/**
 * Operation that grants gift lists, as passed to ICartPromotion.setGiftsForSelect.
 */
public interface IOperationGift extends IOperation {
	
	/**
	 * lorsque l'operation declenche une liste de produit, par defaut une seule grille
	 * @return List<IOperationGiftItem>
	 */
	List<IOperationGiftItem> getGiftItems();
	
	/**
	 * Proratisation
	 * @return Integer
	 */
	Integer getQuantityOfTriggersOnCart();
	
}
