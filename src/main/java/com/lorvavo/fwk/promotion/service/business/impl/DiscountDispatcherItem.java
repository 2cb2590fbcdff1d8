package com.lorvavo.fwk.promotion.service.business.impl;

import com.lorvavo.fwk.promotion.entity.ICartDiscountDispatcher;
import com.lorvavo.fwk.promotion.entity.ICartItemPromotion;
import com.lorvavo.fwk.promotion.entity.IDiscount;
import com.lorvavo.fwk.promotion.entity.IOperation;
import com.lorvavo.fwk.promotion.entity.impl.Discount;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class dispatch the Operation_item by Using BigDecimal arithmetic. It's made to have the
 * biggest precision possible when doing the dispatch operation. Last cents are given to a single
 * unit exploded from the item of the last discount.
 */
public class DiscountDispatcherItem extends DiscountDispatcher {

    private static final Log LOG = LogFactory.getLog(DiscountDispatcherItem.class);

    /**
     * Needs a non-empty discount list. Every discount except the last gets its proportional share,
     * and the last takes the remainder so the shares add up to the total.
     */
    @Override
    public void dispatchOperation(ICartDiscountDispatcher cart, IOperation op) {
        // Discounts to return list for fix ordering of discount
        List<IDiscount> discountsDispatched = null;
        List<IDiscount> discounts = op.getDiscounts();
        // The extra slot holds the unit split off when cents remain.
        discountsDispatched = new ArrayList<IDiscount>(discounts.size() + 1);
        BigDecimal sumOfDiscounts = sumOfDiscounts(op.getDiscounts());
        BigDecimal sumOfAmount = sumOfAmount(op.getDiscounts());
        LOG.info("Discount List had better to be ordered by quantity descending");
        // All discounts from first to last-1 will be dispatched by giving the same amount to
        // each
        BigDecimal sumOfPreviousDiscount = BigDecimal.ZERO;
        // Stops before the last discount, which is computed from the remainder below.
        for (int i = 0; i < op.getDiscounts().size() - 1; i++) {
            IDiscount d = discounts.get(i);

            BigDecimal valueDispatched = dispatchForPrice(sumOfDiscounts, sumOfAmount, d.getApplyOnPrice());
            discountsDispatched.add(replaceDiscount(d, valueDispatched, d.getQuantity()));

            // Run rest to dispatch without forgetting quantity
            sumOfPreviousDiscount = sumOfPreviousDiscount.add(valueDispatched.multiply(BigDecimal
                    .valueOf(d.getQuantity())));
        }
        // And last discount will adjust the sum of other discounts minus his quantity if needed
        IDiscount lastDiscount = discounts.get(discounts.size() - 1);
        BigDecimal valueDispatched = sumOfDiscounts.subtract(sumOfPreviousDiscount);
        // Remainder per unit of the last discount, rounded down to 2 decimals.
        valueDispatched = valueDispatched.divide(BigDecimal.valueOf(lastDiscount.getQuantity()), 2,
                BigDecimal.ROUND_FLOOR);
        BigDecimal lastCents = getLastCents(sumOfDiscounts, sumOfPreviousDiscount, valueDispatched,
                lastDiscount.getQuantity());

        // Example: a remainder of 3.34 over 3 units gives 1.11 each, leaving 0.01. Two units then
        // keep 1.11 and one exploded unit gets 1.12. Only a positive remainder causes a split;
        // zero or negative keeps a single discount.
        if (BigDecimal.ZERO.compareTo(lastCents) < 0) {
            LOG.warn("UNEXPECTED Last Cents to disptach for opId " + op.getOperationId());

            // Create child Discount with new Value.
            discountsDispatched.add(replaceDiscount(lastDiscount, valueDispatched,
                    lastDiscount.getQuantity() - 1));
            // Create new Item as new sub price
            Discount discountDispatched = createNewItemWithDiscount(cart, lastDiscount,
                    valueDispatched.add(lastCents));
            discountsDispatched.add(discountDispatched);

        } else {
            discountsDispatched.add(replaceDiscount(lastDiscount, valueDispatched, lastDiscount
                    .getQuantity()));
        }

        // The operation gets the new list in the original order, with the last entry possibly
        // split in two.
        op.setDiscounts(discountsDispatched);
    }

    /**
     * Get LastCent to grant if total is not the same
     * 
     * <ul>
     * <li>sumOfPreviousDiscount : Amount already distribued</li>
     * <li>valueDispatched : value of last discount (distribued equaly)</li>
     * <li>quantity qu last discount</li>
     * </ul>
     * 
     * @param sumOfDiscounts
     * @param sumOfPreviousDiscount
     * @param valueDispatched
     * @param quantity
     * @return the part of sumOfDiscounts not yet distributed (positive when cents remain to grant)
     */
    private BigDecimal getLastCents(BigDecimal sumOfDiscounts, BigDecimal sumOfPreviousDiscount,
            BigDecimal valueDispatched, int quantity) {
        // Total minus what the previous discounts and the last discount grant.
        BigDecimal last = valueDispatched.multiply(BigDecimal.valueOf(quantity));
        last = sumOfPreviousDiscount.add(last);
        last = sumOfDiscounts.subtract(last);
        return last;
    }

    private Discount createNewItemWithDiscount(ICartDiscountDispatcher cart, IDiscount d,
            BigDecimal valueDispatched) {
        // One unit is split off the discounted item. Its discount list is replaced so it holds
        // only the new discount.
        ICartItemPromotion newItem = cart.explode((ICartItemPromotion) d.getApplyOn(), 1);
        Discount discountDispatched = createDispatchedDiscount(d, valueDispatched, 1, newItem);

        newItem.setDiscounts(new ArrayList<IDiscount>(1));
        newItem.getDiscounts().add(discountDispatched);
        return discountDispatched;
    }

    /**
     * Clone Discount based on the parent discount with differents discountValue.
     * 
     * @param d
     *            : IDiscount original
     * @param valueDispatched
     *            : value to be set for this discount
     * @param quantity
     *            : quantity to be set for this discount.
     * @return IDiscount dispatched.
     */
    private IDiscount replaceDiscount(IDiscount d, BigDecimal valueDispatched, int quantity) {
        Discount discountDispatched = createDispatchedDiscount(d, valueDispatched, quantity,
                (ICartItemPromotion) d.getApplyOn());
        // Replace old discount with the new one.
        List<IDiscount> tmp = d.getApplyOn().getDiscounts();
        // The dispatched discount replaces d on the item's own list as well as in the returned
        // list.
        tmp.remove(d);
        tmp.add(discountDispatched);
        return discountDispatched;
    }
}
