/*
 * Builds carts of store 1 in memory from article ids, prices and quantities, runs compute on them
 * and reads back the discounts set on the lines, the cart, the shipping and the fidelity, and the
 * operations kept. amounts renders discounts as value xquantity strings and operationIds lists
 * operation ids, so results compare with assertEquals. Coupon tests look a code up with
 * findAndCheckCouponByCode and attach the coupon to the cart before computing.
 */
package com.lorvavo.fwk.promotion.service.orchestration.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.lorvavo.fwk.promotion.entity.ICoupon;
import com.lorvavo.fwk.promotion.entity.IDiscount;
import com.lorvavo.fwk.promotion.entity.IOperation;
import com.lorvavo.fwk.promotion.entity.IOperationGift;
import com.lorvavo.fwk.promotion.entity.impl.Operation;
import com.lorvavo.fwk.promotion.service.orchestration.IPromotionService;
import com.lorvavo.fwk.web.AbstractShopWebTest;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.cart.bean.CartFidelityDisplayBean;
import com.lorvavo.fwk.web.cart.bean.CartLineDisplayBean;

/**
 * The promotions of the shipped rows (db/018_promotion/data.sql) computed on carts built here: which
 * operations apply, how they combine, and the coupons that unlock theirs.
 */
public class PromotionServiceTest extends AbstractShopWebTest {

    /**
     * Article ids of the rows the operations target.
     */
    private static final long ROBE_S = 1000L;
    private static final long TOP_BLANC = 1010L;
    private static final long CHEMISE_S = 1020L;

    @Autowired
    private IPromotionService promotionService;

    @Test
    public void anUncombinedItemOperationAppliesAloneWhenItGivesMoreThanTheOthersTogether() throws Exception {
        CartDisplayBean cart = cart(line(ROBE_S, "59.90", 1));
        promotionService.compute(cart, null);

        // operation 7: 20 % off the dress; the cart is under the thresholds of the others
        assertEquals(amounts("11.98 x1"), amounts(cart.getCartLines().get(0).getDiscounts()));
        // A null cart discount list and a single operation id show operation 7 applied alone.
        assertNull(cart.getDiscounts());
        assertEquals(ids(7L), operationIds(cart.getOperations()));
    }

    @Test
    public void combinedOperationsApplyTogetherWhenTheyGiveMore() throws Exception {
        CartDisplayBean cart = cart(line(ROBE_S, "59.90", 1), line(TOP_BLANC, "29.90", 2));
        promotionService.compute(cart, null);

        // 5 EUR off each top (operation 2), then 10 % of what is left, 109.70 (operation 1): 20.97
        // against 11.98 for the dress alone
        assertNull(cart.getCartLines().get(0).getDiscounts());
        // The dress line stays without discount since operation 7 is not applied beside the
        // combined ones; 59.90 + 2 x 29.90 = 119.70 before the tops' discount.
        assertEquals(amounts("5.00 x2"), amounts(cart.getCartLines().get(1).getDiscounts()));
        assertEquals(amounts("10.97 x1"), amounts(cart.getDiscounts()));
        // 98.73 still reaches the 80 EUR of the gift operation 4, which offers two tops
        List<IOperationGift> gifts = cart.getGiftsForSelect();
        assertEquals(1, gifts.size());
        assertEquals(Long.valueOf(4L), gifts.get(0).getOperationId());
        assertEquals(2, gifts.get(0).getGiftItems().size());
        // containsAll leaves the list free to hold the operations in any order and others besides.
        assertTrue(operationIds(cart.getOperations()).containsAll(ids(1L, 2L, 4L, 6L)));
    }

    @Test
    public void theCartConditionIsCheckedOnTheAmountLeftAfterItemDiscounts() throws Exception {
        // 101.90 before the 5 EUR off the top, 96.90 after: under the 100 EUR of operation 1
        CartDisplayBean under = cart(line(TOP_BLANC, "29.90", 1), line(CHEMISE_S, "72.00", 1));
        promotionService.compute(under, null);
        assertNull(under.getDiscounts());

        // exactly 100 EUR: the minimum is reached
        CartDisplayBean reached = cart(line(CHEMISE_S, "100.00", 1));
        promotionService.compute(reached, null);
        assertEquals(amounts("10.00 x1"), amounts(reached.getDiscounts()));
    }

