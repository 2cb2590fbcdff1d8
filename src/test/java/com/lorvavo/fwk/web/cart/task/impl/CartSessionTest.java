/*
 * Checks through MockMvc how a cart outlives one request. Each add to the cart page keeps the cart
 * in the session attribute "cart" and writes it to the "cart" cookie. A new session that sends
 * that cookie gets the same lines back, while a cookie holding a bad line yields no lines and is
 * blanked in the response. Calling SessionListener at session end gives back the stock the
 * validated cart reserved, which the test reads through IOrderService before and after.
 */
package com.lorvavo.fwk.web.cart.task.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.cookie;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSessionEvent;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;

import com.lorvavo.fwk.order.service.orchestration.IOrderService;
import com.lorvavo.fwk.web.AbstractShopWebTest;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.cart.bean.CartLineDisplayBean;
import com.lorvavo.fwk.web.common.listener.SessionListener;

/**
 * The cart kept across requests: in the session while it lasts, in the cookie "cart" for the next
 * session (CartFilterTask, CartTask), and released when the session ends (SessionListener).
 */
public class CartSessionTest extends AbstractShopWebTest {

    /**
     * Read only to count the reservations held on one inventory, so the test can see stock taken
     * at validation and given back at session end.
     */
    @Autowired
    private IOrderService orderService;

    @Test
    public void theCartOfASessionComesBackInTheNextOneFromItsCookie() throws Exception {
        // Both adds share this session so the second finds the cart of the first; with a new
        // session each time, the second cart would hold only 1000.
        MockHttpSession session = new MockHttpSession();
        mockMvc.perform(get("/cart.html").param("skuId", "1020").session(session));
        // Only the second add is checked: its response must carry a cookie with both articles, in
        // the order they were added.
        MvcResult added = mockMvc.perform(get("/cart.html").param("skuId", "1000").session(session)).andReturn();
        // the filter writes the cookie of the cart it found, the add the cookie of the cart it made
        Cookie[] cookies = added.getResponse().getCookies();
        // The last cookie is the one written after the add, so it holds the cart with both
        // articles rather than the one the filter found.
        Cookie cookie = cookies[cookies.length - 1];
        assertEquals("cart", cookie.getName());
        // The a= part lists sku:quantity pairs in adding order, 1020:1 then 1000:1, and nb=2
        // matches those two units; the other fields are compared exactly as they stand.
        assertEquals("a=1020:1,1000:1,|s=1|l=1|nb=2||", cookie.getValue());
        // 2592000 seconds is 30 days, so the cookie outlives the session that wrote it.
        assertEquals(2592000, cookie.getMaxAge());

        // A fresh session holds no cart, so the cookie is the only place the cart can be rebuilt
        // from.
        MockHttpSession next = new MockHttpSession();
        CartDisplayBean cart = (CartDisplayBean) mockMvc.perform(get("/cart.html").session(next).cookie(cookie))
                .andReturn().getRequest().getAttribute("cart");
        assertEquals(2, cart.getCartLines().size());
        // The rebuilt lines keep the cookie's order: 1020 first, then 1000.
        assertEquals(Long.valueOf(1020L), cart.getCartLines().get(0).getArticleId());
        assertEquals(Long.valueOf(1000L), cart.getCartLines().get(1).getArticleId());
        // The rebuilt cart is also stored in the new session, as the same object the request
        // exposes.
        assertEquals(cart, next.getAttribute("cart"));
    }

    @Test
    public void theCookieBringsBackTheChosenGiftsAndACookieWithABadLineBringsNoCart() throws Exception {
        // The g= part carries a chosen gift, article 1010, which must come back as the cart's
        // single gift line.
        Cookie withGift = new Cookie("cart", "a=1020:1,1021:1,|s=1|l=1|nb=2|g=1010:4,|");
        CartDisplayBean cart = (CartDisplayBean) mockMvc.perform(get("/cart.html").cookie(withGift))
                .andReturn().getRequest().getAttribute("cart");
        assertEquals(1, cart.getCartGiftsLines().size());
        assertEquals(Long.valueOf(1010L), cart.getCartGiftsLines().get(0).getArticleId());

        // The second line has quantity 0; this one bad line must cost the whole cart, not only
        // itself.
        Cookie badQuantity = new Cookie("cart", "a=1020:1,1021:0,|s=1|l=1|nb=1||");
        MockHttpSession session = new MockHttpSession();
        cart = (CartDisplayBean) mockMvc.perform(get("/cart.html").session(session).cookie(badQuantity))
                .andExpect(cookie().value("cart", "")).andReturn().getRequest().getAttribute("cart");
        // The cart object exists but has no lines at all, and nothing is stored in the session.
        assertNull(cart.getCartLines());
        assertNull(session.getAttribute("cart"));
    }

    @Test
    public void theEndOfTheSessionReleasesWhatItsCartReserved() throws Exception {
        MockHttpSession session = new MockHttpSession();
        mockMvc.perform(get("/cart.html").param("skuId", "1021").session(session));
        // The single line added by the request above, taken from the session so its inventory can
        // be looked up.
        CartLineDisplayBean line = ((CartDisplayBean) session.getAttribute("cart")).getCartLines().get(0);
        // The count before validation; adding alone must not have changed it, since the check
        // below expects exactly one more after validation.
        Long before = orderService.getReservationCartForInventory(line.getInventoryId(), 1L);
        // Validation is the step that reserves: the count for this inventory rises by exactly the
        // one unit in the cart.
        mockMvc.perform(get("/cart.html").param("action", "validate").session(session));
        assertEquals(Long.valueOf(before + 1), orderService.getReservationCartForInventory(line.getInventoryId(), 1L));

        // Called directly with the test session, as the container would call it when the session
        // ends.
        new SessionListener().sessionDestroyed(new HttpSessionEvent(session));

        // The reservation count returns to its value before validation, and the cart leaves the
        // session.
        assertEquals(before, orderService.getReservationCartForInventory(line.getInventoryId(), 1L));
        assertNull(session.getAttribute("cart"));
        // The line fetched earlier has its reserved quantity cleared, so the listener changes the
        // same line object the session held.
        assertTrue(line.getReservedQuantity() == null);
    }
}
