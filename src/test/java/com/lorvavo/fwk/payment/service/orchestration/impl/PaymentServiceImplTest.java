package com.lorvavo.fwk.payment.service.orchestration.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.format.support.FormattingConversionService;

import com.lorvavo.fwk.order.entity.impl.Address;
import com.lorvavo.fwk.payment.entity.IGatewayDecisionsCodes;
import com.lorvavo.fwk.payment.entity.impl.AccountPayment;
import com.lorvavo.fwk.payment.entity.impl.AddressPayment;
import com.lorvavo.fwk.payment.entity.impl.AuthorizeRequest;
import com.lorvavo.fwk.payment.entity.impl.AutoResponseResult;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequest;
import com.lorvavo.fwk.payment.entity.impl.GatewayResponse;
import com.lorvavo.fwk.payment.entity.impl.OrderPayment;
import com.lorvavo.fwk.payment.entity.impl.PaymentCard;
import com.lorvavo.fwk.payment.entity.impl.PaymentCardDate;
import com.lorvavo.fwk.payment.entity.impl.PaymentForm;
import com.lorvavo.fwk.payment.entity.impl.PaymentInstance;
import com.lorvavo.fwk.payment.entity.impl.PaymentMethod;
import com.lorvavo.fwk.payment.entity.impl.PaymentTransaction;
import com.lorvavo.fwk.payment.enumeration.CardTypeEnum;
import com.lorvavo.fwk.payment.enumeration.DecisionEnum;
import com.lorvavo.fwk.payment.service.orchestration.IPaymentService;
import com.lorvavo.fwk.web.tunnel.AbstractPaymentTest;

import stubs.cic.CicBankServlet;
import stubs.cyberplus.CyberplusServlet;
import stubs.common.StandInServer;

/**
 * The gateways as the payment services of the instances use them: their request and response
 * mappers, converters, decision codes and clients (CIC, Cyberplus, PayPal through their stand-ins; SIPS through
 * its mappers and codes).
 */
public class PaymentServiceImplTest extends AbstractPaymentTest {

    @Autowired
    @Qualifier("cicPaymentService")
    private IPaymentService cicPaymentService;

    @Autowired
    @Qualifier("cyberplusPaymentService")
    private IPaymentService cyberplusPaymentService;

    @Autowired
    @Qualifier("paypalPaymentService")
    private IPaymentService paypalPaymentService;

    @Autowired
    @Qualifier("sipsConversionService")
    private FormattingConversionService sipsConversionService;

    @Autowired
    @Qualifier("sipsGatewayDecisionCodes")
    private IGatewayDecisionsCodes sipsGatewayDecisionCodes;

    /** An instance of store 1 with its production parameters, some replaced. */
    private PaymentInstance instance(long id, String biz, String... replaced) {
        Map<String, String> parameters = new HashMap<String, String>();
        for (Map<String, Object> row : jdbc.queryForList(
                "SELECT param_key, value_prod FROM pay_instance_param WHERE payment_instance_id = ?", id)) {
            parameters.put((String) row.get("param_key"), (String) row.get("value_prod"));
        }
        // Replacements come as key and value pairs, later ones overriding the stored values; a
        // trailing key without value is skipped by the i + 1 bound, so the pair url_banque and its
        // URL replaces one parameter.
        for (int i = 0; i + 1 < replaced.length; i += 2) {
            parameters.put(replaced[i], replaced[i + 1]);
        }
        PaymentInstance instance = new PaymentInstance();
        instance.setPaymentInstanceId(id);
        instance.setCodePaymentBiz(biz);
        instance.setParameters(parameters);
        return instance;
    }

    private static OrderPayment orderPayment(String orderId, String total) {
        AccountPayment account = new AccountPayment();
        account.setEmail("alice@example.com");
        OrderPayment orderPayment = new OrderPayment();
        orderPayment.setOrderId(orderId);
        orderPayment.setTotal(new BigDecimal(total));
        orderPayment.setAccountPayment(account);
        // The transaction id 100042 reappears as transaction_id in the SIPS request fields.
        orderPayment.setTransactionId("100042");
        return orderPayment;
    }

