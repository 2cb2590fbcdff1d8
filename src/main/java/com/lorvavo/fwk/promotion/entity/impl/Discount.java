/*
 * One discount line: a per-unit discountValue, the quantity it covers, the cart object it targets
 * and its type ids. getTotalDiscountValue derives the line total from value and quantity and
 * caches it; setDiscountValue and setQuantity clear that cache. The copy constructor builds the
 * extra line when a discount is split across several cart lines. parentOperation is transient, so
 * a deserialized discount has none.
 */
package com.lorvavo.fwk.promotion.entity.impl;

import com.lorvavo.fwk.promotion.entity.ICartObjectPromotion;
import com.lorvavo.fwk.promotion.entity.IDiscount;
import com.lorvavo.fwk.promotion.entity.IOperation;

import java.io.Serializable;
import java.math.BigDecimal;

public class Discount implements IDiscount, Serializable {
	private static final long serialVersionUID = -1449936248769169481L;

	/**
	 * Starts at -1 and is not copied by the copy constructor, so a split line keeps -1.
	 */
	private int actionIndice = -1;
	private BigDecimal applyOnPrice = null;
	private ICartObjectPromotion applyOn = null;
	private int applyOnObjectTypeId = -1;//-1 == "unset"
	private int discountTypeId = -1;//-1 == "unset"
	private transient IOperation parentOperation = null;
	private BigDecimal discountValue = null;
	/**
	 * Cache of discountValue times quantity; null means it must be recomputed.
	 */
	private BigDecimal totalDiscountValue = null;
	private BigDecimal valueToApply = null;
	private Integer quantity = null;
	private int triggerId = 0;

	public Discount() {}
	
	/**clone only used for discount splitting from a combinationcaseitem
	 * @see CombinationCaseItem#applyDiscountsOnItemsJoined()
	 * @see IDiscount#getQuantity()
	 * @param toClone
	 */
	public Discount(IDiscount toClone) {
		// applyOn and parentOperation are assigned by reference, so the copy targets the same
		// object and operation until setApplyOn changes it. The total cache is not copied and is
		// recomputed from the copied value and quantity.
		this.applyOnPrice = toClone.getApplyOnPrice();
		this.applyOn = toClone.getApplyOn();
		this.applyOnObjectTypeId = toClone.getApplyOnObjectTypeId();
		this.discountTypeId = toClone.getDiscountTypeId();
		this.parentOperation = toClone.getParentOperation();
		this.discountValue = toClone.getDiscountValue();
		this.valueToApply = toClone.getValueToApply();
		this.quantity = toClone.getQuantity();
		this.triggerId = toClone.getTriggerId();
	}

	public int getActionIndice() {
		return actionIndice;
	}
	public void setActionIndice(int actionIndice) {
		this.actionIndice = actionIndice;
	}

	@Override
	public BigDecimal getApplyOnPrice() {
		return applyOnPrice;
	}
	public void setApplyOnPrice(BigDecimal o) {
		this.applyOnPrice = o;
	}

	@Override
	public ICartObjectPromotion getApplyOn() {
		return applyOn;
	}
	public void setApplyOn(ICartObjectPromotion o) {
		this.applyOn = o;
	}

	@Override
	public int getApplyOnObjectTypeId() {
		return applyOnObjectTypeId;
	}
	public void setApplyOnObjectTypeId(int applyOnObjectTypeId) {
		this.applyOnObjectTypeId = applyOnObjectTypeId;
	}

	public void setDiscountTypeId(int dt) {
		this.discountTypeId = dt;
	}

	public void setParentOperation(IOperation op) {
		this.parentOperation = op;
	}

	/**resets totalDiscountValue so that it is recomputed on the next call to getTotalDiscountValue()*/
	public void setDiscountValue(BigDecimal val) {
		this.totalDiscountValue = null;
		this.discountValue = val;
	}

	public void setValueToApply(BigDecimal val) {
		this.valueToApply = val;
	}

	/**
	 * Clearing the cache matters when a line is split: with discountValue 2 and quantity cut from
	 * 5 to 3, the next getTotalDiscountValue returns 6 instead of the stale 10.
	 */
	public void setQuantity(Integer qty) {
		this.totalDiscountValue = null;
		this.quantity = qty;
	}

	@Override
	public int getTriggerId() {
		return this.triggerId;
	}
	public void setTriggerId(int triggerId) {
		this.triggerId = triggerId;
	}

	@Override
	public int getDiscountTypeId() {
		return this.discountTypeId;
	}

	@Override
	public IOperation getParentOperation() {
		return this.parentOperation;
	}

	@Override
	public BigDecimal getDiscountValue() {
		return this.discountValue;
	}

	@Override
	public BigDecimal getValueToApply() {
		return this.valueToApply;
	}

	@Override
	public Integer getQuantity() {
		return this.quantity;
	}

	@Override
	public BigDecimal getTotalDiscountValue() {
		if (totalDiscountValue==null) {
			// Unboxes quantity, so a null quantity throws here. With quantity 1 the unit value
			// itself is the total; otherwise, for example, 2.50 times 3 gives 7.50.
			if (getQuantity()==1)
				totalDiscountValue = getDiscountValue();
			else
				totalDiscountValue = getDiscountValue().multiply(BigDecimal.valueOf(getQuantity()));
		}
		return totalDiscountValue;
	}
}
