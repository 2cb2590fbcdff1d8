/*
 * Drives the cart through /cart.html with one MockHttpSession per test and reads the cart back
 * from the session attribute "cart". Adding a SKU, choosing a gift and posting a coupon answer
 * with a redirect carrying a message id or a coupon status. A second GET then renders cart/cart
 * with the localised message. Quantity changes and removals render the view directly. Amounts
 * follow the shipped catalogue and promotion data.
 */
package com.lorvavo.fwk.web.cart.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.math.BigDecimal;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;

import com.lorvavo.fwk.promotion.entity.ICoupon;
import com.lorvavo.fwk.web.AbstractShopWebTest;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.cart.bean.CartGiftLineDisplayBean;
import com.lorvavo.fwk.web.cart.bean.CartLineDisplayBean;
import com.lorvavo.fwk.web.cart.task.ICartTask;

/**
 * The cart as a shopper drives it through /cart.html (CartController): its lines, its gifts and its
 * coupons, on the shipped catalogue and promotions.
 */
public class CartControllerTest extends AbstractShopWebTest {

    /**
     * Used only after each test, to release the session's cart.
     */
    @Autowired
    private ICartTask cartTask;

    private MockHttpSession session;

    @Before
    public void newSession() {
        // A fresh session, so that each test starts with an empty cart.
        session = new MockHttpSession();
    }

    // what validation reserved goes back to the stock, as at the end of a session
    @After
    public void releaseTheCart() throws Exception {
        // This runs after a failing test too, so stock reserved by one test is back before the
        // next.
        cartTask.invalidationSessionCart(session);
    }

    // --- add, show, change, remove, validate

    @Test
    public void aSkuAddedIsShownInTheCart() throws Exception {
        mockMvc.perform(get("/cart.html").param("skuId", "1000").session(session))
                .andExpect(redirectedUrl("/cart.html?messageId=1"));
        // messageId 1 is rendered as the message cart.articleDemandeAjoute.
        mockMvc.perform(get("/cart.html").param("messageId", "1").session(session))
                .andExpect(status().isOk()).andExpect(view().name("cart/cart"))
                .andExpect(model().attribute("message", message("cart.articleDemandeAjoute")));

        CartDisplayBean cart = cart();
        assertEquals(1, cart.getCartLines().size());
        CartLineDisplayBean line = cart.getCartLines().get(0);
        assertEquals(Long.valueOf(1000L), line.getArticleId());
        assertEquals(Integer.valueOf(1), line.getQuantity());
        // The line keeps the list price. The promotion shows only in the subtotal.
        assertEquals(new BigDecimal("59.90"), line.getPrice());
        // the dress alone takes the 20 % of operation 7; the default shipping of 5.90 is added
        assertEquals(new BigDecimal("47.92"), cart.getSubTotal());
        assertEquals(new BigDecimal("53.82"), cart.getTotal());
    }

    @Test
    public void addingASkuAgainRaisesItsQuantityAndAnUnknownSkuIsNotAdded() throws Exception {
        add("1020");
        add("1020");
        // Adding the same SKU again merges into the existing line.
        assertEquals(1, cart().getCartLines().size());
        assertEquals(Integer.valueOf(2), cart().getCartLines().get(0).getQuantity());

        mockMvc.perform(get("/cart.html").param("skuId", "999999").session(session))
                .andExpect(redirectedUrl("/cart.html?messageId=0"));
        assertEquals(1, cart().getCartLines().size());
    }

    @Test
    public void theQuantityOfALineChangesOnlyToAPositiveQuantityOfASkuInTheCart() throws Exception {
        add("1020");
        // With a quantity, the line is set to that number, not added to: 1 becomes 3. The view is
        // rendered directly, with no redirect.
        mockMvc.perform(get("/cart.html").param("skuId", "1020").param("quantity", "3").session(session))
                .andExpect(view().name("cart/cart"))
                .andExpect(model().attribute("message", message("cart.articleModifie")));
        // At 45.00 each, three units make the 135 EUR that earns the cart discount.
        assertEquals(Integer.valueOf(3), cart().getCartLines().get(0).getQuantity());
        // 135 EUR: 10 % off the cart
        assertEquals(new BigDecimal("13.50"), cart().getSumOfCartDiscount());

        // A quantity of 0 is refused with cart.articlePlusDispo, and the line stays.
        mockMvc.perform(get("/cart.html").param("skuId", "1020").param("quantity", "0").session(session))
                .andExpect(model().attribute("message", message("cart.articlePlusDispo")));
        // A SKU that is not in the cart is refused with the same message.
        mockMvc.perform(get("/cart.html").param("skuId", "1021").param("quantity", "2").session(session))
                .andExpect(model().attribute("message", message("cart.articlePlusDispo")));
        assertEquals(1, cart().getCartLines().size());
        assertEquals(Integer.valueOf(3), cart().getCartLines().get(0).getQuantity());
    }

