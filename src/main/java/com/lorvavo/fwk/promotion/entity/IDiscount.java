package com.lorvavo.fwk.promotion.entity;

import java.math.BigDecimal;

/**
 * CombinationCase adds getTotalDiscountValue for item and cart discounts but getDiscountValue for
 * shipping ones, so both must be filled in.
 */
public interface IDiscount {
	
	/**
	 * Codes read through getDiscountTypeId: with PERCENT, getValueToApply is a rate; with the
	 * other two it is an amount.
	 */
	int DISCOUNT_TYPE_AMOUNT = 1000; // remise montant uniquement via un montant fixe : pour un produit, c'est le prix de vente (et un % en SQL)
	int DISCOUNT_TYPE_FIXED_VALUE = 2000; // remise fixe : c'est toujours un montant, pour produit c'est le prix de vente fixe, dans le cas d'un montant fixe en promotion ou offert
	int DISCOUNT_TYPE_PERCENT = 3000;
	
	/**
	 * Tells which ICartObjectPromotion subtype getApplyOn returns, so callers know what to cast it
	 * to.
	 */
	int OBJECT_SHIPPING = 1;
	int OBJECT_CART = 2;
	int OBJECT_PRODUCT = 3;
	int OBJECT_FIDELITY = 5;
	
	/**
	 * operation d'origine de la discount
	 * @return IOperation
	 */
	IOperation getParentOperation(); 
	
	/**
	 * valeur calculee a appliquer en montant ou en pourcentage selon le type => getDiscountTypeId
	 * @return BigDecimal
	 */
	BigDecimal getValueToApply();

	/**
	 * determine le type de valeur de la remise
	 * @return int
	 */
	int getDiscountTypeId(); // 1000 en montant, 2000 en valeur fixe, 3000 en %
	
	/**
	 * valeur unitaire globalement calculee
	 * @return BigDecimal
	 */
	BigDecimal getDiscountValue();
	
	/**
	 * valeur unitaire calculee multipliee par la quantite
	 * @return BigDecimal
	 */
	BigDecimal getTotalDiscountValue();

	/**
	 * quantite impactee 
	 * @return Integer
	 */
	Integer getQuantity();
	
	/**
	 * montant du prix de vente 
	 * @return BigDecimal
	 */
	BigDecimal getApplyOnPrice();
	
	/**
	 * lie a la remise, getting de l'objet metier sur lequel on applique la remise
	 * ex : un item, ou le cart, ou le total des items, ou le shipping, ...
	 * @return ICartObjectPromotion
	 */
	ICartObjectPromotion getApplyOn();
	
	/**
	 * Permet le cast de la reponse de la methode getApplyOn
	 * @return OBJECT_SHIPPING, OBJECT_CART, OBJECT_PRODUCT ou OBJECT_FIDELITY
	 */
	int getApplyOnObjectTypeId();
	
	/**
	 * retransmission de l'identifant de l'action
	 * @return int
	 */
	int getTriggerId();

}
