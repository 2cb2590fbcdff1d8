package com.lorvavo.fwk.promotion.service.business.impl;

import com.lorvavo.fwk.promotion.entity.ICartDiscountDispatcher;
import com.lorvavo.fwk.promotion.entity.ICartItemPromotion;
import com.lorvavo.fwk.promotion.entity.IDiscount;
import com.lorvavo.fwk.promotion.entity.IOperation;
import com.lorvavo.fwk.promotion.entity.impl.Discount;

import java.math.BigDecimal;
import java.util.List;

/**
 * Spreads an operation's discount total over cart items. Subclasses choose which line takes the
 * rounding remainder.
 */
public abstract class DiscountDispatcher {

    public abstract void dispatchOperation(ICartDiscountDispatcher cart, IOperation op);

    /**
     * Total granted is unit discount times quantity, e.g. 2.50 on 3 units gives 7.50. A null list
     * gives zero.
     */
    protected BigDecimal sumOfDiscounts(List<IDiscount> discounts) {
        BigDecimal retval = BigDecimal.ZERO;
        if (discounts != null) {
            for (IDiscount d : discounts) {
                retval = retval.add(d.getDiscountValue()
                        .multiply(BigDecimal.valueOf(d.getQuantity())));
            }
        }
        return retval;
    }

    /**
     * Like sumOfDiscounts but ignores quantity, giving a per-unit total.
     */
    protected BigDecimal sumOfDiscountsUnit(List<IDiscount> discounts) {
        BigDecimal retval = BigDecimal.ZERO;
        if (discounts != null) {
            for (IDiscount d : discounts) {
                retval = retval.add(d.getDiscountValue());
            }
        }
        return retval;
    }

    /**
     * The base the discounts apply to: applyOnPrice times quantity for each discount.
     */
    protected BigDecimal sumOfAmount(List<IDiscount> discounts) {
        BigDecimal retval = BigDecimal.ZERO;
        if (discounts != null) {
            for (IDiscount d : discounts) {
                retval = retval.add(d.getApplyOnPrice().multiply(BigDecimal.valueOf(d.getQuantity())));
            }
        }
        return retval;
    }

    /**
     * Sum of net amounts of all items receiving a dispatched discount.
     * 
     * @param cart
     * @return
     */
    protected BigDecimal sumOfAmount(ICartDiscountDispatcher cart) {
        BigDecimal retval = BigDecimal.ZERO;
        for (ICartItemPromotion item : cart.getItemsReceiverDiscountDispatched()) {
            retval = retval.add(sumOfAmount(item));
        }
        return retval;
    }

    protected BigDecimal sumOfAmount(ICartItemPromotion item) {
        // Net line amount is price times quantity minus the line's current discounts.
        BigDecimal retval = item.getPrice().multiply(BigDecimal.valueOf(item.getQuantity()));
        retval = retval.subtract(sumOfDiscounts(item.getDiscounts()));
        return retval;
    }

    /**
     * Create new dispatched discount based on valueDispatched and original discount d
     * 
     * @param d
     *            Original Discount
     * @param valueDispatched
     *            Value to apply
     * @param quantity
     *            quantity to aplly
     * @param item
     *            Item applyon will be build by doing explode that why theses parameter are needed.
     * @return Discount dispatched as build defaut and in agreement with original discount
     */
    protected Discount createDispatchedDiscount(IDiscount d, BigDecimal valueDispatched,
            int quantity, ICartItemPromotion item) {

        Discount discountDispatched = new Discount(d);
        // With apply-on type id 2 the price comes from the target item, otherwise from d.
        if (d.getApplyOnObjectTypeId() == 2) {
            discountDispatched.setApplyOnPrice(item.getPrice());
        } else {
            discountDispatched.setApplyOnPrice(d.getApplyOnPrice());
        }
        discountDispatched.setApplyOn(item);
        // Just correct applyOnTypeObject (impacted by explode)
        discountDispatched.setApplyOnObjectTypeId(3);
        // And set the discountType (that can be regroup again when needed)
        discountDispatched.setDiscountTypeId(1000);
        discountDispatched.setQuantity(quantity);
        discountDispatched.setValueToApply(valueDispatched);
        discountDispatched.setDiscountValue(valueDispatched);

        return discountDispatched;
    }

    protected BigDecimal dispatchForPrice(BigDecimal sumOfDiscounts, BigDecimal sumOfAmount,
            BigDecimal unitPrice) {
        BigDecimal valueDispatched = null;
        // Multiplying before dividing keeps precision, and the result is rounded half up to 2
        // decimals. Example: total 10, base 40 and unit price 12 give 3.00. A zero base throws
        // ArithmeticException.
        valueDispatched = unitPrice.multiply(sumOfDiscounts);
        valueDispatched = valueDispatched.divide(sumOfAmount, 2, BigDecimal.ROUND_HALF_UP);
        return valueDispatched;
    }
}