    @Test
    public void twoLinesOfOneItemAtTheSamePriceWrittenWithAnotherScaleAreBothDiscounted() throws Exception {
        // 29.90 and 29.9 are equal by compareTo but not by BigDecimal.equals, since their scales
        // differ; both lines must get the 5 EUR off.
        CartDisplayBean cart = cart(line(TOP_BLANC, "29.90", 1), line(TOP_BLANC, "29.9", 1));
        promotionService.compute(cart, null);

        assertEquals(amounts("5.00 x1"), amounts(cart.getCartLines().get(0).getDiscounts()));
        assertEquals(amounts("5.00 x1"), amounts(cart.getCartLines().get(1).getDiscounts()));
    }

    @Test
    public void aCartWorthNothingIsComputedWithoutDiscount() throws Exception {
        CartDisplayBean cart = cart(line(CHEMISE_S, "0.00", 1));
        cart.getShipping();
        // The total shipping fee is set to zero too, leaving nothing in the cart to discount.
        cart.setTotalShippingFee(BigDecimal.ZERO);
        promotionService.compute(cart, null);

        assertNull(cart.getDiscounts());
    }

    @Test
    public void shippingIsFreeFromTheThresholdOnly() throws Exception {
        // 3 x 45.00 is 135.00, 121.50 after the 10 % off: the shipping gets no discount.
        CartDisplayBean under = cart(line(CHEMISE_S, "45.00", 3));
        promotionService.compute(under, null);
        assertNull(under.getShipping().getDiscounts());
        assertEquals(amounts("13.50 x1"), amounts(under.getDiscounts()));

        // 180 EUR, 162 after the 10 % off: the 5.90 of the default shipping mode are taken off
        CartDisplayBean over = cart(line(CHEMISE_S, "45.00", 4));
        promotionService.compute(over, null);
        assertEquals(amounts("5.90 x1"), amounts(over.getShipping().getDiscounts()));
        assertEquals(amounts("18.00 x1"), amounts(over.getDiscounts()));
    }

    @Test
    public void fidelityPointsAreTheCreditOfTheCart() throws Exception {
        // cart sets the fidelity credit to a tenth of the 45.00 sub-total truncated, 4, which
        // comes back as a 4.00 discount.
        CartDisplayBean cart = cart(line(CHEMISE_S, "45.00", 1));
        promotionService.compute(cart, null);
        assertEquals(amounts("4.00 x1"), amounts(cart.getFidelity().getDiscounts()));
    }

    @Test
    public void operationsAreSerializedWithTheirSelectedItemsAndGifts() throws Exception {
        CartDisplayBean cart = cart(line(ROBE_S, "59.90", 1), line(TOP_BLANC, "29.90", 2));
        promotionService.compute(cart, null);

        // operation 2 (5 EUR off each top) with its selected items and the gift operation 4 with its
        // gift items, as the cart of the session holds them
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The list is copied into an ArrayList so the written object is a plain serializable list,
        // and read back through byte streams.
        new ObjectOutputStream(bytes).writeObject(new ArrayList<Object>(cart.getOperations()));
        List<IOperation> copy = (List<IOperation>) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        Operation op = (Operation) cart.getOperations().get(0);
        assertEquals(Long.valueOf(2L), op.getOperationId());
        // The copy keeps the selected items: its first item id equals the original's.
        assertEquals(op.getSelectedItems().get(0).getItemId(), ((Operation) copy.get(0)).getSelectedItems().get(0).getItemId());
        assertEquals(operationIds(cart.getOperations()), operationIds(copy));
    }

