/*
 * Shared base for promotion actions: subclasses override execute, test the operation's condition
 * with checkCondition against the cart combination case, then turn each action into a Discount
 * with computeAndSetDiscount, which attaches it to the Operation.
 * computeDiscountValueWithSelectedCheck holds the arithmetic for the three discount types and can
 * clamp the result between zero and the discounted amount. For condition type 3000, checkCondition
 * also stores the selection amount, net of its share of cart-level discounts, on the Operation, so
 * it must run before code that reads getAmountOfSelectionDiscounted. Collaborators are injected
 * through setters and stay null until then.
 */
package com.lorvavo.fwk.promotion.service.business.impl;

import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.promotion.dao.IOperationDao;
import com.lorvavo.fwk.promotion.entity.ICartItemPromotion;
import com.lorvavo.fwk.promotion.entity.ICartObjectPromotion;
import com.lorvavo.fwk.promotion.entity.impl.ActionBean;
import com.lorvavo.fwk.promotion.entity.impl.CombinationCase;
import com.lorvavo.fwk.promotion.entity.impl.CombinationCaseItem;
import com.lorvavo.fwk.promotion.entity.impl.ConditionSelectedItem;
import com.lorvavo.fwk.promotion.entity.impl.Discount;
import com.lorvavo.fwk.promotion.entity.impl.Operation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class ActionAbstract {
	
	
	private static final Log LOG = LogFactory.getLog(ActionAbstract.class);
	/**
	 * Divisor that turns a percentage into a fraction in the percentage discount case.
	 */
	public static final BigDecimal	VALUE_100 = BigDecimal.valueOf(100) ;
	
	
	/**
	 * Setter-injected collaborators, null until their setter is called; the DAO and cache service
	 * are used by a subclass to load operation groups.
	 */
	protected IOperationDao operationDao = null;
	protected IAdminService adminService = null;
	protected ICacheService cacheService = null;
	
	
	public void setAdminService(IAdminService adminService) {
		this.adminService = adminService;
	}

	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}
	
	public void setOperationDao(IOperationDao opDao) {
		this.operationDao = opDao;
	}



	/**
	 * Computes the discount amount for one discount type: the applied value itself for an amount
	 * discount, that percentage of amountToDiscount for a percentage, or the gap down to the
	 * imposed price. An unsupported type is logged and yields null, which callers treat as no
	 * discount. With check set, the result is clamped into [0, amountToDiscount].
	 */
	private  static BigDecimal computeDiscountValueWithSelectedCheck(BigDecimal valueToApply,
			int discountTypeId, BigDecimal amountToDiscount, boolean check) {
		BigDecimal discountValue = null;
		switch (discountTypeId) {
		case 1000: // remise en montant
			discountValue = valueToApply;
			break;
		case 3000: { // remise en pourcentage
			// Scale 2 with rounding mode 4 (half up): 15 percent of 80.00 gives 80.00*15/100 =
			// 12.00.
			discountValue = amountToDiscount.multiply(valueToApply).divide(VALUE_100, 2, 4);
			break;
		}
		case 2000: // prix imposé
			// Imposing 60 on an amount of 50 gives -10 here; only the check below turns it into 0.
			discountValue = amountToDiscount.subtract(valueToApply);
			break;
		default: {
			if (LOG.isWarnEnabled()) {
				LOG.warn("discountTypeId NOT SUPPORTED ["
						+ discountTypeId + "]");
			}
		}
		}
		
		// Clamping is skipped for null so an unsupported type still returns null. Example: an
		// amount discount of 120 on 100 becomes 100.
		if(check && discountValue != null) {
			if( discountValue.compareTo(amountToDiscount) > 0) {
				discountValue = amountToDiscount;
			}
			if(discountValue.compareTo(BigDecimal.ZERO) < 0) {
				discountValue = BigDecimal.ZERO;
			}
		}
		return discountValue;
	}
	
	/**
	 * Public entry that always clamps the result into [0, amountToDiscount].
	 */
	public static BigDecimal computeDiscountValue(BigDecimal valueToApply,
			int discountTypeId, BigDecimal amountToDiscount) {
		return computeDiscountValueWithSelectedCheck(valueToApply, discountTypeId, amountToDiscount, true);
	}
	
	
	/**
	 * Builds a Discount from the action's type and value applied to valueToDiscount, records the
	 * target object, its type id, quantity and trigger id, and adds it to op when op is given.
	 * Returns null when action or valueToDiscount is null or the discount type is unsupported;
	 * nothing is added to op then.
	 */
	protected Discount computeAndSetDiscount(ActionBean action,
			Operation op, ICartObjectPromotion applyOnObject,
			BigDecimal valueToDiscount, int objectTypeId,
			int quantity,int triggerId, boolean check) {
		if (action != null && valueToDiscount != null) {
			BigDecimal discountVal = null;
			discountVal = computeDiscountValueWithSelectedCheck(
							action.getDiscountValueToApply(),
							action.getDiscountTypeId(), 
							valueToDiscount, check);
			if (discountVal == null) {
				return null;
			}
			Discount d = new Discount();
			d.setActionIndice(action.getIndice());
			d.setApplyOn(applyOnObject);
			d.setApplyOnObjectTypeId(objectTypeId);
			d.setApplyOnPrice(valueToDiscount);
			d.setDiscountTypeId(action.getDiscountTypeId());
			d.setParentOperation(op);
			d.setQuantity(quantity);
			d.setValueToApply(action.getDiscountValueToApply());
			d.setDiscountValue(discountVal);
			d.setTriggerId(triggerId);
			if (op != null) {
				op.addDiscount(d);
			}
			return d;
		}
		return null;
	}
	
	/**
	 * Exécute la promotion et génère les remises qui seront ensuite appliquées
	 * à la bonne cible en fonction du type d'action
	 * @param aCase
	 * @param op
	 * @throws ServiceException
	 */
	public void execute(CombinationCase aCase, Operation op)
			throws ServiceException {
		
	}
	
	/**
	 * Retourne les produits (de la liste des condition sélectionnés) avec seulement les items disponible 
	 * (cad ceux dans le panier du client) 
	 * @param aCase
	 * @param op 
	 * @return
	 */
	protected List<ConditionSelectedItem> getSelectedAndAvailableItems(
			CombinationCase aCase, Operation op) {
		// Keeps only the operation's selected items that the case reports as available, linking
		// each kept item to its case item; the link is set on the operation's own item objects.
		List<ConditionSelectedItem> tmp = new ArrayList<ConditionSelectedItem>(op.getSelectedItems().size());
		for(ConditionSelectedItem selectedItem : op.getSelectedItems()) {
			CombinationCaseItem caseItem = aCase.getItemIfAvailable(selectedItem.getItemId());
			if(caseItem != null) {
				selectedItem.setCaseItemJoined(caseItem);
				tmp.add(selectedItem);
			}
		}
		return tmp; 
	}
	/**
	 * Returns whether the operation's condition holds for the case: cart amount within bounds for
	 * condition type 2000, selection quantity and amount within bounds for 3000. Passing null for
	 * selectedAndAvailableItems makes it compute the filtered list itself when needed.
	 */
	protected boolean checkCondition(CombinationCase aCase, Operation op, List<ConditionSelectedItem> selectedAndAvailableItems) {

		
		//----------------
		// 1. Vérification de la condition sur le montant du panier
		//----------------
		if(op.getConditionTypeId() == 2000 ) {
			BigDecimal amount = aCase.getCartAmount4Condition();
			if(amount == null) {
				return false;
			}
			BigDecimal min = op.getCondition().getCartAmountMin();
			BigDecimal max = op.getCondition().getCartAmountMax();
			// Both bounds are inclusive: with min 50 and max 200, amounts 50 and 200 pass.
			return (amount.compareTo(min) >= 0 && amount.compareTo(max) <= 0);
		}
		//--------------------
		// 2. Vérification de la condition sur le nombre de produit sélectionné du panier
		//--------------------
		else if(op.getConditionTypeId() == 3000 ) {
			int qtySelected = 0;
			int qtyMax4Sku = 0;
			BigDecimal selectionAmount = BigDecimal.ZERO;
			List<ConditionSelectedItem> selectedItems = null;
			// Only action group 3 restricts the selection to items available in the case; other
			// groups use every configured selected item.
			if(op.getActionGroupId()== 3) {
				 if (selectedAndAvailableItems == null) {
		        	selectedItems = getSelectedAndAvailableItems(aCase, op);	
				 }else {
				    selectedItems = selectedAndAvailableItems;
				  }
			} else {
				selectedItems = op.getSelectedItems();
			}
			////On fait la mapping comme ça en peut récuperer directement les sku reçu du panier;
			//sinon il faut faire une double boucle (selecteditems : panier)
			HashMap<Long, ConditionSelectedItem> mapSelectedItems = new HashMap<Long, ConditionSelectedItem>();
			for(ConditionSelectedItem item : selectedItems) {
				mapSelectedItems.put(item.getItemId(), item);
			}
			// Walks the cart lines once, summing quantities of matching lines, tracking the
			// largest line quantity and adding each matching case item's discounted total.
			for(ICartItemPromotion item : aCase.getCart().getItems()) {
				if(mapSelectedItems.containsKey(item.getItemId())) {
					CombinationCaseItem caseItem = aCase.getItem(item.getItemId());
					qtySelected += item.getQuantity();
					if(qtyMax4Sku < item.getQuantity())
						qtyMax4Sku = item.getQuantity();
					selectionAmount = selectionAmount.add(caseItem.getTotalAmountDiscounted());
				}
			}
			
			//on déduit de la sélection sa part des remises appliquées sur le montant du panier
			BigDecimal discountVentilationOnSelection = aCase.getCart().getAmountToDiscount().subtract(aCase.getSumOfDiscountsOnItems());
			// Share of cart-level discounts for the selection, scale 2 half up, zero when the
			// denominator is zero. Example: 200 left after item discounts, 20 of cart discounts
			// and a selection of 50 give 20*50/200 = 5.00, so the selection counts as 45.00.
			discountVentilationOnSelection = discountVentilationOnSelection.signum() == 0 ? BigDecimal.ZERO
					: aCase.getSumOfDiscountsOnCartAmount().multiply(selectionAmount).divide(discountVentilationOnSelection, 2, 4);

			selectionAmount = selectionAmount.subtract(discountVentilationOnSelection);
			op.setAmountOfSelectionDiscounted(selectionAmount);
		
			//Le nombre de prod est soit ...
			//- Le nombre d'occurence en produit différent
			//- Le nombre d'occurence en groupe différent
			//- Le cumul de quantité du produit le plus présent
			//- La quantité du sku le plus présent
			//- sinon la quantité totale des produits sélectionnés
			if(op.getCondition().getSelectedProductConditionTypeId().intValue() == 2000) {
				// Counts distinct product ids in the selected list, not in the cart, so cart
				// quantities play no part.
				HashMap<String, String> mapProd = new HashMap<String, String>();
				for(ConditionSelectedItem selectedItem : selectedItems) {
					if(!mapProd.containsKey(selectedItem.getProductBizId())) {
						mapProd.put(selectedItem.getProductBizId(), selectedItem.getProductBizId());
					}
				}
				qtySelected = mapProd.size();
			} 
			else if(op.getCondition().getSelectedProductConditionTypeId().intValue() == 3000) {
				HashMap<Long, Long> mapGroup = new HashMap<Long, Long>();
				for(ConditionSelectedItem selectedItem : selectedItems) {
					if(!mapGroup.containsKey(selectedItem.getGroupId())) {
						mapGroup.put(selectedItem.getGroupId(), selectedItem.getGroupId());
					}
				}	
				// The group count replaces the summed quantity only when it is not larger: 3
				// groups with a total quantity of 2 leave 2.
				if(mapGroup.size() <= qtySelected )
					qtySelected = mapGroup.size();
			}
			else if(op.getCondition().getSelectedProductConditionTypeId().intValue() == 4000) {
				int qtyMax4Prod = 0;
				HashMap<String, Integer> mapProd = new HashMap<String, Integer>();
				// Sums quantities per product over matching cart lines and keeps the largest
				// total: product A with lines of 2 and 3 and product B with 4 gives 5.
				for(ICartItemPromotion item : aCase.getCart().getItems()) {
					if(mapSelectedItems.containsKey(item.getItemId())) {
						Integer qty = mapProd.get(item.getProductBizId());
						if(qty == null)
							qty = 0;
						qty += item.getQuantity();
						mapProd.put(item.getProductBizId(), qty);
					}
				}
				for(Integer value : mapProd.values()) {
					if(value >= qtyMax4Prod)
						qtyMax4Prod = value;
				}	
				qtySelected =  qtyMax4Prod;
			}
			else if(op.getCondition().getSelectedProductConditionTypeId().intValue() == 5000) {
				qtySelected =  qtyMax4Sku;
			}
					
			// All three bounds must hold; the amount bounds are inclusive and compare against the
			// net selection amount.
			return qtySelected >= op.getCondition().getSelectedProductNb().intValue() &&
					 selectionAmount.compareTo(op.getCondition().getSelectedProductAmountMin()) >= 0 &&
					 selectionAmount.compareTo(op.getCondition().getSelectedProductAmountMax()) <= 0 ;
		}
		
		// Condition types other than 2000 and 3000 always pass.
		return true;
	}
}
