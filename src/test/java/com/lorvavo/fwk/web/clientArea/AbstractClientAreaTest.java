package com.lorvavo.fwk.web.clientArea;

import static org.junit.Assert.assertNotNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.mock.web.MockHttpSession;

import com.lorvavo.fwk.web.AbstractShopWebTest;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;

/**
 * The customer area as a visitor goes through it: the demo customers (1 alice@example.com / alice123,
 * 2 bob@example.com / bob12345) are only read; a test that changes a customer signs up its own.
 */
public abstract class AbstractClientAreaTest extends AbstractShopWebTest {

    private static final AtomicInteger COUNT = new AtomicInteger();

    /** A mail address no customer has. */
    protected static String newMail(String who) {
        return who + "." + System.nanoTime() + "." + COUNT.incrementAndGet() + "@example.org";
    }

    /** Logs in, as the log-in page posts it; returns the session of the logged-in customer. */
    protected MockHttpSession login(String mail, String password) throws Exception {
        MockHttpSession session = new MockHttpSession();
        mockMvc.perform(post("/secure/login.html").session(session).param("login", mail).param("password", password))
                .andExpect(redirectedUrl("/secure/account.html"));
        return session;
    }

    /** Signs up a new customer, as the sign-up page posts it; returns the session of the new customer. */
    protected MockHttpSession signUp(String mail, String password) throws Exception {
        MockHttpSession session = new MockHttpSession();
        mockMvc.perform(post("/secure/signUp.html").session(session).param("civility", "2").param("firstName", "Claire")
                .param("lastName", "Petit").param("mail", mail).param("login.login", mail).param("login.password", password)
                .param("addressLine1", "5 rue Mercière").param("zipCode", "69002").param("city", "Lyon"))
                .andExpect(redirectedUrl("/secure/thanks.html"));
        return session;
    }

    protected CustomerDisplayBean customer(MockHttpSession session) {
        CustomerDisplayBean customer = (CustomerDisplayBean) session.getAttribute("customer");
        assertNotNull(customer);
        return customer;
    }
}