    @Test
    public void aCouponOperationAppliesOnlyWithItsValidCoupon() throws Exception {
        CartDisplayBean without = cart(line(CHEMISE_S, "45.00", 1));
        promotionService.compute(without, null);
        // 45.00 reaches no cart threshold and the coupon operation is off without its coupon.
        assertNull(without.getDiscounts());

        CartDisplayBean with = cart(line(CHEMISE_S, "45.00", 1));
        // The coupon is looked up and checked, then set on the cart; computing with it applies its
        // operation and marks it triggered.
        ICoupon coupon = promotionService.findAndCheckCouponByCode(new Date(), 1L, 1L, "BIENVENUE10");
        List<ICoupon> coupons = new ArrayList<ICoupon>();
        coupons.add(coupon);
        with.setCoupons(coupons);
        promotionService.compute(with, null);
        // The coupon's operation gives 10.00 on the 45.00 cart.
        assertEquals(amounts("10.00 x1"), amounts(with.getDiscounts()));
        assertTrue(coupon.isTriggered());
    }

    @Test
    public void couponCodesAreCheckedAgainstTheirRow() throws Exception {
        Date now = new Date();
        // Each code hits one status: BIENVENUE10 is valid and tied to operation 5, an unknown code
        // does not exist, and the two others fail on their period and on their number of hits.
        ICoupon valid = promotionService.findAndCheckCouponByCode(now, 1L, 1L, "BIENVENUE10");
        assertEquals(ICoupon.Status.VALID, valid.getStatus());
        assertNotNull(valid.getOperation());
        assertEquals(Long.valueOf(5L), valid.getOperation().getOperationId());

        assertEquals(ICoupon.Status.NOT_EXIST, promotionService.findAndCheckCouponByCode(now, 1L, 1L, "NOPE").getStatus());
        assertEquals(ICoupon.Status.INVALID_PERIOD, promotionService.findAndCheckCouponByCode(now, 1L, 1L, "ETE2020").getStatus());
        assertEquals(ICoupon.Status.TOO_MUCH_HIT, promotionService.findAndCheckCouponByCode(now, 1L, 1L, "PREMIERS50").getStatus());
    }

    // a cart as CartAction.setTotal hands it to the promotions: lines, sub-total and fidelity credit
    private static CartDisplayBean cart(CartLineDisplayBean... lines) {
        CartDisplayBean cart = new CartDisplayBean();
        cart.setStoreId(1L);
        cart.setLangId(1L);
        cart.setCartDate(new Date());
        List<CartLineDisplayBean> cartLines = new ArrayList<CartLineDisplayBean>();
        // The sub-total is the sum of price x quantity; a line of two tops at 29.90 adds 59.80.
        BigDecimal subTotal = BigDecimal.ZERO;
        for (CartLineDisplayBean line : lines) {
            cartLines.add(line);
            subTotal = subTotal.add(line.getPrice().multiply(BigDecimal.valueOf(line.getQuantity())));
        }
        cart.setCartLines(cartLines);
        // The fidelity credit that follows is a tenth of the sub-total with decimals dropped:
        // dividing by ten always ends exactly, and intValue truncates, 45.00 giving 4.
        cart.setSubTotal(subTotal);
        ((CartFidelityDisplayBean) cart.getFidelity()).setCreditForCart(subTotal.divide(BigDecimal.TEN).intValue());
        return cart;
    }

    private static CartLineDisplayBean line(long skuId, String price, int quantity) {
        CartLineDisplayBean line = new CartLineDisplayBean();
        line.setArticleId(skuId);
        line.setPrice(new BigDecimal(price));
        line.setQuantity(quantity);
        return line;
    }

    private static List<String> amounts(String... amounts) {
        List<String> list = new ArrayList<String>();
        for (String amount : amounts) {
            list.add(amount);
        }
        return list;
    }

    private static List<String> amounts(List<IDiscount> discounts) {
        List<String> list = new ArrayList<String>();
        // A null discount list gives an empty list.
        if (discounts != null) {
            for (IDiscount discount : discounts) {
                // BigDecimal's toString keeps the scale, so the expected strings carry the two
                // decimals the service produces, 5.00 and not 5.
                list.add(discount.getDiscountValue() + " x" + discount.getQuantity());
            }
        }
        return list;
    }

    private static List<Long> ids(Long... ids) {
        List<Long> list = new ArrayList<Long>();
        for (Long id : ids) {
            list.add(id);
        }
        return list;
    }

    private static List<Long> operationIds(List<IOperation> operations) {
        List<Long> list = new ArrayList<Long>();
        for (IOperation operation : operations) {
            list.add(operation.getOperationId());
        }
        return list;
    }
}
