package com.lorvavo.fwk.web.tunnel;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Before;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.RequestBuilder;

import com.lorvavo.fwk.kiala.service.impl.KialaServiceBizImpl;
import com.lorvavo.fwk.web.AbstractShopWebTest;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.cart.task.ICartTask;

import stubs.common.StandInServer;
import stubs.kiala.KialaStubServlet;

/**
 * The delivery step of the tunnel as a shopper reaches it: a cart filled and validated on the cart page, then
 * the log-in of a demo customer (alice@example.com, Paris 75001, favourite shop 1; bob@example.com, Lyon
 * 69002). Relay points come from the Kiala stand-in (stubs/), served here over HTTP.
 */
public abstract class AbstractTunnelDeliveryTest extends AbstractShopWebTest {

    @Autowired
    protected ICartTask cartTask;

    @Autowired
    private KialaServiceBizImpl kialaServiceBiz;

    /** The Kiala stand-in, served once for the test run. */
    private static StandInServer kiala;

    private Object kialaUri;

    private final List<MockHttpSession> sessions = new ArrayList<MockHttpSession>();

    @Before
    public void useTheKialaStandIn() throws Exception {
        kialaUri = ReflectionTestUtils.getField(kialaServiceBiz, "uri");
        if (kiala == null) {
            kiala = new StandInServer("kiala", new KialaStubServlet(), Collections.<String, String>emptyMap());
        }
        kialaServiceBiz.setUri(kiala.url("/kplist?"));
    }

    // what validation reserved goes back to the stock, as at the end of a session
    @After
    public void releaseTheCarts() throws Exception {
        kialaServiceBiz.setUri((String) kialaUri);
        for (MockHttpSession session : sessions) {
            cartTask.invalidationSessionCart(session);
        }
    }

    /** The session of a customer logged in with a validated cart of the SKUs, on the delivery page. */
    protected MockHttpSession atDelivery(String mail, String password, String... skuIds) throws Exception {
        MockHttpSession session = new MockHttpSession();
        sessions.add(session);
        for (String skuId : skuIds) {
            mockMvc.perform(get("/cart.html").param("skuId", skuId).session(session));
        }
        mockMvc.perform(get("/cart.html").param("action", "validate").session(session))
                .andExpect(redirectedUrl("/secure/login.html?request=/secure/tunnel/delivery.html"));
        mockMvc.perform(post("/secure/login.html").session(session).param("login", mail).param("password", password)
                .param("request", "/secure/tunnel/delivery.html"))
                .andExpect(redirectedUrl("/secure/tunnel/delivery.html"));
        // the page the log-in sends to, which the shop and relay choices of the page then call
        mockMvc.perform(get("/secure/tunnel/delivery.html").session(session)).andExpect(status().isOk());
        return session;
    }

    /**
     * The session of a new customer, signed up as the sign-up page posts it (Lyon 69002), with a validated
     * cart of the SKUs, on the delivery page.
     */
    protected MockHttpSession newCustomerAtDelivery(String... skuIds) throws Exception {
        MockHttpSession session = new MockHttpSession();
        sessions.add(session);
        String mail = "tunnel." + System.nanoTime() + "@example.org";
        mockMvc.perform(post("/secure/signUp.html").session(session).param("civility", "2").param("firstName", "Claire")
                .param("lastName", "Petit").param("mail", mail).param("login.login", mail).param("login.password", "claire123")
                .param("addressLine1", "5 rue Mercière").param("zipCode", "69002").param("city", "Lyon"))
                .andExpect(redirectedUrl("/secure/thanks.html"));
        for (String skuId : skuIds) {
            mockMvc.perform(get("/cart.html").param("skuId", skuId).session(session));
        }
        mockMvc.perform(get("/cart.html").param("action", "validate").session(session));
        mockMvc.perform(get("/secure/tunnel/delivery.html").session(session)).andExpect(status().isOk());
        return session;
    }

    protected MockHttpSession alice() throws Exception {
        return atDelivery("alice@example.com", "alice123", "1000");
    }

    protected MockHttpSession bob() throws Exception {
        return atDelivery("bob@example.com", "bob12345", "1020");
    }

    protected CartDisplayBean cart(MockHttpSession session) {
        return cartTask.getCart(session, 1L);
    }

    /** The JSON answer of a request, decimals as BigDecimal. */
    protected Object json(RequestBuilder request) throws Exception {
        MvcResult result = mockMvc.perform(request).andExpect(status().isOk()).andReturn();
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationConfig.Feature.USE_BIG_DECIMAL_FOR_FLOATS, true);
        String body = result.getResponse().getContentAsString();
        return body.isEmpty() ? null : mapper.readValue(body, Object.class);
    }
}
