package com.lorvavo.fwk.promotion.entity.impl;

import com.lorvavo.fwk.promotion.entity.ICartItemPromotion;
import com.lorvavo.fwk.promotion.entity.ICartObjectPromotion;
import com.lorvavo.fwk.promotion.entity.IDiscount;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Groups cart lines of one item at one price so that discounts are computed once on the summed
 * quantity. applyDiscountsOnItemsJoined then spreads them back onto the individual lines.
 */
public class CombinationCaseItem implements ICartObjectPromotion {

	private static final Log LOG = LogFactory.getLog(CombinationCaseItem.class);

	List<ICartItemPromotion> items = new ArrayList<>(3);
	/**discounts applied on this line
	 */
	List<Discount> discounts = null;
	/**quantity (of this line) available to discounts
	 */
	Integer qtyAvailableToDiscount = 0;
	Integer quantity = 0;
	Long itemId = null;
	BigDecimal price = null;
	BigDecimal sumOfDiscounts = BigDecimal.ZERO;
	BigDecimal totalAmount = null;

	public CombinationCaseItem(ICartItemPromotion item) {
		this.items.add(item);
		this.qtyAvailableToDiscount = item.getQuantity();
		this.quantity = item.getQuantity();
		this.price = item.getPrice();
		this.itemId = item.getItemId();
	}

	public void addItem(ICartItemPromotion item) {
		// Prices are compared by numeric value, so 10.0 and 10.00 count as the same price.
		// The first line's price must be non-null.
		if (item.getPrice()==null || this.price.compareTo(item.getPrice())!=0) {
			LOG.warn("Item rejeted => 2 lines for ItemId ["+item.getItemId()+" ] with different price ["+this.price+" | "+item.getPrice()+" ] ! ");
			return;
		}
		// If the first line had no itemId, any itemId is accepted here.
		if (this.itemId!=null && !this.itemId.equals(item.getItemId())) {
			LOG.warn("Item rejeted => 2 lines added with different ItemId ["+item.getItemId()+" | "+this.itemId+"]");
			return;
		}
		this.items.add(item);
		this.quantity+=item.getQuantity();
		/**because discounts was applied on this order before we add the new line, the Qty available to discount will be recalculated for the next round
		 */
		this.qtyAvailableToDiscount = this.quantity;
		this.totalAmount = null;//reset this amount, we need to recalc
	}

	public Integer getQtyAvailableToDiscount() {
		return qtyAvailableToDiscount;
	}

	public void resetDiscount() {
		if (discounts!=null)
			discounts.clear();
		this.qtyAvailableToDiscount = this.quantity;
		this.sumOfDiscounts = BigDecimal.ZERO;
	}

	public void addDiscount(Discount d) {
		if (d==null)
			return;
		if (discounts==null)
			discounts = new ArrayList<>(3);
		discounts.add(d);
		// Each discount uses up its quantity from what is left to discount. The sum grows by
		// quantity times unit value.
		this.qtyAvailableToDiscount-=d.getQuantity();
		this.sumOfDiscounts = this.sumOfDiscounts.add(d.getTotalDiscountValue());
	}

	public List<ICartItemPromotion> getItems() {
		return items;
	}

	@Override
	public List<IDiscount> getDiscounts() {
		// Read the discounts from the lines themselves, after applyDiscountsOnItemsJoined has run.
		throw new RuntimeException("get discounts is forbidden for the CombinationCase");
	}

	@Override
	public void setDiscounts(List<IDiscount> d) {
		throw new RuntimeException("Set discounts is forbidden for the CombinationCase, use applyDiscountsOnItemsJoined");
	}

	/**
	 * Call this after all lines are added. Discounts go to the lines in list order, and a discount
	 * that overruns a line is split. Example: lines of 2 and 3 units and one discount of 4. The
	 * first line takes 2. A clone of 2 is appended and goes to the second line, which keeps 1 unit
	 * free.
	 */
	public void applyDiscountsOnItemsJoined() {
		if (items.size()==1) {
			ICartItemPromotion item = items.get(0);
			if (discounts!=null) {
				for (Discount d : discounts)
					d.setApplyOn(item);
				item.setDiscounts(new ArrayList<IDiscount>(discounts));
			}
			else
				item.setDiscounts(null);
		} else if (discounts==null || discounts.isEmpty())
			for (ICartItemPromotion item : items)
				item.setDiscounts(null);//just set a null array
		//else : we need to create as many line of discount that application on differents quantities
		else {
			int idx = 0;
			for (ICartItemPromotion item : items) {
				List<IDiscount> newld = new ArrayList<>(discounts.size()+items.size()-1);
				Integer qty = item.getQuantity();
				/**newld gets as many discount lines as necessary*/
				while (qty > 0 && idx < discounts.size()) {
					Discount d = discounts.get(idx);
					/**discount construction is simple, we just count quantity.
					 * if there is more quantity than discount, we just continue with next discount line and next item line
					 * but we have to split the last discount line because it can't be applied on more than the quantity on this line item
					 * then if the case, we create a new discount, and add it to the discount list (but not to the item on which we currently apply)
					 * this will occurs later (with the continue round in the while(idx<.size()), if we need it.
					 */
					if (qty >= d.getQuantity())
						qty = qty - d.getQuantity();
					else {
						Discount newd = new Discount(d);
						newd.setQuantity (d.getQuantity() - qty);
						// Appending is allowed because this loop walks items by index, not
						// discounts. The remainder is picked up on a later pass at a higher idx.
						discounts.add(newd);
						/**the newd is also added to the discounts of the parent operation, so that the split discount
						 * stays tracked on the whole parent operation and not just on this line.
						 */
						newd.getParentOperation().getDiscounts().add(newd);
						/**we set the new quantity to the current discount*/
						d.setQuantity(qty);
						qty = 0;//(qty - d.getQuantity()) would be 0 because we set d to the current item qty
					}
					idx++;//increment the current discount idx
					/** we set the target item of the discount line */
					d.setApplyOn(item);
					/** add the discount to the discount list*/
					newld.add(d);
				}
				/**finaly we set them to our item iterated*/
				item.setDiscounts(newld.isEmpty() ? null : newld);
			}
		}
	}

	/**
	 *
	 * @return the sum of discounts (foreach line) applied the main line
	 */
	public BigDecimal getSumOfDiscounts() {
		return this.sumOfDiscounts;
	}

	public BigDecimal getTotalAmount() {
		// Cached value. Only addItem clears it, so a later change to a line's price or quantity is
		// not seen.
		if (this.totalAmount==null) {
			this.totalAmount = BigDecimal.ZERO;
			for (ICartItemPromotion item : items)
				this.totalAmount = this.totalAmount.add(item.getPrice().multiply(BigDecimal.valueOf(item.getQuantity()	)));
		}
		return this.totalAmount;
	}

	public BigDecimal getTotalAmountDiscounted() {
		// Example: 3 × 10.00 with a 2.00 discount on 2 units gives 30.00 - 4.00 = 26.00.
		return getTotalAmount().subtract(getSumOfDiscounts());
	}

	public BigDecimal getPrice() {
		return this.price;
	}

	public Integer getQuantity() {
		return this.quantity;
	}

	public Long getItemId() {
		return this.itemId;
	}

}