    private static PaymentTransaction transaction(String transactionBiz, String amount) {
        // A transaction not yet captured: initial, solde and current amounts equal, valid amount
        // zero; transactionBiz is the gateway reference the capture is made on, the order
        // reference for CIC and the authorisation for PayPal.
        PaymentTransaction transaction = new PaymentTransaction();
        transaction.setTransactionBiz(transactionBiz);
        transaction.setSipsCodeDevise("EUR");
        transaction.setInitialAmount(new BigDecimal(amount));
        transaction.setSoldeAmount(new BigDecimal(amount));
        transaction.setValidAmount(BigDecimal.ZERO);
        transaction.setAmount(new BigDecimal(amount));
        transaction.setDateTransaction(new Date());
        return transaction;
    }

    @Test
    public void aCicCaptureIsDecidedOnTheBanksWording() throws Exception {
        Map<String, String> merchant = new HashMap<String, String>();
        merchant.put("merchants", "0000001=0123456789ABCDEF0123456789ABCDEF01234567");
        StandInServer bank = new StandInServer("cic", new CicBankServlet(), merchant);
        try {
            PaymentInstance cic = instance(2, "CIC", "url_banque", bank.url("/paiement.cgi"));
            // the customer pays 40.00 on the bank's page
            PaymentForm form = cicPaymentService.getPaymentForm(cic, orderPayment("9251", "40.00"));
            Answer page = browse(bank.url("/paiement.cgi"), hiddenFields(form.getFormHtml()));
            // Pulls the session field out of the bank page; (?s) lets .* cross line breaks, and if
            // the field is absent the whole body is left unchanged.
            String session = page.body.replaceAll("(?s).*name=\"session\" value=\"([^\"]*)\".*", "$1");
            browse(bank.url("/pay"), fields("TPE", "0000001", "reference", "9251", "session", session, "cardNumber",
                    "4111111111111111", "expiryMonth", "12", "expiryYear", "29", "cvv", "123", "choice", "pay"));

            // Capturing 25.00 of the 40.00 is expected to come back with the bank's wording
            // paiement accepte, which the service maps to its description and to SUCCEEDED.
            PaymentTransaction captured = cicPaymentService.capture(cic, transaction("9251", "40.00"), new BigDecimal("25.00"));
            assertEquals("paiement accepte", captured.getDecisionCode());
            assertEquals("Paiement accepté", captured.getDecisionCodeDescription());
            assertEquals(DecisionEnum.SUCCEEDED, captured.getDecision());

            // A second capture of 20.00 would bring the captures to 45.00 on 40.00 paid; the
            // expected wording is montant errone and the decision ERROR.
            PaymentTransaction tooMuch = cicPaymentService.capture(cic, transaction("9251", "40.00"), new BigDecimal("20.00"));
            assertEquals("montant errone", tooMuch.getDecisionCode());
            assertEquals(DecisionEnum.ERROR, tooMuch.getDecision());
        } finally {
            bank.stop();
        }
    }