    @Test
    public void aRemovedLineLeavesTheCart() throws Exception {
        add("1000");
        add("1020");
        // skuDeleteId removes the whole line, whatever its quantity.
        mockMvc.perform(get("/cart.html").param("skuDeleteId", "1000").session(session))
                .andExpect(view().name("cart/cart"))
                .andExpect(model().attribute("message", message("cart.articleSupprime")));
        assertEquals(1, cart().getCartLines().size());
        assertEquals(Long.valueOf(1020L), cart().getCartLines().get(0).getArticleId());
        // 45.00 is the price of 1020 alone. The dress's discount left with its line.
        assertEquals(new BigDecimal("45.00"), cart().getSubTotal());
    }

    @Test
    public void aValidatedCartReservesItsLinesAndGoesToTheLogin() throws Exception {
        add("1020");
        // Validation reserves the lines and redirects to the login, with the delivery page as the
        // request to go on to.
        mockMvc.perform(get("/cart.html").param("action", "validate").session(session))
                .andExpect(redirectedUrl("/secure/login.html?request=/secure/tunnel/delivery.html"));
        assertEquals(CartDisplayBean.FLAG.cart, cart().getFlag());
        // The reserved quantity matches the line's single unit.
        assertEquals(Integer.valueOf(1), cart().getCartLines().get(0).getReservedQuantity());
    }

    @Test
    public void aLineBeyondTheStockIsReducedAtValidationAndReported() throws Exception {
        // one black top in stock
        add("1011");
        // The quantity is raised beyond the stock of one. The response is not checked.
        mockMvc.perform(get("/cart.html").param("skuId", "1011").param("quantity", "2").session(session));
        // Validation stays on the cart view. The message lists each reduced line after "<br/>-",
        // as its code and name.
        mockMvc.perform(get("/cart.html").param("action", "validate").session(session))
                .andExpect(view().name("cart/cart"))
                .andExpect(model().attribute("message", message("cart.articlesSuivants") + "<br/>-S1011 Top Ava"));
        // The line is cut to the one unit in stock.
        assertEquals(Integer.valueOf(1), cart().getCartLines().get(0).getQuantity());
    }

    // --- gifts

    @Test
    public void aGiftIsChosenAmongTheSuggestionsAndRemoved() throws Exception {
        // 94 EUR of shirts reach the 80 EUR of operation 4: two tops to choose from, free
        add("1020");
        add("1021");
        // Suggestions are keyed by operation id.
        assertEquals(2, cart().getGiftSuggestions().get(4L).size());

        // giftId with operationId adds the chosen gift, and the redirect carries messageId 3.
        mockMvc.perform(get("/cart.html").param("giftId", "1011").param("operationId", "4").session(session))
                .andExpect(redirectedUrl("/cart.html?messageId=3"));
        assertEquals(1, cart().getCartGiftsLines().size());
        CartGiftLineDisplayBean gift = cart().getCartGiftsLines().get(0);
        assertEquals(Long.valueOf(1011L), gift.getArticleId());
        assertEquals(new BigDecimal("0.00"), gift.getPrice());

        // giftDeleteId with operationId removes the gift, and the redirect carries messageId 5.
        mockMvc.perform(get("/cart.html").param("giftDeleteId", "1011").param("operationId", "4").session(session))
                .andExpect(redirectedUrl("/cart.html?messageId=5"));
        assertTrue(cart().getCartGiftsLines().isEmpty());
    }

