/*
 * Exercises the payment page at /secure/tunnel/payment.html through MockMvc, each test starting
 * from a session that the inherited atPayment or atDelivery helper has brought to a step of the
 * order tunnel. GET requests check the model: hosted instances in instancesPaymentsExterne,
 * in-shop card instances in instancesPayments, and per-instance forms in formPaymentExterne keyed
 * by instance id. POST requests pick a payment with the action parameter and are judged by view,
 * message and paymentType, or by the redirect to the acknowledgment. That redirect's orderId is
 * then used to read ord_order and ord_transaction rows through jdbc, and cart(session) shows
 * whether the step moved on.
 */
package com.lorvavo.fwk.web.tunnel.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.servlet.ModelAndView;

import com.lorvavo.fwk.order.enumeration.StatusTransactionEnum;
import com.lorvavo.fwk.payment.cic.service.impl.CicUtils;
import com.lorvavo.fwk.payment.entity.IPaymentInstance;
import com.lorvavo.fwk.payment.entity.impl.PaymentForm;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.tunnel.AbstractPaymentTest;

/**
 * The payment step (PaymentController): the page with the payment instances of the store and their
 * sealed host forms, the cheque, the card typed in the shop (SIPS), PayPal without host.
 */
public class PaymentControllerTest extends AbstractPaymentTest {

    /**
     * Merchant key used to recompute the seal of the card host's form; the MAC assertion below
     * holds only if the shop sealed the form with this same key.
     */
    private static final String KEY = "0123456789ABCDEF0123456789ABCDEF01234567";

    @SuppressWarnings("unchecked")
    @Test
    public void thePageOffersPayPalThenTheCardHostWithTheFormsOfTheOrder() throws Exception {
        MockHttpSession session = atPayment("alice@example.com", "alice123", "1000");
        ModelAndView mav = mockMvc.perform(get("/secure/tunnel/payment.html").session(session))
                .andExpect(status().isOk()).andExpect(view().name("tunnel/payment")).andReturn().getModelAndView();

        List<IPaymentInstance> externe = (List<IPaymentInstance>) mav.getModel().get("instancesPaymentsExterne");
        assertEquals(2, externe.size());
        assertEquals("PAYPAL", externe.get(0).getCodePaymentBiz());
        assertEquals("CIC", externe.get(1).getCodePaymentBiz());
        // the card typed in the shop beside the host's form
        List<IPaymentInstance> typed = (List<IPaymentInstance>) mav.getModel().get("instancesPayments");
        assertEquals(1, typed.size());
        assertEquals("SIPS", typed.get(0).getCodePaymentBiz());

        // Forms are keyed by instance id: 1 is the PAYPAL instance, whose transactionBiz holds a
        // token beginning with EC-, and 2 is the CIC instance, whose formHtml carries the hidden
        // inputs read by hiddenFields.
        Map<Long, PaymentForm> forms = (Map<Long, PaymentForm>) mav.getModel().get("formPaymentExterne");
        assertTrue(forms.get(1L).getTransactionBiz().startsWith("EC-"));
        // the card host's form is the last drawn: its reference is the id the order will take
        Map<String, String> cic = hiddenFields(forms.get(2L).getFormHtml());
        CartDisplayBean cart = cart(session);
        assertEquals(String.valueOf(cart.getCartId()), cic.get("reference"));
        // Locale.ROOT gives two decimals and a point whatever the default locale, so a total of
        // 54.03 must appear as 54.03EUR.
        assertEquals(String.format(Locale.ROOT, "%.2fEUR", cart.getTotal()), cic.get("montant"));
        assertEquals("/secure/tunnel/acknowledgment.html?orderId=" + cart.getCartId(), cic.get("url_retour_ok"));
        // Rebuilds the sealed text from the posted fields joined by '*' in this fixed order and
        // closed by ten '*'; any change of order or count makes the MAC check fail.
        String sealed = cic.get("TPE") + "*" + cic.get("date") + "*" + cic.get("montant") + "*" + cic.get("reference") + "*"
                + cic.get("texte-libre") + "*" + cic.get("version") + "*" + cic.get("lgue") + "*" + cic.get("societe") + "*"
                + cic.get("mail") + "**********";
        assertTrue(CicUtils.isValidHmac(KEY, sealed, cic.get("MAC")));
    }

