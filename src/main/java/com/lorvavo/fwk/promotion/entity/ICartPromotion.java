package com.lorvavo.fwk.promotion.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Cart as seen by promotion evaluation. CombinationCase subtracts item and cart discounts from
 * getAmountForCondition and getAmountToDiscount. It subtracts shipping discounts from
 * getShipping().getFee(). So these amounts, the shipping and getItems must not be null while a
 * case is computed. setDiscounts here holds only cart-total discounts, not line or shipping ones.
 */
public interface ICartPromotion extends ICartObjectPromotion {
	
	/**
	 * identifiant de la boutique
	 * @return Long
	 */
	Long getStoreId(); 

	/**
	 * identifiant de la langue
	 * @return Long
	 */
	Long getLangId(); 

	/**
	 * date evaluee du panier
	 * @return Date
	 */
	Date getCartDate(); // Date evaluee
	
	/**
	 * identifiant du panier
	 * @deprecated n'a actuellement pas de sens, il faut passer en Date et l'identifiant evaluation de la promotion
	 * @return Long
	 */
	@Deprecated
	Long getCartId(); // pas de sens, il faut passer en date et code

	/**
	 * Montant de référence pour l'évaluation des conditions 
	 * @return BigDecimal
	 */
	BigDecimal getAmountForCondition();
	
	/**
	 * Montant de référence pour l'évaluation des remises
	 * @return BigDecimal
	 */
	BigDecimal getAmountToDiscount();
	
	/**
	 * liste des lignes panier
	 * @return List<ICartItemPromotion>
	 */
	List<ICartItemPromotion> getItems();

	/**
	 * liste des coupons permettant de verifier les saisies 
	 * @return List<ICoupon>
	 */
	List<ICoupon> getCoupons(); // ajoutés pour la vérification de génération des coupons (Format, Status)

	/**
	 * shipping selectionne
	 * La méthode setDiscounts(...) de cet instance de ICartShippingPromotion n'est peut-etre pas utilisé
	 * @return ICartShippingPromotion
	 */
	ICartShippingPromotion getShipping();
	
	/**
	 * infos fidelité : stockage, points, ... selon programme
	 * @return ICartFidelityPromotion
	 */
	ICartFidelityPromotion getFidelity(); 

	// passage de la liste des remises associees au total panier (mais pas aux lignes ou shipping)
	/**
	 * Application des remises de tout nature
	 */
	@Override
	void setDiscounts(List<IDiscount> discounts);
	
	/**
	 * A prevoir pour d'eventuelle choix de grilles gratuites
	 * @param actionsByGroup
	 */
	void setGiftsForSelect(List<IOperationGift> actionsByGroup);
	
	/**
	 * Pour l'affichage de messages de resultats d'evaluation
	 * @param operations
	 */
	void setOperations(List<IOperation> operations);
	
	/**
	 * Pour l'affichage de messages de conseil d'operation
	 * @param advices
	 */
	void setAdvices(List<IAdvice> advices);
	
}
