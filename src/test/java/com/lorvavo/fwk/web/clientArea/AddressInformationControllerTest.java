/*
 * Checks the personal information form, the fidelity card it links, and the page that explains
 * where the card number is. Each test signs up its own customer, posts the form built by
 * information() with the fields it needs on top, and reads the result back from the form, the card
 * page and the database. The first test changes the password to "inform2" before birthDate() logs
 * in with it, so that order must stay. The other tests check that an unknown card number or a
 * birth date not in day/month/year form sends the form back with an error.
 */
package com.lorvavo.fwk.web.clientArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.text.SimpleDateFormat;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.lorvavo.fwk.web.clientArea.entity.impl.CardFidelityDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;

/** Personal information and the fidelity card number (AddressInformationController,
 * WhereFindNumController, MyFidelityCardController). */
public class AddressInformationControllerTest extends AbstractClientAreaTest {

    @Test
    public void aCustomerChangesHisInformationAndLinksHisFidelityCard() throws Exception {
        String mail = newMail("informed");
        MockHttpSession session = signUp(mail, "inform1");
        // The form opens filled with what sign-up stored, with the countries for its select.
        Map<String, Object> model = mockMvc.perform(get("/secure/addressInformation.html").session(session))
                .andExpect(view().name("clientArea/addressInformation")).andExpect(model().attributeExists("countries"))
                .andReturn().getModelAndView().getModel();
        assertEquals("Claire", ((CustomerDisplayBean) model.get("customerDisplayBean")).getFirstName());

        // The common form plus a birth date in day/month/year form and a card number that exists
        // in the data.
        String redirect = mockMvc.perform(information(session, mail).param("dateOfBirth", "21/06/1990")
                .param("numCardBiz", "LV0000000003")).andReturn().getResponse().getRedirectedUrl();
        // Only the beginning of the success message is compared; the redirect itself is the
        // assertion message if it fails.
        assertTrue(redirect, redirect.startsWith("/secure/addressInformation.html?message=Vos+informations+ont+"));
        // the session keeps the customer's log-in and address books: the other account pages go on working
        Long shippingBook = customer(session).getShippingAddressBookId();
        // The customer in the session still holds its shipping address book after the update.
        assertNotNull(shippingBook);
        // A password change still works in this session after the update, so the log-in survived
        // it; it also sets "inform2", the password birthDate() uses below.
        mockMvc.perform(post("/secure/accessCode.html").session(session).param("mdp_actuel", "inform1")
                .param("nouveau_mdp", "inform2").param("confirmation_nouveau_mdp", "inform2"))
                .andExpect(model().attribute("messagePassword", "Votre mot de passe a été modifié."));
        CustomerDisplayBean customer = (CustomerDisplayBean) mockMvc.perform(get("/secure/addressInformation.html").session(session))
                .andReturn().getModelAndView().getModel().get("customerDisplayBean");
        // The form shows the posted street, card number and mobile back, read from a fresh GET
        // rather than the post's model.
        assertEquals("Avenue Foch", customer.getAddressLine1());
        assertEquals("LV0000000003", customer.getNumCardBiz());
        assertEquals("0612345678", customer.getMobile());
        // the form shows the date of birth back
        assertEquals("21/06/1990", new SimpleDateFormat("dd/MM/yyyy").format(customer.getDateOfBirth()));

        CardFidelityDisplayBean card = (CardFidelityDisplayBean) mockMvc.perform(get("/secure/myFidelityCard.html").session(session))
                .andExpect(view().name("/clientArea/myFidelityCard")).andReturn().getModelAndView().getModel().get("fidelityCard");
        // The card page shows the linked card, with its type and points balance as they stand in
        // the data.
        assertEquals("LV0000000003", card.getNumCardBiz());
        assertEquals("GOLD", card.getCodeTypeCard());
        assertEquals(Long.valueOf(40), card.getBalancePoints());
        // The birth date is read straight from the customer table, so the stored value is checked
        // and not only the form.
        assertEquals("1990-06-21", new SimpleDateFormat("yyyy-MM-dd").format(birthDate(mail)));
    }

    @Test
    public void anUnknownCardNumberIsRefusedWithItsMessage() throws Exception {
        String mail = newMail("unknowncard");
        MockHttpSession session = signUp(mail, "inform1");
        // An unknown card number keeps the form open with its error and no success message.
        mockMvc.perform(information(session, mail).param("numCardBiz", "LV9999999999"))
                .andExpect(view().name("clientArea/addressInformation"))
                .andExpect(model().attribute("errorFidelityCard", "Ce numéro de carte de fidélité est inconnu."))
                .andExpect(model().attributeDoesNotExist("message"));
        // With the card refused, the card page has no card to show.
        Object card = mockMvc.perform(get("/secure/myFidelityCard.html").session(session)).andReturn().getModelAndView()
                .getModel().get("fidelityCard");
        assertNull(card);
    }

    @Test
    public void aBirthDateNotInTheDayMonthYearFormIsRefused() throws Exception {
        String mail = newMail("datewise");
        MockHttpSession session = signUp(mail, "inform1");
        // An ISO-style date is refused as a field error on dateOfBirth, and the form comes back.
        mockMvc.perform(information(session, mail).param("dateOfBirth", "1990-06-21"))
                .andExpect(view().name("clientArea/addressInformation"))
                .andExpect(model().attributeHasFieldErrors("customerDisplayBean", "dateOfBirth"));
    }

    @Test
    public void whereToFindTheCardNumber() throws Exception {
        // This page answers without a session, so it is not among the pages that need a log-in.
        mockMvc.perform(get("/secure/whereFindNum.html")).andExpect(view().name("ajax/whereFindNum"));
        MockHttpSession session = login("bob@example.com", "bob12345");
        // The presence of whereIsMyCardNumber, even with an empty value, switches the information
        // page to the explanation view.
        mockMvc.perform(get("/secure/addressInformation.html").session(session).param("whereIsMyCardNumber", ""))
                .andExpect(view().name("clientArea/whereFindNum"));
    }

    /**
     * The fields every post of the form sends; callers add the date of birth or card number they
     * test. The country goes as a code here, not an id.
     */
    private MockHttpServletRequestBuilder information(MockHttpSession session, String mail) {
        return post("/secure/addressInformation.html").session(session).param("civility", "2").param("firstName", "Claire")
                .param("lastName", "Petit").param("mail", mail).param("addressLine1", "Avenue Foch").param("zipCode", "75116")
                .param("city", "Paris").param("countryCode", "FRA").param("mobile", "0612345678");
    }

    /**
     * Logs in a fresh session with "inform2", so it works only after the first test has changed
     * the password to it.
     */
    private java.util.Date birthDate(String mail) throws Exception {
        MockHttpSession session = new MockHttpSession();
        mockMvc.perform(post("/secure/login.html").session(session).param("login", mail).param("password", "inform2"));
        Long customerId = customer(session).getCustomerId();
        // Reads the column through the program's own dataSource bean, bypassing the web layer.
        return new org.springframework.jdbc.core.JdbcTemplate(wac.getBean("dataSource", javax.sql.DataSource.class))
                .queryForObject("SELECT date_of_birth FROM cus_customer WHERE customer_id = ?", java.util.Date.class, customerId);
    }
}
