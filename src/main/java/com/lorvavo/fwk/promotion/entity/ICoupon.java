package com.lorvavo.fwk.promotion.entity;

import java.util.Date;

/**
 * A code entered on the cart, with its validity window, its status and the operation it unlocks.
 * The dates are objects and can be null.
 */
public interface ICoupon {

	/**
	 * code alphanumerique actuellement
	 * @return String
	 */
	String getCode();
	
	/**
	 * statut de validite associe a ce code pour le panier d l'evaluation
	 * @return ICoupon.Status
	 */
	Status getStatus(); 
	
	/**
	 * Unicité du code par utilisateur
	 */
	boolean getIsUniqueByLogin();
	
	/**
	 * valable a partir de
	 * @return Date
	 */
	Date getDateBegin();

	/**
	 * valable jusqu'à
	 * @return Date
	 */
	Date getDateEnd();
	
	/**
	 * promotion initiant le code
	 * @return IOperation
	 */
	IOperation getOperation();
	
	/**
	 * Le coupon déclenche la groupe à 100%
	 */
	boolean isTriggered();
	
	/**
	 * Enum sur le type d'etat d'un coupon et plus globalement de sa capacite a deverrouiller tous les mecanismes de la remise panier.
	 * Il peut etre unique par utilisateur ou pas.
	 *
	 */
	public enum Status {

		/**
		 * Each value other than VALID names a distinct refusal or pending check, so code matching
		 * on status must handle every value.
		 */
		VALID,				// le code est valide
		UNCHECKED,			// en attente de verification pour l'utilisateur : mais trop tard car stock à 0
		UNCHECKED4USER, 	// en attente de verification pour l'utilisateur
		NOT_EXIST,			// le coupon n'existe pas pour cette boutique ou il est en status bloqué
		INVALID_PERIOD, 	// le code est valide mais n'entre pas dans la période
		ALREADY_USED,		// le code est valide mais a deja été utilisé
		TOO_MUCH_HIT,		// Utilisation maximum par utilisateur atteinte
		INVALID_USER		// le code est valide mais n'est pas validable par cet utilisateur  

	}

}
