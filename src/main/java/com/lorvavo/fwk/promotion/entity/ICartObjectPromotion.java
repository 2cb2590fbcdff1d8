package com.lorvavo.fwk.promotion.entity;

import java.util.List;

/**
 * Interface généraliste permetant d'indiquer que l'objet métier traite de remise
 *
 */
public interface ICartObjectPromotion {

	/**
	 * passage de la liste des remises associees
	 * @param discounts
	 */
	void setDiscounts(List<IDiscount> discounts);
	
	/**
	 * Liste des remises appliquee sur l'objet metier
	 * @return List<IDiscount>
	 */
	List<IDiscount> getDiscounts();

}
