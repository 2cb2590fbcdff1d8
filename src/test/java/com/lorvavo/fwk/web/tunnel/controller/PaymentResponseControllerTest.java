/*
 * Plays the payment hosts' answers back into /secure/tunnel/paymentResponse.html and reads the
 * resulting ord_transaction row with transactionOf. For CIC, cicResult builds the bank's
 * server-to-server post and seals it with KEY, after each test has put a waiting order in place
 * with waitingOrder. For PayPal, orderWithPayPal saves an order with the token from the payment
 * page, the customer's trip through the PayPal pages is made with browse, and the return is
 * replayed through MockMvc in the same session.
 */
package com.lorvavo.fwk.web.tunnel.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.servlet.ModelAndView;

import com.lorvavo.fwk.payment.cic.service.impl.CicUtils;
import com.lorvavo.fwk.payment.entity.impl.PaymentForm;
import com.lorvavo.fwk.web.tunnel.AbstractPaymentTest;

/**
 * The answers of the payment hosts (PaymentResponseController): the CIC bank's sealed result, posted
 * server to server, and the customer's return from PayPal, checked with PayPal.
 */
public class PaymentResponseControllerTest extends AbstractPaymentTest {

    /**
     * Sealed results are accepted only if this matches the key the shop checks CIC results with.
     */
    private static final String KEY = "0123456789ABCDEF0123456789ABCDEF01234567";

    /** The CIC bank's result for an order, sealed with the merchant key as the bank does. */
    private static MockHttpServletRequestBuilder cicResult(long orderId, String montant, String codeRetour, String numAuto,
            boolean sealed) {
        // Insertion order is kept because both the sealed text and the posted parameters follow
        // it.
        Map<String, String> f = new LinkedHashMap<String, String>();
        f.put("TPE", "0000001");
        f.put("date", "17/12/2026_a_10:20:30");
        f.put("montant", montant);
        f.put("reference", String.valueOf(orderId));
        f.put("texte-libre", "");
        f.put("code-retour", codeRetour);
        f.put("cvx", "oui");
        f.put("vld", "1229");
        f.put("brand", "VI");
        f.put("status3ds", "-1");
        f.put("numauto", numAuto);
        f.put("motifrefus", numAuto.isEmpty() ? "Refus" : "");
        f.put("originecb", "FRA");
        f.put("bincb", "411111");
        f.put("hpancb", "E5C2D3F4");
        f.put("ipclient", "127.0.0.1");
        f.put("originetr", "FRA");
        f.put("veres", "");
        f.put("pares", "");
        StringBuilder data = new StringBuilder();
        // After the fifth value, texte-libre, the version 3.0 is put into the sealed text although
        // no field holds it; every value, the last included, is followed by '*', giving
        // 0000001*date*54.03EUR*9201**3.0*paiement*...
        int i = 0;
        for (Map.Entry<String, String> field : f.entrySet()) {
            data.append(field.getValue()).append('*');
            if (++i == 5) {
                data.append("3.0*");
            }
        }
        // instancePaymentBiz names the host the result comes from.
        MockHttpServletRequestBuilder request = post("/secure/tunnel/paymentResponse.html").param("instancePaymentBiz", "CIC");
        for (Map.Entry<String, String> field : f.entrySet()) {
            request.param(field.getKey(), field.getValue());
        }
        String mac = CicUtils.computeHmac(KEY, data.toString());
        // A forged seal replaces every occurrence of the MAC's first character with a or, when it
        // already is a, with b, so at least the first character differs.
        return request.param("MAC", sealed ? mac : mac.replace(mac.charAt(0), mac.charAt(0) == 'a' ? 'b' : 'a'));
    }

    @Test
    public void aPaymentTheBankAcceptedIsToCapture() throws Exception {
        waitingOrder(9201, 1, "CIC", "54.03");
        // The bank gets the same acknowledgment body whether it accepted or refused, as the next
        // test shows.
        mockMvc.perform(cicResult(9201, "54.03EUR", "paiement", "481516", true)).andExpect(content().string("version=2\ncdr=0\n"));
        Map<String, Object> transaction = transactionOf(9201);
        // The accepted result moves the transaction from 1 to 2 and stores numauto as
        // transaction_biz.
        assertEquals(2L, ((Number) transaction.get("transaction_status_id")).longValue());
        assertEquals("481516", transaction.get("transaction_biz"));
    }