    @Test
    public void anOperationKeepsOneGiftAndOnlyWhileTheCartReachesIt() throws Exception {
        add("1020");
        add("1021");
        gift("1010", "4");
        // A second choice for the same operation replaces the first, so only 1011 remains.
        gift("1011", "4");
        assertEquals(1, cart().getCartGiftsLines().size());
        assertEquals(Long.valueOf(1011L), cart().getCartGiftsLines().get(0).getArticleId());

        // an operation that offers no gift: nothing changes
        gift("1010", "1");
        assertEquals(1, cart().getCartGiftsLines().size());

        // 45 EUR left: under the 80 EUR of the gift
        mockMvc.perform(get("/cart.html").param("skuDeleteId", "1021").session(session));
        assertNull(cart().getCartGiftsLines());
    }

    // --- coupons

    @Test
    public void aValidCouponTakesItsDiscountOffUntilRemoved() throws Exception {
        add("1020");
        // A coupon code is posted. The redirect carries the coupon status, VALID on success.
        mockMvc.perform(post("/cart.html").param("couponCode", "BIENVENUE10").session(session))
                .andExpect(redirectedUrl("/cart.html?coupon&messageCoupon=VALID"));
        mockMvc.perform(get("/cart.html").param("coupon", "").param("messageCoupon", "VALID").session(session))
                .andExpect(view().name("cart/cart"))
                .andExpect(model().attribute("messageCoupon", message("cart.codeBienPrisEnCompte")));
        assertEquals(1, cart().getCoupons().size());
        assertEquals(new BigDecimal("10.00"), cart().getSumOfCartDiscount());
        // 45.00 less the 10.00 coupon gives 35.00. Adding 5.90 of shipping gives 40.90.
        assertEquals(new BigDecimal("40.90"), cart().getTotal());

        // couponCodeDelete removes the coupon. The redirect carries messageCouponDelete.
        mockMvc.perform(get("/cart.html").param("couponCodeDelete", "BIENVENUE10").session(session))
                .andExpect(redirectedUrl("/cart.html?coupon&messageCouponDelete"));
        assertTrue(cart().getCoupons().isEmpty());
        // Without the coupon, the total is back to 45.00 plus 5.90.
        assertEquals(new BigDecimal("50.90"), cart().getTotal());
    }

    @Test
    public void aCouponThatCannotBeUsedIsRefusedWithItsReason() throws Exception {
        add("1020");
        couponRefused("NOPE", ICoupon.Status.NOT_EXIST, "cart.codeNonExistant");
        couponRefused("ETE2020", ICoupon.Status.INVALID_PERIOD, "cart.codeNonValide");
        couponRefused("PREMIERS50", ICoupon.Status.TOO_MUCH_HIT, "cart.couponNonDispo");
        assertNull(cart().getCoupons());
    }

    /**
     * Posts the code, expects its status in the redirect, then renders that status as the given
     * message.
     */
    private void couponRefused(String code, ICoupon.Status status, String messageKey) throws Exception {
        mockMvc.perform(post("/cart.html").param("couponCode", code).session(session))
                .andExpect(redirectedUrl("/cart.html?coupon&messageCoupon=" + status));
        mockMvc.perform(get("/cart.html").param("coupon", "").param("messageCoupon", status.name()).session(session))
                .andExpect(model().attribute("messageCoupon", message(messageKey)));
    }

    /**
     * A failed add fails the test at once, because the redirect must carry messageId 1.
     */
    private void add(String skuId) throws Exception {
        mockMvc.perform(get("/cart.html").param("skuId", skuId).session(session))
                .andExpect(redirectedUrl("/cart.html?messageId=1"));
    }

    /**
     * Expects messageId 3 even for an operation that offers no gift.
     */
    private void gift(String giftId, String operationId) throws Exception {
        mockMvc.perform(get("/cart.html").param("giftId", giftId).param("operationId", operationId).session(session))
                .andExpect(redirectedUrl("/cart.html?messageId=3"));
    }

    private CartDisplayBean cart() {
        return (CartDisplayBean) session.getAttribute("cart");
    }

    // the requests of MockMvc are in English
    private String message(String key) {
        // The message is looked up in the web context's message source, with no arguments.
        return wac.getMessage(key, null, Locale.ENGLISH);
    }
}