    @Test
    public void aChequeNeedsTheTermsOfSale() throws Exception {
        MockHttpSession session = atPayment("alice@example.com", "alice123", "1000");
        // No acceptCondition parameter is sent, so the terms of sale count as refused; the French
        // locale selects the message text asserted below.
        mockMvc.perform(post("/secure/tunnel/payment.html").session(session).locale(Locale.FRENCH).param("action", "typeCheck"))
                .andExpect(view().name("tunnel/payment")).andExpect(model().attribute("paymentType", "typeCheck"))
                .andExpect(model().attribute("message", "Veuillez accepter les conditions générales de vente."));
        // Nothing moved on: the cart keeps the delivery flag and was given no order id.
        assertEquals(CartDisplayBean.FLAG.delivery, cart(session).getFlag());
        assertNull(cart(session).getOrderId());
    }

    @Test
    public void aChequeSavesTheOrderAndShowsItsAcknowledgment() throws Exception {
        // Two product codes, so the saved order must carry two lines.
        MockHttpSession session = atPayment("alice@example.com", "alice123", "1000", "1010");
        String url = mockMvc.perform(post("/secure/tunnel/payment.html").session(session).param("action", "typeCheck")
                .param("acceptCondition", "true")).andReturn().getResponse().getRedirectedUrl();
        assertTrue(url, url.startsWith("/secure/tunnel/acknowledgment.html?orderId="));
        // The order id is everything after the '=' of the redirect, e.g. ...?orderId=5001 gives
        // 5001.
        long orderId = Long.parseLong(url.substring(url.indexOf('=') + 1));

        Map<String, Object> order = jdbc.queryForMap("SELECT * FROM ord_order WHERE order_id = ?", orderId);
        // Status 2 is the one these tests expect for an order saved by cheque and by PayPal
        // without host; customer 1 is the account atPayment logs in.
        assertEquals(2L, ((Number) order.get("status_id")).longValue());
        assertEquals(1L, ((Number) order.get("customer_id")).longValue());
        assertEquals(2, jdbc.queryForInt("SELECT COUNT(*) FROM ord_order_line WHERE order_id = ?", orderId));
        assertEquals("Alice", jdbc.queryForObject("SELECT a.first_name FROM ord_address a JOIN ord_order o"
                + " ON o.address_billing_id = a.address_id WHERE o.order_id = ?", String.class, orderId));
        // A cheque writes the order without any ord_transaction row.
        assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM ord_transaction WHERE order_id = ?", orderId));
    }

    @Test
    public void aCardOnAHostThatTakesNoAuthorisationIsATechnicalError() throws Exception {
        MockHttpSession session = atPayment("alice@example.com", "alice123", "1000");
        // Instance 2 is the CIC host of the forms above; a typed card sent to it gets the
        // technical-error message, and paymentType comes back as the action followed by the
        // instance id, typeCB2.
        mockMvc.perform(post("/secure/tunnel/payment.html").session(session).locale(Locale.FRENCH).param("action", "typeCB")
                .param("instancePaymentId", "2").param("acceptCondition", "true").param("cardType", "VISA")
                .param("cardNumber", "4111111111111111").param("expiryMonth", "12").param("expiryYear", "29")
                .param("securityCode", "123"))
                .andExpect(view().name("tunnel/payment")).andExpect(model().attribute("paymentType", "typeCB2"))
                .andExpect(model().attribute("message", "Le paiement n'a pas pu aboutir suite à un problème technique."
                        + " Merci de réessayer ou de choisir un autre moyen de paiement."));
        assertEquals(CartDisplayBean.FLAG.delivery, cart(session).getFlag());
    }

    /**
     * Builds the POST of a typed VISA card on instance 4, the SIPS instance, with terms accepted
     * and expiry month 06, so each test varies only the number or, through with(), a single field.
     */
    private static MockHttpServletRequestBuilder typedCard(MockHttpSession session, String number) {
        // Expiry year is the current year modulo 100 plus two, keeping the card's expiry after the
        // current month.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) % 100 + 2);
        return post("/secure/tunnel/payment.html").session(session).locale(Locale.FRENCH).param("action", "typeCB")
                .param("instancePaymentId", "4").param("acceptCondition", "true").param("cardType", "VISA")
                .param("cardNumber", number).param("expiryMonth", "06").param("expiryYear", year).param("securityCode", "123");
    }

    @Test
    public void aCardTypedInTheShopIsAuthorisedAndTheOrderSaved() throws Exception {
        MockHttpSession session = atPayment("alice@example.com", "alice123", "1000");
        String url = mockMvc.perform(typedCard(session, "4111111111111111")).andReturn().getResponse().getRedirectedUrl();
        assertTrue(url, url.matches("/secure/tunnel/acknowledgment\\.html\\?orderId=[0-9]+"));
        Map<String, Object> transaction = transactionOf(Long.parseLong(url.substring(url.indexOf('=') + 1)));
        assertEquals("SIPS", transaction.get("instance_payment_biz"));
        // Authorisation alone leaves the transaction at TO_CAPTURE.
        assertEquals(StatusTransactionEnum.TO_CAPTURE.getStatusId().longValue(), ((Number) transaction.get("transaction_status_id")).longValue());
    }

