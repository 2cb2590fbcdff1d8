/*
 * Calls /secure/tunnel/saveOrder.html with a payment instance id and checks its true or false
 * answer, the cart kept in the session and the ord_order and ord_transaction rows written. It then
 * reads the acknowledgment page for an existing order with the alice() session, the bob() session
 * or none.
 */
package com.lorvavo.fwk.web.tunnel.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.OrderDisplayBean;
import com.lorvavo.fwk.web.tunnel.AbstractPaymentTest;

/**
 * Saving the order before the customer goes to a payment host (SaveOrderController), and the
 * acknowledgment page (AcknowledgmentController).
 */
public class SaveOrderControllerTest extends AbstractPaymentTest {

    @Test
    public void theOrderIsSavedWithATransactionWaitingForTheHost() throws Exception {
        MockHttpSession session = atPayment("alice@example.com", "alice123", "1000", "1020");
        // The payment page is shown first; the cart id read after it is the id the saved order
        // takes, as asserted below.
        mockMvc.perform(get("/secure/tunnel/payment.html").session(session)).andExpect(status().isOk());
        long orderId = cart(session).getCartId();
        BigDecimal total = cart(session).getTotal();

        // Instance 2 is CIC: the order is saved before the customer leaves for the host, with its
        // transaction waiting at status 1.
        mockMvc.perform(get("/secure/tunnel/saveOrder.html").session(session).param("instancePaymentId", "2"))
                .andExpect(content().string("true"));
        assertEquals(Long.valueOf(orderId), cart(session).getOrderId());
        assertEquals(CartDisplayBean.FLAG.payment, cart(session).getFlag());
        assertEquals(2L, jdbc.queryForLong("SELECT status_id FROM ord_order WHERE order_id = ?", orderId));
        Map<String, Object> transaction = transactionOf(orderId);
        assertEquals("CIC", transaction.get("instance_payment_biz"));
        assertEquals(1L, ((Number) transaction.get("transaction_status_id")).longValue());
        // compareTo, not equals, so the same amount at another scale, such as 54.03 and 54.030,
        // still matches.
        assertEquals(0, total.compareTo((BigDecimal) transaction.get("initial_amount")));
        assertEquals("EUR", transaction.get("sips_code_devise"));
    }

    @Test
    public void anInstanceTheStoreDoesNotOfferSavesNothing() throws Exception {
        MockHttpSession session = atPayment("alice@example.com", "alice123", "1000");
        // Instance 3 is not one the store offers: the answer is false, and the cart neither gets
        // an order id nor leaves the delivery flag.
        mockMvc.perform(get("/secure/tunnel/saveOrder.html").session(session).param("instancePaymentId", "3"))
                .andExpect(content().string("false"));
        assertNull(cart(session).getOrderId());
        assertEquals(CartDisplayBean.FLAG.delivery, cart(session).getFlag());
    }

    @Test
    public void theAcknowledgmentShowsTheOrder() throws Exception {
        // Order 5000 belongs to the customer of alice(); the model's order bean carries its status
        // wording, line count and total.
        OrderDisplayBean order = (OrderDisplayBean) mockMvc.perform(get("/secure/tunnel/acknowledgment.html").param("orderId", "5000")
                .session(alice())).andExpect(view().name("tunnel/acknowledgment")).andReturn().getModelAndView().getModel().get("order");
        assertEquals(Long.valueOf(5000), order.getOrderId());
        assertEquals("Livrée", order.getStatusOrder().getWordingFO());
        assertEquals(2, order.getNbOrderLine());
        assertEquals(0, new BigDecimal("114.60").compareTo(order.getTotal()));
    }

    @Test
    public void theAcknowledgmentOfAnotherCustomersOrderIsRefused() throws Exception {
        // Another customer's session and no session both end on the login page rather than an
        // error.
        mockMvc.perform(get("/secure/tunnel/acknowledgment.html").param("orderId", "5000").session(bob()))
                .andExpect(redirectedUrl("/secure/login.html"));
        mockMvc.perform(get("/secure/tunnel/acknowledgment.html").param("orderId", "5000"))
                .andExpect(redirectedUrl("/secure/login.html"));
    }

    @Test
    public void theAcknowledgmentNeedsAnOrder() throws Exception {
        // Without orderId the request is rejected with 400, even with no session.
        mockMvc.perform(get("/secure/tunnel/acknowledgment.html")).andExpect(status().isBadRequest());
    }
}