    @Test
    public void aPaymentTheBankRefusedIsCancelled() throws Exception {
        waitingOrder(9202, 1, "CIC", "30.90");
        mockMvc.perform(cicResult(9202, "30.90EUR", "Annulation", "", true)).andExpect(content().string("version=2\ncdr=0\n"));
        // A refusal, with an empty numauto and so a Refus reason, moves the transaction to status
        // 3.
        assertEquals(3L, ((Number) transactionOf(9202).get("transaction_status_id")).longValue());
    }

    @Test
    public void aResultWithAForgedSealChangesNothing() throws Exception {
        waitingOrder(9203, 1, "CIC", "30.90");
        // fail raises an AssertionError, which catch (Exception) does not catch, so the test fails
        // if the forged result is processed without an exception.
        try {
            mockMvc.perform(cicResult(9203, "30.90EUR", "paiement", "481517", false));
            fail("the shop has no transaction to put the forged result on");
        } catch (Exception e) {
            // the code answers with an error
        }
        // The transaction keeps status 1, as before the forged result.
        assertEquals(1L, ((Number) transactionOf(9203).get("transaction_status_id")).longValue());
    }

    /** Payment page, order saved with PayPal's token: the token the customer takes to PayPal. */
    @SuppressWarnings("unchecked")
    private String orderWithPayPal(MockHttpSession session) throws Exception {
        // The GET fills formPaymentExterne; the PayPal instance, id 1, holds the token, which
        // saveOrder then stores with the order, answering true.
        ModelAndView mav = mockMvc.perform(get("/secure/tunnel/payment.html").session(session)).andReturn().getModelAndView();
        String token = ((Map<Long, PaymentForm>) mav.getModel().get("formPaymentExterne")).get(1L).getTransactionBiz();
        mockMvc.perform(get("/secure/tunnel/saveOrder.html").session(session).param("instancePaymentId", "1")
                .param("transactionBiz", token)).andExpect(content().string("true"));
        return token;
    }

    @Test
    public void aPaymentApprovedOnPayPalIsToCaptureAndShowsTheOrder() throws Exception {
        MockHttpSession session = atPayment("alice@example.com", "alice123", "1010");
        String token = orderWithPayPal(session);
        long orderId = cart(session).getOrderId();

        // the customer on PayPal's pages: the form of the payment page, the log-in, back to the shop
        Answer page = browse(paypal("/webscr?cmd=_express-checkout&useraction=commit&token=" + token), null);
        assertEquals(200, page.status);
        Answer back = browse(paypal("/webscr"), fields("token", token, "email", "alice@example.com", "password", "secret",
                "choice", "pay"));
        assertEquals(302, back.status);
        // Keeps only the path from /secure/ on, dropping scheme and host, so MockMvc can replay
        // it.
        String path = back.location.substring(back.location.indexOf("/secure/"));
        // orderBiz is present but empty in the return address.
        assertTrue(path, path.startsWith("/secure/tunnel/paymentResponse.html?instancePaymentBiz=PAYPAL&orderBiz=&token=" + token));

        mockMvc.perform(get(path).session(session)).andExpect(redirectedUrl("/secure/tunnel/acknowledgment.html?orderId=" + orderId));
        Map<String, Object> transaction = transactionOf(orderId);
        assertEquals(2L, ((Number) transaction.get("transaction_status_id")).longValue());
        // PayPal's transaction id takes the token's place
        assertNotEquals(token, transaction.get("transaction_biz"));
    }

    @Test
    public void aReturnPayPalDidNotApproveIsCancelled() throws Exception {
        MockHttpSession session = atPayment("alice@example.com", "alice123", "1001");
        String token = orderWithPayPal(session);
        long orderId = cart(session).getOrderId();
        // A return with an unknown PayerID is not approved: the customer still reaches the
        // acknowledgment, but the transaction goes to 3.
        mockMvc.perform(get("/secure/tunnel/paymentResponse.html").session(session).param("instancePaymentBiz", "PAYPAL")
                .param("token", token).param("PayerID", "NOTAPAYER"))
                .andExpect(redirectedUrl("/secure/tunnel/acknowledgment.html?orderId=" + orderId));
        assertEquals(3L, ((Number) transactionOf(orderId).get("transaction_status_id")).longValue());
    }
}