    @Test
    public void anAuthorisationWhoseOrderCannotBeSavedIsCancelledAtTheBank() throws Exception {
        MockHttpSession session = atPayment("alice@example.com", "alice123", "1000");
        // the order id and the transaction number the authorisation draws next; an order already holds that id
        long orderId = jdbc.queryForLong("SELECT NEXT VALUE FOR ord_order_seq") + 1;
        long transactionNumber = jdbc.queryForLong("SELECT NEXT VALUE FOR ord_transaction_number_seq") + 1;
        // Occupies that order id in advance, so saving the order after the bank's authorisation
        // fails and the customer is sent back to /cart.html.
        waitingOrder(orderId, 2L, "SIPS", "10.00");
        mockMvc.perform(typedCard(session, "4111111111111111")).andExpect(redirectedUrl("/cart.html"));

        // Asks the SIPS office, at the address stored under SIPS_OFFICE_URL, for the status of the
        // drawn transaction number; the answer must show the authorisation was cancelled.
        Answer status = browse(jdbc.queryForObject("SELECT value_test FROM pay_instance_param WHERE param_key = 'SIPS_OFFICE_URL'",
                String.class), fields("merchant_id", "011223344551111", "requestId", "STATUS", "transaction_id", String.valueOf(transactionNumber)));
        assertTrue(status.body, status.body.contains("new_status=CANCELLED"));
    }

    @Test
    public void aTypedCardFailingTheLuhnCheckIsRefused() throws Exception {
        MockHttpSession session = atPayment("alice@example.com", "alice123", "1000");
        // The number differs from the valid one only in its last digit, so it fails the Luhn
        // check; the refusal comes back as paymentType typeCB4 with the refused-payment message.
        mockMvc.perform(typedCard(session, "4111111111111112"))
                .andExpect(view().name("tunnel/payment")).andExpect(model().attribute("paymentType", "typeCB4"))
                .andExpect(model().attribute("message", "Votre paiement a été refusé."
                        + " Vérifiez votre carte ou choisissez un autre moyen de paiement."));
        assertEquals(CartDisplayBean.FLAG.delivery, cart(session).getFlag());
    }

    @Test
    public void aTypedCardExpiringInMonthThirteenIsRefused() throws Exception {
        MockHttpSession session = atPayment("alice@example.com", "alice123", "1000");
        // The post-processor runs on the built request and replaces the 06 expiry month with 13,
        // so only this field is out of range.
        mockMvc.perform(typedCard(session, "4111111111111111").with(request -> {
            request.setParameter("expiryMonth", "13");
            return request;
        })).andExpect(view().name("tunnel/payment")).andExpect(model().attributeHasFieldErrors("creditCardPayment", "expiryMonth"));
        assertEquals(CartDisplayBean.FLAG.delivery, cart(session).getFlag());
    }

    @Test
    public void payPalWithoutHostSavesTheOrderAndShowsItsAcknowledgment() throws Exception {
        MockHttpSession session = atPayment("alice@example.com", "alice123", "1020");
        // PayPal chosen through typePayPal with no host form: the order is saved and acknowledged
        // directly, with status 2 as for the cheque.
        String url = mockMvc.perform(post("/secure/tunnel/payment.html").session(session).param("action", "typePayPal")
                .param("acceptCondition", "true")).andReturn().getResponse().getRedirectedUrl();
        assertTrue(url, url.matches("/secure/tunnel/acknowledgment\\.html\\?orderId=[0-9]+"));
        long orderId = Long.parseLong(url.substring(url.indexOf('=') + 1));
        assertEquals(2L, jdbc.queryForLong("SELECT status_id FROM ord_order WHERE order_id = ?", orderId));
    }

    @Test
    public void aCartNotDeliveredGoesBackToTheCart() throws Exception {
        // atDelivery leaves the cart short of payment, so both the page and a complete cheque post
        // redirect to the cart.
        MockHttpSession session = atDelivery("alice@example.com", "alice123", "1000");
        mockMvc.perform(get("/secure/tunnel/payment.html").session(session)).andExpect(redirectedUrl("/cart.html"));
        mockMvc.perform(post("/secure/tunnel/payment.html").session(session).param("action", "typeCheck")
                .param("acceptCondition", "true")).andExpect(redirectedUrl("/cart.html"));
    }
}
