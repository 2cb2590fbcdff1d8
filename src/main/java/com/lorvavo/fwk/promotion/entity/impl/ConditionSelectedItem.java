/*
 * Holds a selected item's product and group ids and forwards price, quantity, amounts and discount
 * additions to the CombinationCaseItem it is joined to. The two nested comparators order selected
 * items by that forwarded price. Every price, quantity, amount and addDiscount call dereferences
 * caseItemJoined, so one must be joined before any of them is used, including after
 * deserialization.
 */
package com.lorvavo.fwk.promotion.entity.impl;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Comparator;

/**
 * Represents the link between conditions and the "item selected" that need to be applied with those conditions.
 *
 */
public class ConditionSelectedItem implements Serializable {

	private Long itemId = null;
	private String productBizId = null;
	private Long groupId = null;
	// The case item of one computation, not serialized: getSelectedAndAvailableItems joins it again.
	private transient CombinationCaseItem caseItemJoined = null;

	public ConditionSelectedItem() {
	}

	public ConditionSelectedItem(CombinationCaseItem caseItemJoined) {
		setCaseItemJoined(caseItemJoined);
	}

	public Long getItemId() {
		return this.itemId;
	}

	public String getProductBizId() {
		return this.productBizId;
	}

	public void setProductBizId(String sProductBizId) {
		this.productBizId = sProductBizId;
	}

	public Long getGroupId() {
		return this.groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public void setCaseItemJoined(CombinationCaseItem caseItemJoined) {
		this.caseItemJoined = caseItemJoined;
	}

	public CombinationCaseItem getCaseItemJoined() {
		return this.caseItemJoined;
	}

	public BigDecimal getTotalAmount() {
		return caseItemJoined.getTotalAmount();
	}

	public BigDecimal getTotalAmountDiscounted() {
		return caseItemJoined.getTotalAmountDiscounted();
	}

	/**
	 * Unboxes the case item's Integer: the value starts at the line quantity and drops by each
	 * added discount's quantity until resetDiscount restores it.
	 */
	public int getQuantityAvailableToDiscount() {
		return this.caseItemJoined.getQtyAvailableToDiscount();
	}

	public BigDecimal getPrice() {
		return getCaseItemJoined().getPrice();
	}

	public int getQuantity() {
		return getCaseItemJoined().getQuantity();
	}

	/**
	 * A null discount is ignored by the case item; otherwise it lowers the available quantity and
	 * adds the discount's total value to the sum of discounts.
	 */
	public void addDiscount(Discount d) {
		getCaseItemJoined().addDiscount(d);
	}

	/**
	 * Null sorts first here; with prices 10 and 5, compare returns 5.compareTo(10) = -1, so the 10
	 * item comes first.
	 */
	public static class ComparatorByPriceDesc implements Comparator<ConditionSelectedItem>, Serializable {
		private static final long serialVersionUID = -838175815315522634L;

		@Override
		public int compare(ConditionSelectedItem cs0, ConditionSelectedItem cs1) {
			if (cs0 == cs1)
				return 0;
			if (cs0 == null)
				return -1;
			if (cs1 == null)
				return 1;
			// compareTo ignores scale, so 10.0 and 10.00 tie and return 0.
			return cs1.getPrice().compareTo(cs0.getPrice());
		}

	}

	/**
	 * Reverse of the descending rule: nulls sort last and the cheaper item comes first.
	 */
	public static class ComparatorByPriceAsc implements Comparator<ConditionSelectedItem>, Serializable {
		private static final long serialVersionUID = -6714647073292353386L;

		@Override
		public int compare(ConditionSelectedItem cs0, ConditionSelectedItem cs1) {
			if (cs0 == cs1)
				return 0;
			if (cs0 == null)
				return 1;
			if (cs1 == null)
				return -1;
			return cs0.getPrice().compareTo(cs1.getPrice());
		}

	}
}
