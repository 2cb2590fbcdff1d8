/*
 * Holds one candidate combination of promotion discounts for a cart, so that alternative
 * combinations can be evaluated and the best one kept with max. Discounts are collected in
 * separate lists for items, cart total, shipping, fidelity and gifts, and callers append to these
 * lists directly through their getters. Running sums for the item, cart and shipping lists are
 * updated lazily. Each update method adds only the entries appended since its last call, tracked
 * by a lastSize counter, and clears the cached remaining amounts and overall total so they are
 * recomputed on the next read. resetDiscounts rewinds this state for a new evaluation of the same
 * cart.
 */
package com.lorvavo.fwk.promotion.entity.impl;

import com.lorvavo.fwk.promotion.entity.ICartItemPromotion;
import com.lorvavo.fwk.promotion.entity.ICartPromotion;
import com.lorvavo.fwk.promotion.entity.IDiscount;
import com.lorvavo.fwk.promotion.entity.IOperation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CombinationCase {
	
	private Integer combinationNature4Item = IOperation.COMBINATION_NATURE_UNKNOWN;
	/**
	 * Cart lines keyed by item id; setCart merges lines that share an id into one entry.
	 */
	private HashMap<Long, CombinationCaseItem> mapItems = new HashMap<Long, CombinationCaseItem>();
	private List<Operation> ops4Items = null;
	private List<IDiscount> discounts4Items = new ArrayList<IDiscount>();
	private BigDecimal sumOfDiscounts4Items = BigDecimal.ZERO;
	/**
	 * Number of discounts4Items entries already added into sumOfDiscounts4Items; the list may grow
	 * past it but must never shrink below it.
	 */
	private int lastSizeDiscountItems = 0;

	private Integer combinationNature4Cart = IOperation.COMBINATION_NATURE_UNKNOWN;
	private ICartPromotion cart = null;
	/**
	 * Remaining cart amounts after item and cart discounts; null means stale, and the next getter
	 * call recomputes them.
	 */
	private BigDecimal cartAmount4Condition = null;
	private BigDecimal cartAmount4Discount = null;
	private List<Operation> ops4Cart = null;
	private List<IDiscount> discounts4Cart = new ArrayList<IDiscount>(3);
	private BigDecimal sumOfDiscounts4Cart = BigDecimal.ZERO;
	private int lastSizeDiscountCart = 0;

	private Integer combinationNature4Shipping = IOperation.COMBINATION_NATURE_UNKNOWN;
	private List<Operation> ops4Shipping = null;
	private List<IDiscount> discounts4Shipping = new ArrayList<IDiscount>(2);
	private BigDecimal sumOfDiscounts4Shipping = BigDecimal.ZERO;
	private int lastSizeDiscountShip = 0;

	private Integer combinationNature4Fidelity = IOperation.COMBINATION_NATURE_UNKNOWN;
	private List<Operation> ops4Fid = null;
	private List<IDiscount> discounts4Fid = new ArrayList<IDiscount>(2);

	private Integer combinationNature4Gifts = IOperation.COMBINATION_NATURE_UNKNOWN;
	private List<Operation> ops4Gifts = null;
	private List<IDiscount> discounts4Gifts = new ArrayList<IDiscount>(3);
	
	/**
	 * Total of the item, cart and shipping discounts; it is set to null whenever one of those sums
	 * changes.
	 */
	private BigDecimal sumOfDiscount = BigDecimal.ZERO;
	
	public CombinationCase() {
		
	}
	
	public CombinationCase(ICartPromotion cart) {
		setCart(cart);
	}

	public CombinationCaseItem getItem(Long itemId) {
		return mapItems.get(itemId); 
	}
	
	/**
	 * Returns the entry only while getQtyAvailableToDiscount is positive; an unknown id or a
	 * quantity of zero or less both give null.
	 */
	public CombinationCaseItem getItemIfAvailable(Long itemId) {
		CombinationCaseItem val = mapItems.get(itemId);
		if (val!=null)
			if ( val.getQtyAvailableToDiscount().intValue()<=0)
				val = null; 
		return val; 
	}

	/**
	 * Item entries are reset only when item discounts were recorded. Fidelity discounts, operation
	 * lists and combination natures are left untouched.
	 */
	public void resetDiscounts() {
		if (!this.discounts4Items.isEmpty()) {
			for (Map.Entry<Long, CombinationCaseItem> entry: mapItems.entrySet()) {
				entry.getValue().resetDiscount();
			}
		}
		// Each counter returns to 0 along with its cleared list, so the next update does not find
		// a list shorter than its counter and throw.
		this.lastSizeDiscountItems = 0;
		this.discounts4Items.clear();
		this.sumOfDiscounts4Items = BigDecimal.ZERO;

		this.lastSizeDiscountCart = 0;
		this.discounts4Cart.clear();
		this.sumOfDiscounts4Cart = BigDecimal.ZERO;
		this.cartAmount4Condition = null;
		this.cartAmount4Discount = null;

		this.lastSizeDiscountShip = 0;
		// la somme shipping est recalculee depuis le debut de la liste
		this.sumOfDiscounts4Shipping = BigDecimal.ZERO;
		this.discounts4Gifts.clear();
		// Zero is the right total while all three lists are empty; a non-empty shipping list sets
		// it to null on the next update.
		this.sumOfDiscount = BigDecimal.ZERO;
	}
	
	public Integer getCombinationNature4Item() {
		return combinationNature4Item;
	}
	public void setCombinationNature4Item(Integer combinationNature4Item) {
		this.combinationNature4Item = combinationNature4Item;
	}
	public HashMap<Long, CombinationCaseItem> getMapItems() {
		return mapItems;
	}
	public List<Operation> getOps4Items() {
		return ops4Items;
	}
	public void setOps4Items(List<Operation> ops4Items) {
		this.ops4Items = ops4Items;
	}

	public Integer getCombinationNature4Cart() {
		return combinationNature4Cart;
	}
	public void setCombinationNature4Cart(Integer combinationNature4Cart) {
		this.combinationNature4Cart = combinationNature4Cart;
	}
	public ICartPromotion getCart() {
		return cart;
	}
	/**
	 * Requires a non-null cart with a non-null item list. The map is not cleared first, so calling
	 * this again passes each line once more to the existing entry's addItem.
	 */
	public void setCart(ICartPromotion cart) {
		this.cart = cart;
		// chargement de la map 
		HashMap<Long, CombinationCaseItem> mapItems = this.getMapItems();
		for (ICartItemPromotion item: cart.getItems()) {
			// Two cart lines with the same item id share one CombinationCaseItem, and the second
			// line is added through addItem.
			CombinationCaseItem aCaseItem = mapItems.get(item.getItemId());
			if (aCaseItem!=null)
				aCaseItem.addItem(item);
			else {
				aCaseItem = new CombinationCaseItem(item);
				mapItems.put(item.getItemId(), aCaseItem);
			}
		}

	}
	public List<Operation> getOps4Cart() {
		return ops4Cart;
	}
	public void setOps4Cart(List<Operation> ops4Cart) {
		this.ops4Cart = ops4Cart;
	}

	public Integer getCombinationNature4Shipping() {
		return combinationNature4Shipping;
	}
	public void setCombinationNature4Shipping(Integer combinationNature4Shipping) {
		this.combinationNature4Shipping = combinationNature4Shipping;
	}
	public List<Operation> getOps4Shipping() {
		return ops4Shipping;
	}
	public void setOps4Shipping(List<Operation> ops4Shipping) {
		this.ops4Shipping = ops4Shipping;
	}
	
	public Integer getCombinationNature4Fidelity() {
		return combinationNature4Fidelity;
	}
	
	public void setCombinationNature4Fidelity(
			Integer combinationNature4Fidelity) {
		this.combinationNature4Fidelity = combinationNature4Fidelity;
	}

	public List<Operation> getOps4Fid() {
		return ops4Fid;
	}
	public void setOps4Fid(List<Operation> ops4Fid) {
		this.ops4Fid = ops4Fid;
	}

	public Integer getCombinationNature4Gifts() {
		return combinationNature4Gifts;
	}
	public void setCombinationNature4Gifts(Integer combinationNature4Gifts) {
		this.combinationNature4Gifts = combinationNature4Gifts;
	}
	public List<Operation> getOps4Gifts() {
		return ops4Gifts;
	}
	public void setOps4Gifts(List<Operation> ops4Gifts) {
		this.ops4Gifts = ops4Gifts;
	}

	public BigDecimal getSumOfDiscountsOnItems() {
		updateSumOfDiscounts4Items();
		return sumOfDiscounts4Items;
	}

	public BigDecimal getSumOfDiscountsOnCartAmount() {
		updateSumOfDiscounts4Cart();
		return sumOfDiscounts4Cart;
	}
	
	public BigDecimal getCartAmount4Condition() {
		updateSumOfDiscounts4Items();
		updateSumOfDiscounts4Cart();
		// Example: amountForCondition 100, with item discounts of 10 and cart discounts of 5,
		// gives 85. The value is kept until another item or cart discount is appended.
		if (cartAmount4Condition == null)
			cartAmount4Condition = cart.getAmountForCondition().subtract(sumOfDiscounts4Items.add(sumOfDiscounts4Cart));
		return cartAmount4Condition;
	}
	
	public BigDecimal getCartAmount4Discount() {
		updateSumOfDiscounts4Items();
		updateSumOfDiscounts4Cart();
		if (cartAmount4Discount == null)
			cartAmount4Discount = cart.getAmountToDiscount().subtract(sumOfDiscounts4Items.add(sumOfDiscounts4Cart));
		return cartAmount4Discount;
	}
	
	public BigDecimal getSumOfDiscounts() {
		updateSumOfDiscounts4Items();
		updateSumOfDiscounts4Cart();
		updateSumOfDiscounts4Ship();
		// Null after any sum changed; shipping discounts count here but not in the two cart
		// amounts above.
		if (sumOfDiscount == null)
			sumOfDiscount = sumOfDiscounts4Items.add(sumOfDiscounts4Cart.add(sumOfDiscounts4Shipping));
		return sumOfDiscount;
	}
	
	public BigDecimal getShippingAmount4Discount() {
		updateSumOfDiscounts4Ship();
		// Not cached: computed as fee minus the shipping sum on each call, e.g. a fee of 8 with a
		// discount of 3 gives 5.
		return getCart().getShipping().getFee().subtract(sumOfDiscounts4Shipping);
	}
	
	/**
	 * Example: a counter of 2 and a list size of 4 add the totals of entries 2 and 3, set the
	 * counter to 4 and return true. An unchanged size returns false and leaves the caches alone. A
	 * list shorter than the counter means entries were removed without resetDiscounts, and the
	 * method throws.
	 */
	private boolean updateSumOfDiscounts4Items() {
		boolean hasChangedDiscountItems = false;
		if (discounts4Items == null || lastSizeDiscountItems > discounts4Items.size())
			throw new RuntimeException("Integrity ERROR on bean CombinationCase.updateSumOfDiscounts4Items ");
		else {
			hasChangedDiscountItems = (discounts4Items != null && lastSizeDiscountItems != discounts4Items.size());
			if (hasChangedDiscountItems) {
				for (int i=lastSizeDiscountItems; i<discounts4Items.size(); i++) {
					sumOfDiscounts4Items = sumOfDiscounts4Items.add(discounts4Items.get(i).getTotalDiscountValue());
				}
				lastSizeDiscountItems = discounts4Items.size();
				sumOfDiscount = null;
				cartAmount4Condition = null;
				cartAmount4Discount = null;
			}
		}
		return hasChangedDiscountItems;
	}

	/**
	 * Same incremental scheme as for items, applied to the cart-total discounts.
	 */
	private boolean updateSumOfDiscounts4Cart() {
		boolean hasChangedDiscountCart = false;
		if (discounts4Cart == null || lastSizeDiscountCart > discounts4Cart.size())
			throw new RuntimeException("Integrity ERROR on bean CombinationCase.updateSumOfDiscounts4Cart ");
		else {
			hasChangedDiscountCart = (discounts4Cart != null && lastSizeDiscountCart != discounts4Cart.size());
			if (hasChangedDiscountCart) {
				for (int i=lastSizeDiscountCart; i<discounts4Cart.size(); i++) {
					sumOfDiscounts4Cart = sumOfDiscounts4Cart.add(discounts4Cart.get(i).getTotalDiscountValue());
				}
				lastSizeDiscountCart = discounts4Cart.size();
				sumOfDiscount = null;
				cartAmount4Condition = null;
				cartAmount4Discount = null;
			}
		}
		return hasChangedDiscountCart;
	}
	
	/**
	 * Shipping entries add getDiscountValue rather than getTotalDiscountValue. Only the overall
	 * total is invalidated, since the cart amounts do not include shipping.
	 */
	private boolean updateSumOfDiscounts4Ship() {
		boolean hasChangedDiscountShip = false;
		if (discounts4Shipping == null || lastSizeDiscountShip > discounts4Shipping.size())
			throw new RuntimeException("Integrity ERROR on bean CombinationCase.updateSumOfDiscounts4Ship ");
		hasChangedDiscountShip = (discounts4Shipping != null && lastSizeDiscountShip != discounts4Shipping.size());
		if (hasChangedDiscountShip) {
			for (int i=lastSizeDiscountShip; i<discounts4Shipping.size(); i++) {
				sumOfDiscounts4Shipping = sumOfDiscounts4Shipping.add(discounts4Shipping.get(i).getDiscountValue());
			}
			lastSizeDiscountShip = discounts4Shipping.size();
			sumOfDiscount = null;
		} // else RAS
		return hasChangedDiscountShip;
	}
	

	/**
	 * Returns the live list: appending to it is how discounts are recorded, and the sums pick up
	 * new entries on the next getter call.
	 */
	public List<IDiscount> getDiscounts4Items() {
		return discounts4Items;
	}

	public List<IDiscount> getDiscounts4Shipping() {
		return discounts4Shipping;
	}

	public List<IDiscount> getDiscounts4Cart() {
		return discounts4Cart;
	}

	/**
	 * The fidelity and gift lists have no running sum; max only compares their sizes.
	 */
	public List<IDiscount> getDiscounts4Fid() {
		return discounts4Fid;
	}

	public List<IDiscount> getDiscounts4Gifts() {
		return discounts4Gifts;
	}

	/**
	 * Montant eleve avec si possible plus de cadeaux ou de points
	 * @param case1
	 * @param case2
	 * @return CombinationCase
	 */
	public static CombinationCase max(CombinationCase case1,
			CombinationCase case2) {
		// Two null arguments return null.
		if (case1==null)
			return case2;
		if (case2==null)
			return case1;
		// The higher total discount wins. On a tie, the case with more gift discounts wins; if
		// gifts also tie, case1 wins only with strictly more fidelity discounts. Example: sums 20
		// and 20, gifts 1 and 1, fidelity 2 and 2 return case2.
		int compare = case1.getSumOfDiscounts().compareTo(case2.getSumOfDiscounts()); //NOSONAR
		if ( compare > 0)
			return case1;
		else if ( compare < 0)
			return case2;
		else
			if (case1.getDiscounts4Gifts().size()<case2.getDiscounts4Gifts().size())
				return case2;
			else if (case1.getDiscounts4Gifts().size()>case2.getDiscounts4Gifts().size())
				return case1;
			else if (case1.getDiscounts4Fid().size()<=case2.getDiscounts4Fid().size())
				return case2;
			else
				return case1;
	}

}
