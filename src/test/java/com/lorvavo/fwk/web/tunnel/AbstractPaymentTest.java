package com.lorvavo.fwk.web.tunnel;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Before;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.util.HtmlUtils;

import com.lorvavo.fwk.payment.service.business.IPaymentInstanceService;
import com.paypal.sdk.services.CallerServices;

import stubs.common.StandInServer;
import stubs.common.StubHttp;
import stubs.paypal.PayPalServlet;
import stubs.sips.SipsOfficeServlet;

/**
 * The payment step of the tunnel as a shopper reaches it (a demo customer's cart delivered at home), with the
 * shipped payment instances of store 1: PayPal (its stand-in served here over HTTP, as the SDK stand-in calls it),
 * the CIC card host and the card typed in the shop (SIPS, its office stand-in served here too). Rows of orders made
 * here for a test carry ids from 9200 up.
 */
public abstract class AbstractPaymentTest extends AbstractTunnelDeliveryTest {

    private static StandInServer paypal;

    private static String shopEndpoint;

    private static StandInServer sips;

    @Autowired
    protected DataSource dataSource;

    @Autowired
    private IPaymentInstanceService paymentInstanceService;

    protected JdbcTemplate jdbc;

    @Before
    public void useThePayPalStandIn() throws Exception {
        jdbc = new JdbcTemplate(dataSource);
        synchronized (AbstractPaymentTest.class) {
            if (paypal == null) {
                Field endpoint = CallerServices.class.getDeclaredField("endpoint");
                endpoint.setAccessible(true);
                shopEndpoint = (String) endpoint.get(null);
                Map<String, String> merchant = new LinkedHashMap<String, String>();
                merchant.put("user", "lorvavo_api1.example.com");
                merchant.put("password", "LRVV8Q2Z6N");
                merchant.put("signature", "AFcWxV21C7fd0v3bYYYRCpSSRl31A7yDhhsPUU2XhtMoZXsWHFxu-RWy");
                paypal = new StandInServer("paypal", new PayPalServlet(), merchant);
                sips = new StandInServer("sips", new SipsOfficeServlet(), Collections.singletonMap("merchants", "011223344551111"));
            }
        }
        CallerServices.setEndpoint(paypal.url("/api"));
        // the SIPS instance's office server: the stand-in, in the table and in the parameters the cache keeps
        jdbc.update("UPDATE pay_instance_param SET value_test = ?, value_prod = ? WHERE param_key = 'SIPS_OFFICE_URL'",
                sips.url("/office"), sips.url("/office"));
        paymentInstanceService.getPaymentInstanceForInstanceBizAndStoreId("SIPS", 1L).getParameters()
                .put("SIPS_OFFICE_URL", sips.url("/office"));
    }

    @After
    public void backToTheSettingsEndpoint() {
        CallerServices.setEndpoint(shopEndpoint);
    }

    /** The PayPal stand-in's address for a path (/webscr). */
    protected String paypal(String path) {
        return paypal.url(path);
    }

    /** The session of a demo customer whose cart of the SKUs is delivered at home: at the payment step. */
    protected MockHttpSession atPayment(String mail, String password, String... skuIds) throws Exception {
        MockHttpSession session = atDelivery(mail, password, skuIds);
        mockMvc.perform(post("/secure/tunnel/delivery.html").session(session).param("serviceTransportId", "1"))
                .andExpect(redirectedUrl("/secure/tunnel/payment.html"));
        return session;
    }

    /** The hidden fields of a host's form (PaymentForm.getFormHtml), unescaped. */
    protected static Map<String, String> hiddenFields(String formHtml) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        Matcher m = Pattern.compile("name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(formHtml);
        while (m.find()) {
            fields.put(m.group(1), HtmlUtils.htmlUnescape(m.group(2)));
        }
        return fields;
    }

    /** An order of the customer with one transaction of the instance, waiting for the host's answer. */
    protected void waitingOrder(long orderId, long customerId, String instanceBiz, String amount) {
        jdbc.update("INSERT INTO ord_order (order_id, status_id, date_order, customer_id, store_id, lang_id, total, code_devise)"
                + " VALUES (?, 2, CURRENT_TIMESTAMP, ?, 1, 1, ?, 'EUR')", orderId, customerId, new BigDecimal(amount));
        jdbc.update("INSERT INTO ord_transaction (transaction_id, order_id, date_transaction, transaction_type_id, initial_amount,"
                + " solde_amount, valid_amount, instance_payment_biz, transaction_status_id)"
                + " VALUES (?, ?, CURRENT_TIMESTAMP, 2, ?, 0, 0, ?, 1)", orderId, orderId, new BigDecimal(amount), instanceBiz);
    }

    protected Map<String, Object> transactionOf(long orderId) {
        return jdbc.queryForMap("SELECT * FROM ord_transaction WHERE order_id = ? ORDER BY transaction_id DESC LIMIT 1", orderId);
    }

    /** An answer of a stand-in to a browser (no redirect followed). */
    protected static final class Answer {
        public int status;
        public String location;
        public String body;
    }

    /** What a browser sends to a stand-in: GET when fields is null, else a POSTed form. */
    protected static Answer browse(String url, Map<String, String> fields) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setInstanceFollowRedirects(false);
        if (fields != null) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
            out.write(StubHttp.encode(fields));
            out.close();
        }
        Answer answer = new Answer();
        answer.status = conn.getResponseCode();
        answer.location = conn.getHeaderField("Location");
        InputStream in = answer.status < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0;) {
                body.write(buffer, 0, n);
            }
        }
        answer.body = body.toString("UTF-8");
        return answer;
    }

    protected static Map<String, String> fields(String... nameValues) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            fields.put(nameValues[i], nameValues[i + 1]);
        }
        return fields;
    }

    protected static Map<String, String> none() {
        return Collections.emptyMap();
    }
}
