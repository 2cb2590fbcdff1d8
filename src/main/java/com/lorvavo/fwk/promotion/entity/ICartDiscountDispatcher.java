package com.lorvavo.fwk.promotion.entity;

import java.util.List;

/**
 * Spreads discounts over cart lines. explode splits one line into sub-lines, and
 * maxItemsByExplosion caps how many are made.
 */
public interface ICartDiscountDispatcher {

	/**
	 * liste des lignes panier comprenant des remises individuelles issues de la repartition
	 * 
	 * @return List<ICartItemPromotion>
	 */
	List<ICartItemPromotion> getItemsReceiverDiscountDispatched();
	
	/**
	 * repartir le montant d'une ligne panier sur ses sous quantite 
	 * 
	 * @param item ligne de panier
	 * @param maxItemsByExplosion pour limiter le nombre de sous-item lignes
	 * @return ICartItemPromotion
	 */
	ICartItemPromotion explode(ICartItemPromotion item, Integer maxItemsByExplosion);
	
	/**
	 * liste des operations liee aux reductions derivees de la repartition
	 * @return List<IOperation>
	 */
	List<IOperation> getOperations();
	
}
