/*
 * Checks logging in and out through MockMvc, against seeded accounts and accounts made during the
 * test. A good password fills the session's customer bean with its ids, while bad credentials or
 * an empty field bring the page back. After login, a requested page is followed only when it lies
 * inside the shop. Sessions returned by the inherited login and signUp helpers are passed into
 * later requests, so each assertion reads the state the controller left in that session. The last
 * tests cover a login moved to another account by the customer service, and logging out.
 */
package com.lorvavo.fwk.web.clientArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.lorvavo.fwk.customer.service.orchestration.ICustomerService;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;

/** Log in, log out (LoginController). */
public class LoginControllerTest extends AbstractClientAreaTest {

    @Test
    public void aCustomerLogsInWithHisMailAndPasswordAndComesToHisAccount() throws Exception {
        MockHttpSession session = login("alice@example.com", "alice123");
        CustomerDisplayBean customer = customer(session);
        // The first seeded account has customer id 1, country 1, shipping address book 1, billing
        // address book 2 and login id 1; a change to the test data changes these numbers.
        assertEquals(Long.valueOf(1), customer.getCustomerId());
        assertEquals("Alice", customer.getFirstName());
        assertEquals(Long.valueOf(1), customer.getCountryId());
        // the address books of the account come with it
        assertEquals(Long.valueOf(1), customer.getShippingAddressBookId());
        assertEquals(Long.valueOf(2), customer.getBillingAddressBookId());
        assertEquals(Long.valueOf(1), customer.getLogin().getLoginId());
    }

    @Test
    public void aWrongPasswordOrAnUnknownMailShowsTheLogInPageAgainWithItsMessage() throws Exception {
        // A known mail with another account's password, and an unknown mail with a valid password;
        // both must give the same message, so the page does not tell which field was wrong.
        for (String[] attempt : new String[][] { { "alice@example.com", "bob12345" }, { "nobody@example.com", "alice123" } }) {
            // A fresh session for each attempt, so the null check below cannot pass on what the
            // previous attempt left.
            MockHttpSession session = new MockHttpSession();
            mockMvc.perform(post("/secure/login.html").session(session).param("login", attempt[0]).param("password", attempt[1]))
                    .andExpect(view().name("clientArea/login"))
                    .andExpect(model().attribute("error", "Identifiant ou mot de passe incorrect."));
            assertNull(session.getAttribute("customer"));
        }
    }

    @Test
    public void anEmptyFieldIsRefusedByTheFormCheck() throws Exception {
        // The empty password is caught as a field error on the bound form object loginCustomer,
        // and the login view comes back.
        mockMvc.perform(post("/secure/login.html").param("login", "alice@example.com").param("password", ""))
                .andExpect(view().name("clientArea/login"))
                .andExpect(model().attributeHasFieldErrors("loginCustomer", "password"));
    }

    @Test
    public void theLogInGoesBackToThePageAskedOnlyWhenItIsOfTheShop() throws Exception {
        // A path inside the shop given as request is followed, while an absolute URL on another
        // host falls back to the account page.
        mockMvc.perform(post("/secure/login.html").param("login", "bob@example.com").param("password", "bob12345")
                .param("request", "/secure/addressBook.html")).andExpect(redirectedUrl("/secure/addressBook.html"));
        mockMvc.perform(post("/secure/login.html").param("login", "bob@example.com").param("password", "bob12345")
                .param("request", "http://elsewhere.example/")).andExpect(redirectedUrl("/secure/account.html"));
    }

    @Test
    public void theLogInPageOfALoggedInCustomerSendsHimToHisAccount() throws Exception {
        MockHttpSession session = login("bob@example.com", "bob12345");
        // A session that already holds a customer skips the form and goes to the account.
        mockMvc.perform(get("/secure/login.html").session(session)).andExpect(redirectedUrl("/secure/account.html"));
    }

    @Test
    public void aLoginSwitchedToAnotherAccountLogsInToThatAccount() throws Exception {
        String mail = newMail("switched");
        // Two new accounts: the first keeps the mail and password that are logged in with below,
        // the second receives that login.
        Long oldId = customer(signUp(mail, "switch1")).getCustomerId();
        Long newId = customer(signUp(newMail("root"), "root123")).getCustomerId();
        MockHttpSession session = login(mail, "switch1");
        // The login is moved through the service directly, while the session still holds the old
        // customer.
        wac.getBean("customerService", ICustomerService.class).switchLoginToOtherCustomerAccount(oldId, newId);
        mockMvc.perform(post("/secure/login.html").session(session).param("login", mail).param("password", "switch1"))
                .andExpect(redirectedUrl("/secure/account.html"));
        // Logging in again on the same session must replace the stored customer bean with the
        // account the login now points to.
        assertEquals(newId, customer(session).getCustomerId());
    }

    @Test
    public void logOutEndsTheSessionAndGoesHome() throws Exception {
        MockHttpSession session = login("bob@example.com", "bob12345");
        // The logout parameter needs no value; its presence alone ends the session and redirects
        // home.
        mockMvc.perform(get("/secure/login.html").session(session).param("logout", ""))
                .andExpect(redirectedUrl("/homePage.html"));
        assertTrue(session.isInvalid());
    }
}
