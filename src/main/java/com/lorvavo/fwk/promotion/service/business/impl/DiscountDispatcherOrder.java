package com.lorvavo.fwk.promotion.service.business.impl;

import com.lorvavo.fwk.promotion.entity.ICartDiscountDispatcher;
import com.lorvavo.fwk.promotion.entity.ICartItemPromotion;
import com.lorvavo.fwk.promotion.entity.IDiscount;
import com.lorvavo.fwk.promotion.entity.IOperation;
import com.lorvavo.fwk.promotion.entity.impl.Discount;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DiscountDispatcherOrder extends DiscountDispatcher {

    /**
     * Spreads the operation's total over all receiver lines in proportion to net unit price, and
     * one line takes the remainder. The first discount serves as template, so the operation's list
     * must not be empty.
     */
    @Override
    public void dispatchOperation(ICartDiscountDispatcher cart, IOperation op) {
        // Discounts to return list for fix ordering of discount
        List<IDiscount> discountsDispatched = null;
        List<IDiscount> discounts = op.getDiscounts();
        discountsDispatched = new ArrayList<IDiscount>(discounts.size() + 1);
        BigDecimal sumOfDiscounts = sumOfDiscounts(op.getDiscounts());
        BigDecimal sumOfAmount = sumOfAmount(cart);
        // Chosen before the loop so this line can be skipped there and given the remainder.
        ICartItemPromotion item4LastCent = explodeItemForLastCent(cart);
        IDiscount templateDiscount = op.getDiscounts().get(0);

        BigDecimal valueDispatched = null;
        BigDecimal sumOfChildsDiscount = BigDecimal.ZERO;

        for (ICartItemPromotion item : cart.getItemsReceiverDiscountDispatched()) {
            // Line chosen for last Cent is skipped
            if (item == item4LastCent) {
                continue;
            }

            // Net unit price uses per-unit discounts only. For example, price 20 with one discount
            // of 5 gives 15.
            BigDecimal prixNet = item.getPrice().subtract(sumOfDiscountsUnit(item.getDiscounts()));
            valueDispatched = dispatchForPrice(sumOfDiscounts, sumOfAmount, prixNet);
            sumOfChildsDiscount = sumOfChildsDiscount.add(valueDispatched.multiply(BigDecimal
                    .valueOf(item.getQuantity())));

            Discount discountDispatched = createDispatchedDiscount(templateDiscount,
                    valueDispatched, item.getQuantity(), item);
            discountsDispatched.add(discountDispatched);
        }

        // Add last discount for correct order.
        valueDispatched = sumOfDiscounts.subtract(sumOfChildsDiscount).setScale(2,
                BigDecimal.ROUND_HALF_UP);
        // The last line gets the whole value not yet granted. Example: total 10.00 with 9.97
        // already granted gives 0.03.
        Discount discountDispatched = createDispatchedDiscount(templateDiscount, valueDispatched,
                item4LastCent.getQuantity(), item4LastCent);
        discountsDispatched.add(discountDispatched);

        replaceDiscounts(op, discountsDispatched);
    }

    /**
     * Old discounts are detached from their items before the operation's list is swapped. Each new
     * discount is then attached to its item, with a list created when missing.
     */
    void replaceDiscounts(IOperation op, List<IDiscount> discountsDispatched) {
        // Remove old Discounts
        for (IDiscount d : op.getDiscounts()) {
            d.getApplyOn().getDiscounts().remove(d);
        }

        // Add new discounts that will be computed.
        op.setDiscounts(discountsDispatched);

        for (IDiscount d : discountsDispatched) {
            if (d.getApplyOn().getDiscounts() == null) {
                d.getApplyOn().setDiscounts(new ArrayList<IDiscount>(3));
            }
            d.getApplyOn().getDiscounts().add(d);
        }
    }

    private ICartItemPromotion explodeItemForLastCent(ICartDiscountDispatcher cart) {
        // Returns a line of quantity one, exploding one unit off when needed.
        ICartItemPromotion item = getItemToExplodeWithQuantityOne(cart);
        // If quantity is one, it doesn't need to be exploded
        if (item.getQuantity() == 1) {
            return item;
        }

        // EXPLODE
        ICartItemPromotion newItem = cart.explode(item, 1);
        // check impact on discounts
        if (item.getDiscounts() != null && !item.getDiscounts().isEmpty()) {
            // (In orderDispatch only one discount (including possibly discount amount).
            IDiscount old = item.getDiscounts().remove(0);
            // The line's first discount is split: the original line keeps quantity minus one and
            // the new unit gets one. The parent operation and both items are updated to match.
            Discount newDiscount1 = new Discount(old);
            newDiscount1.setQuantity(old.getQuantity() - 1);
            Discount newDiscount2 = new Discount(old);
            newDiscount2.setApplyOn(newItem);
            newDiscount2.setQuantity(1);

            // Replace value in Parent Operation
            IOperation op = old.getParentOperation();
            op.getDiscounts().remove(old);
            op.getDiscounts().add(newDiscount1);
            op.getDiscounts().add(newDiscount2);

            // Replace Discount in Parent's item initial.
            item.getDiscounts().add(newDiscount1);

            // New Item has a new Discount...
            newItem.setDiscounts(new ArrayList<IDiscount>(1));
            newItem.getDiscounts().add(newDiscount2);
        }

        return newItem;
    }

    /**
     * Select the item that will be exploded for last cent. It works in such a way: - The first
     * line with quantity one and a net amount greater than one is taken - Otherwise, the last
     * line without discount is taken - Otherwise, the line having the highest net amount is taken
     * 
     * The method returns an null if there is no item.
     * 
     * @param cart
     *            to check
     * @return selected item
     */
    private ICartItemPromotion getItemToExplodeWithQuantityOne(ICartDiscountDispatcher cart) {
        ICartItemPromotion itemWithoutDiscount = null;
        ICartItemPromotion itemMaxAmountDiscount = null;
        BigDecimal maxAmountDiscounted = BigDecimal.ZERO;

        for (ICartItemPromotion item : cart.getItemsReceiverDiscountDispatched()) {
            BigDecimal currentAmountDiscounted = netDiscount4Line(item);

            // Strictly above 1, so a net of exactly 1.00 does not qualify.
            if (item.getQuantity() == 1 && BigDecimal.ONE.compareTo(currentAmountDiscounted) < 0) {
                // Single unit line with enough net amount, no explode needed
                return item;
            }
            if (item.getDiscounts() == null || item.getDiscounts().isEmpty()) {
                itemWithoutDiscount = item;
            }
            // The strict compare keeps the first of several equal amounts.
            if (currentAmountDiscounted.compareTo(maxAmountDiscounted) > 0) {
                itemMaxAmountDiscount = item;
                maxAmountDiscounted = currentAmountDiscounted;
            }
        }

        // Also null when every line has discounts and none has a positive net amount.
        return (itemWithoutDiscount != null) ? itemWithoutDiscount : itemMaxAmountDiscount;
    }

    /**
     * gives the total net amount for a line,
     * 
     * @param item
     * @return the net value
     */
    private BigDecimal netDiscount4Line(ICartItemPromotion item) {
        BigDecimal amount = item.getPrice().multiply(BigDecimal.valueOf(item.getQuantity()));

        if (item.getDiscounts() != null) {
            for (IDiscount d : item.getDiscounts()) {
                amount = amount.subtract(d.getDiscountValue().multiply(
                        BigDecimal.valueOf(d.getQuantity())));
            }
        }
        // setScale without a rounding mode throws ArithmeticException if more than 2 decimals are
        // non-zero.
        return amount.setScale(2);
    }
}
