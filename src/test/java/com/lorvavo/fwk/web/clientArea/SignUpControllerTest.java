/*
 * Drives sign-up through MockMvc. A new visitor gets an account, a logged-in session and the
 * thanks page, while a mail already used or an invalid form brings the sign-up page back. The
 * redirect after sign-up depends on pageType and on request. The form posts the nested login
 * fields as login.login and login.password, alongside the name and address fields. Sessions come
 * from the inherited signUp helper and are read back through customer(session); whether an account
 * exists is checked by trying to log in with the same credentials.
 */
package com.lorvavo.fwk.web.clientArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;

/** Sign up and the thanks page (SignUpController, ThanksController). */
public class SignUpControllerTest extends AbstractClientAreaTest {

    @Test
    public void aVisitorSignsUpIsLoggedInAndThankedAndCanLogInAgain() throws Exception {
        mockMvc.perform(get("/secure/signUp.html")).andExpect(view().name("clientArea/signUp"));
        String mail = newMail("claire");
        MockHttpSession session = signUp(mail, "secret1");
        CustomerDisplayBean customer = customer(session);
        // The new account already has an id and both address books, shipping and billing.
        assertNotNull(customer.getCustomerId());
        assertNotNull(customer.getShippingAddressBookId());
        assertNotNull(customer.getBillingAddressBookId());
        // The new account gets civility code 2.
        assertEquals(Long.valueOf(2), customer.getCodeCivilityId());
        // The thanks page, reached with the new session, puts its welcome text in the model as
        // animationBody.
        String animation = (String) mockMvc.perform(get("/secure/thanks.html").session(session))
                .andExpect(view().name("clientArea/thanks")).andReturn().getModelAndView().getModel().get("animationBody");
        assertTrue(animation, animation.contains("Bienvenue chez Lorvavo"));
        // Logging in again with the chosen password shows the account was stored, not only placed
        // in the session.
        login(mail, "secret1");
    }

    @Test
    public void aMailThatAlreadyHasAnAccountGetsTheSignUpPageBackWithItsMessage() throws Exception {
        MockHttpSession session = new MockHttpSession();
        // The mail belongs to a seeded account, so creation fails: the sign-up view returns with
        // the message and no customer is put in the session.
        mockMvc.perform(post("/secure/signUp.html").session(session).param("firstName", "Alice").param("lastName", "Autre")
                .param("mail", "alice@example.com").param("login.login", "alice@example.com").param("login.password", "other1")
                .param("addressLine1", "1 rue X").param("zipCode", "75002").param("city", "Paris"))
                .andExpect(view().name("clientArea/signUp"))
                .andExpect(model().attribute("error", "Votre compte n'a pas pu être créé : cette adresse e-mail a peut-être déjà un compte."));
        assertNull(session.getAttribute("customer"));
    }

    @Test
    public void aFormWithoutNameOrWithABadZipCodeIsRefused() throws Exception {
        String mail = newMail("nobody");
        // Two field errors on customerAccount at once: the empty first name, and the zip code
        // written with a space, "75 002", where the passing tests send "75002".
        mockMvc.perform(post("/secure/signUp.html").param("firstName", "").param("lastName", "Petit").param("mail", mail)
                .param("login.login", mail).param("login.password", "secret1").param("addressLine1", "1 rue X")
                .param("zipCode", "75 002").param("city", "Paris"))
                .andExpect(view().name("clientArea/signUp"))
                .andExpect(model().attributeHasFieldErrors("customerAccount", "firstName", "zipCode"));
        // The login view coming back means the login is refused, so the refused form created no
        // account.
        mockMvc.perform(post("/secure/login.html").param("login", mail).param("password", "secret1"))
                .andExpect(view().name("clientArea/login"));
    }

    @Test
    public void theModalSignUpGoesOnToTheWishListAndARequestedPageIsFollowed() throws Exception {
        // pageType modal selects the modal view when the form is displayed.
        mockMvc.perform(get("/secure/signUp.html").param("pageType", "modal")).andExpect(view().name("clientArea/modalSignUp"));
        String mail = newMail("modal");
        // After a modal sign-up the redirect is relative, "modalAddWishlist.html?add", which a
        // browser resolves against /secure/ to the wish-list modal.
        mockMvc.perform(post("/secure/signUp.html").param("pageType", "modal").param("firstName", "Léa").param("lastName", "Roux")
                .param("mail", mail).param("login.login", mail).param("login.password", "secret1").param("addressLine1", "1 rue X")
                .param("zipCode", "75002").param("city", "Paris"))
                .andExpect(redirectedUrl("modalAddWishlist.html?add"));
        mail = newMail("request");
        // Without pageType, a shop path passed as request is where the new customer is sent.
        mockMvc.perform(post("/secure/signUp.html").param("request", "/cart.html").param("firstName", "Léa").param("lastName", "Roux")
                .param("mail", mail).param("login.login", mail).param("login.password", "secret1").param("addressLine1", "1 rue X")
                .param("zipCode", "75002").param("city", "Paris"))
                .andExpect(redirectedUrl("/cart.html"));
    }

    @Test
    public void aRequestedPageOutsideTheShopIsNotFollowed() throws Exception {
        String mail = newMail("elsewhere");
        // An absolute URL on another host is ignored, and the customer gets the thanks page; this
        // is the default here, while login falls back to the account page.
        mockMvc.perform(post("/secure/signUp.html").param("request", "http://elsewhere.example/").param("firstName", "Léa")
                .param("lastName", "Roux").param("mail", mail).param("login.login", mail).param("login.password", "secret1")
                .param("addressLine1", "1 rue X").param("zipCode", "75002").param("city", "Paris"))
                .andExpect(redirectedUrl("/secure/thanks.html"));
    }
}