    private static String sha1(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Hex form of the SHA-1 of the UTF-8 bytes: & 0xff makes each byte unsigned and %02x pads
        // it, so -1 becomes ff and 10 becomes 0a.
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** Cyberplus's signed notification of a result, as request parameters. */
    private static Map<String, String[]> cyberplusNotification(long orderId, String result, boolean signed) throws Exception {
        // The TreeMap sorts the fields by name, and the signed string is their values in that
        // order, each followed by +, then the certificate; for order 9301 and result 05 it starts
        // 2590+05+978+9301++12345678+100042+ since the payment certificate is empty.
        TreeMap<String, String> vads = new TreeMap<String, String>();
        vads.put("vads_amount", "2590");
        vads.put("vads_auth_result", result);
        vads.put("vads_currency", "978");
        vads.put("vads_order_id", String.valueOf(orderId));
        vads.put("vads_payment_certificate", "00".equals(result) ? "5f1e2d3c4b5a69788796a5b4c3d2e1f001234567" : "");
        vads.put("vads_site_id", "12345678");
        vads.put("vads_trans_id", "100042");
        StringBuilder data = new StringBuilder();
        for (String value : vads.values()) {
            data.append(value).append('+');
        }
        // Parameters as a servlet request gives them, one value array per name, in the same order
        // with the signature last.
        Map<String, String[]> parameters = new LinkedHashMap<String, String[]>();
        for (Map.Entry<String, String> field : vads.entrySet()) {
            parameters.put(field.getKey(), new String[] { field.getValue() });
        }
        parameters.put("signature", new String[] { sha1(data + (signed ? "1122334455667788" : "0000000000000000")) });
        return parameters;
    }

    @Test
    public void aCyberplusNotificationIsCheckedOnItsSignature() throws Exception {
        // vads_amount 2590 is the 25.90 of this order in cents.
        waitingOrder(9301, 1, "CYBERPLUS", "25.90");
        PaymentInstance cyberplus = instance(3, "CYBERPLUS");

        // An accepted, correctly signed notification is answered cdr=0, validates the transaction
        // and records the payment certificate as its gateway reference.
        AutoResponseResult paid = cyberplusPaymentService.autoResponsePayment(cyberplus, cyberplusNotification(9301, "00", true));
        assertEquals("version=2\ncdr=0", paid.getResponse());
        assertTrue(paid.getTransactionValidate());
        assertEquals("5f1e2d3c4b5a69788796a5b4c3d2e1f001234567", paid.getTransaction().getTransactionBiz());

        AutoResponseResult refused = cyberplusPaymentService.autoResponsePayment(cyberplus, cyberplusNotification(9301, "05", true));
        assertFalse(refused.getTransactionValidate());
        assertEquals("05", refused.getReturnCode());

        // A wrong signature is answered cdr=1 and yields no transaction at all.
        AutoResponseResult forged = cyberplusPaymentService.autoResponsePayment(cyberplus, cyberplusNotification(9301, "00", false));
        assertEquals("version=2\ncdr=1", forged.getResponse());
        assertFalse(forged.getTransactionValidate());
        assertNull(forged.getTransaction());
    }

    @Test
    public void aCyberplusFormWithoutRedirectSettingsIsTakenByThePlatform() throws Exception {
        StandInServer platform = new StandInServer("cyberplus", new CyberplusServlet(),
                fields("certificates", "12345678=1122334455667788"));
        try {
            PaymentInstance cyberplus = instance(3, "CYBERPLUS", "VADS_URL_SERVICE", platform.url("/vads-payment/"));
            // Drops the four redirect parameters; the form built without them must still be
            // accepted, the page body being the failure message.
            cyberplus.getParameters().keySet().removeAll(java.util.Arrays.asList("VADS_REDIRECT_SUCCESS_TIMEOUT",
                    "VADS_REDIRECT_SUCCESS_MESSAGE", "VADS_REDIRECT_ERROR_TIMEOUT", "VADS_REDIRECT_ERROR_MESSAGE"));
            PaymentForm form = cyberplusPaymentService.getPaymentForm(cyberplus, orderPayment("9321", "25.90"));
            Answer page = browse(platform.url("/vads-payment/"), hiddenFields(form.getFormHtml()));
            assertEquals(page.body, 200, page.status);
        } finally {
            platform.stop();
        }
    }

    @Test
    public void aPayPalAuthorisationIsCapturedUpToItsAmount() throws Exception {
        PaymentInstance paypal = instance(1, "PAYPAL");
        PaymentForm form = paypalPaymentService.getPaymentForm(paypal, orderPayment("9351", "30.90"));
        String token = form.getTransactionBiz();
        waitingOrder(9351, 1, "PAYPAL", "30.90");
        // The token the form carries is the gateway reference of the pending transaction; writing
        // it on order 9351's transaction row lets the return be matched to that order.
        jdbc.update("UPDATE ord_transaction SET transaction_biz = ? WHERE order_id = 9351", token);
        Answer back = browse(paypal("/webscr"), fields("token", token, "email", "alice@example.com", "password", "secret",
                "choice", "pay"));
        // The redirect location carries the payer id; everything up to PayerID= is stripped, so it
        // must be the last query parameter.
        String payerId = back.location.replaceAll(".*PayerID=", "");

        Map<String, String[]> returned = new HashMap<String, String[]>();
        returned.put("token", new String[] { token });
        returned.put("PayerID", new String[] { payerId });
        // The return parameters as the redirect gives them; a validated result carries the
        // authorisation id as its transactionBiz, which the captures use.
        AutoResponseResult result = paypalPaymentService.autoResponsePayment(paypal, returned);
        assertTrue(result.getTransactionValidate());
        String authorisation = result.getTransaction().getTransactionBiz();

        // The full 30.90 captured: code 00, SUCCEEDED and PayPal's French description.
        PaymentTransaction captured = paypalPaymentService.capture(paypal, transaction(authorisation, "30.90"), new BigDecimal("30.90"));
        assertEquals("00", captured.getDecisionCode());
        assertEquals(DecisionEnum.SUCCEEDED, captured.getDecision());
        assertEquals("Opération acceptée par PayPal", captured.getDecisionCodeDescription());

        // Another 1.00 on the already fully captured authorisation: code 99 and ERROR.
        PaymentTransaction again = paypalPaymentService.capture(paypal, transaction(authorisation, "30.90"), new BigDecimal("1.00"));
        assertEquals("99", again.getDecisionCode());
        assertEquals(DecisionEnum.ERROR, again.getDecision());

        // a zero amount, whatever its scale, is not sent to PayPal
        assertNull(paypalPaymentService.capture(paypal, transaction(authorisation, "30.90"), new BigDecimal("0.00")));
    }

    @Test
    public void aSipsAuthorisationIsMappedToTheFieldsOfTheSipsServer() {
        PaymentCard card = new PaymentCard();
        card.setCartType(CardTypeEnum.VISA);
        card.setNumber("4111111111111111");
        // Month 05 and year 29 come out below as card_validity 202905, four-digit year then month.
        card.setCardDate(PaymentCardDate.valueOfTwoDigitMonth("05", 29));
        card.setSecurityCode("123");
        OrderPayment orderPayment = orderPayment("9401", "30.90");
        orderPayment.setDeviseCode("978");
        ((AccountPayment) orderPayment.getAccountPayment()).setIp("10.0.0.7");
        orderPayment.setPaymentMethod(new PaymentMethod(card, new AddressPayment(new Address())));
        AuthorizeRequest request = new AuthorizeRequest(orderPayment);
        request.setAmount(new BigDecimal("30.90"));
        request.setRequestId("AUTHORIZE");

        // The conversion service maps the request to SIPS field names; the amount goes out in
        // cents, 30.90 giving 3090.
        Map<String, String> fields = sipsConversionService.convert(request, GatewayRequest.class).getRequestFields();
        assertEquals("AUTHORIZE", fields.get("requestId"));
        assertEquals("3090", fields.get("amount"));
        assertEquals("4111111111111111", fields.get("card_number"));
        assertEquals("123", fields.get("cvv_key"));
        assertEquals("VISA", fields.get("card_type"));
        assertEquals("202905", fields.get("card_validity"));
        assertEquals("978", fields.get("currency_code"));
        assertEquals("9401", fields.get("order_id"));
        assertEquals("100042", fields.get("transaction_id"));
        assertEquals("10.0.0.7", fields.get("customer_ip_address"));

        // A response as the SIPS server would send it: new_amount 3090 comes back as 30.90 and
        // order_id as the Long 9401.
        GatewayResponse response = new GatewayResponse();
        Map<String, String> answer = new HashMap<String, String>();
        answer.put("bank_response_code", "05");
        answer.put("new_amount", "3090");
        answer.put("transaction_date", "20261217");
        answer.put("order_id", "9401");
        response.setResponseFields(answer);
        PaymentTransaction transaction = sipsConversionService.convert(response, PaymentTransaction.class);
        // compareTo ignores scale, so 30.90 and 30.9 both pass.
        assertEquals(0, new BigDecimal("30.90").compareTo(transaction.getAmount()));
        assertEquals(Long.valueOf(9401), transaction.getOrderId());
        // Bank response code 05 counts as failed, not success, with the description Ne pas
        // honorer.
        assertTrue(sipsGatewayDecisionCodes.isFailed(transaction.getDecisionCode()));
        assertFalse(sipsGatewayDecisionCodes.isSuccess(transaction.getDecisionCode()));
        assertEquals("Ne pas honorer", sipsGatewayDecisionCodes.getCodeDescription("05"));
    }
}
