package com.lorvavo.fwk.promotion.entity;

import com.lorvavo.fwk.promotion.entity.impl.OperationComparatorByPriority;

import java.math.BigDecimal;
import java.util.List;

/**
 * Elément de vue transmises en retour pour l'affichage des messages ou évaluation
 *
 */
public interface IOperation {
	
	/**
	 * Values of getOperationTypeId: 1000 is applied automatically, 2000 depends on a coupon, as
	 * reached through getParentCoupon.
	 */
	int OPERATION_TYPE_AUTO = 1000;
	int OPERATION_TYPE_COUPON = 2000;

	/**
	 * Codes returned by getActionGroupId; GROUP_UNKNOWN is 0.
	 */
	int GROUP_SHIPPING = 1;
	int GROUP_CART = 2;
	int GROUP_ITEMS = 3;
	int GROUP_GIFT = 4;
	int GROUP_FID = 5;
	int GROUP_UNKNOWN = 0;
	
	/**
	 * One comparator instance, shared by every caller through the interface.
	 */
	OperationComparatorByPriority COMPARATOR_BY_PRIORITY = new OperationComparatorByPriority();

	
	/**
	 * Combination codes kept per group in CombinationCase; UNKNOWN (0) is the starting value for
	 * every group there.
	 */
	int COMBINATION_NATURE_UNKNOWN = 0;
	int COMBINATION_NATURE_COMBINED = 1;
	int COMBINATION_NATURE_UNCOMBINED_4ALL = 2;
	int COMBINATION_NATURE_UNCOMBINED_ONLY_WITH_FID_GROUP = 3;
	int COMBINATION_NATURE_UNCOMBINED_ONLY_WITH_CUSTOM_GROUP = 4;
	
	/**
	 * code technique dans le referentiel d'entrainant cette remise / operation
	 * @return String
	 */
	String getCodeOp();
	
	/**
	 * code fonctionnel dans le référentiel d'entrainant cette remise opération, permet de tracer
	 * @return String
	 */
	String getCodeBiz();
	
	/**
	 * Message a afficher en lien avec le panier
	 * @return String
	 */
	String getMessageCart();
	
	/**
	 * Message a afficher en lien avec le produit
	 * @return String
	 */
	String getMessageProduct();
	
	/*
	 * Message de suggestion d'ajout d'une offre 
	 * @return String
	 */
	String getMessageXSell();
	
	/**
	 * Priorite d'evaluation
	 * @return int
	 */
	int getPriority();
	
	/**
	 * out automatiques ou par coupon
	 * @return 1000 si automatique, 2000 si coupon
	 */
	int getOperationTypeId();
	
	/**
	 * type d'action 
	 * @return int
	 */
	int getActionTypeId();
	
	/**
	 * type de groupe
	 * @return GROUP_SHIPPING, GROUP_CART, GROUP_ITEMS, GROUP_GIFT, GROUP_FID ou GROUP_UNKNOWN
	 */
	int getActionGroupId();

	/**
	 * Instance du coupon en reference a l'operation
	 * @return ICoupon
	 */
	ICoupon getParentCoupon();

	/**
	 * identifiant technique de l'operation dans la BO
	 * @return Long
	 */
	Long getOperationId();
	
	/**
	 * remise associees
	 * @return List<IDiscount>
	 */
	List<IDiscount> getDiscounts();

	/**
	 * Besoin du process de determination des remises et messages de conseil 
	 * @param discounts
	 */
	void setDiscounts(List<IDiscount> discounts);
	
	/**
	 * montant cumule de l'operation
	 */
	BigDecimal getSumOfDiscountAmount();
	
	/**
	 * nature de combinaison telle que binaire, unique dans le groupe, unique hors groupe, unique dans le fid group, ...
	 * @return Integer
	 */
	Integer getCombinationNatureTypeId();

}
