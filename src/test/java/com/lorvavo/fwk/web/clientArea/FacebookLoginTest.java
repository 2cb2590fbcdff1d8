/*
 * Runs the Facebook log-in the way a browser would. The log-in page gives a Facebook dialog URL on
 * a local port; dialog() opens it over HTTP with the visitor's answer appended and reads the 302
 * Location, which sends a code or an error back to the Facebook page. The tests then pass that
 * code or error to the log-in and sign-up pages in the same session, where the log-in stores the
 * Facebook profile under "facebookUser" for the sign-up to read. A code can be exchanged only
 * once.
 */
package com.lorvavo.fwk.web.clientArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.social.facebook.api.FacebookProfile;
import org.springframework.web.util.NestedServletException;

import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;

/** Log-in and sign-up through Facebook (LoginController, FacebookController, SignUpController),
 * against the Facebook stand-in that the program starts. */
public class FacebookLoginTest extends AbstractClientAreaTest {

    @Test
    public void aNewVisitorSignsInWithFacebookAndFindsTheSignUpFormFilledIn() throws Exception {
        // One session for the whole flow, since log-in stores the Facebook profile in it and
        // sign-up reads it from there.
        MockHttpSession session = new MockHttpSession();
        String mail = newMail("facebook");
        // The answer fills the profile the dialog returns: a new mail, names, gender and city, and
        // allow=1 to grant access.
        String code = facebookCode(session, "email=" + URLEncoder.encode(mail, "UTF-8")
                + "&first_name=Emma&last_name=Leroy&gender=female&city=Lyon&allow=1");

        // The Facebook page only passes the code on to its view.
        mockMvc.perform(get("/secure/facebook.html").session(session).param("code", code))
                .andExpect(view().name("clientArea/facebook")).andExpect(model().attribute("code", code));
        // Exchanging the code on the log-in page marks the visitor as connected and stores the
        // profile in the session.
        mockMvc.perform(get("/secure/login.html").session(session).param("code", code))
                .andExpect(view().name("clientArea/login")).andExpect(model().attribute("connected", true));
        assertEquals(mail, ((FacebookProfile) session.getAttribute("facebookUser")).getEmail());

        // With authentify, sign-up fills its form from the stored profile because no account has
        // that mail.
        CustomerDisplayBean form = (CustomerDisplayBean) mockMvc.perform(get("/secure/signUp.html").session(session)
                .param("authentify", "")).andExpect(view().name("clientArea/signUp")).andReturn().getModelAndView()
                .getModel().get("customerAccount");
        assertEquals(mail, form.getMail());
        assertEquals("Emma", form.getFirstName());
        assertEquals("Leroy", form.getLastName());
        // Gender female becomes civility 2.
        assertEquals(Long.valueOf(2), form.getCodeCivilityId());
        assertEquals("Lyon", form.getCity());
    }

    @Test
    public void aCustomerWhoseFacebookMailHasAnAccountIsLoggedIn() throws Exception {
        MockHttpSession session = new MockHttpSession();
        // This mail is the second demo customer's, so the profile matches an existing account.
        String code = facebookCode(session, "email=bob%40example.com&first_name=Bob&last_name=Durand&gender=male&allow=1");
        mockMvc.perform(get("/secure/login.html").session(session).param("code", code));
        // A matching mail logs the customer in and redirects to the account instead of showing the
        // sign-up form.
        mockMvc.perform(get("/secure/signUp.html").session(session).param("authentify", ""))
                .andExpect(redirectedUrl("/secure/account.html"));
        assertEquals(Long.valueOf(2), customer(session).getCustomerId());
    }

    @Test
    public void aVisitorWhoRefusesFacebookGetsTheLogInPageWithItsMessage() throws Exception {
        MockHttpSession session = new MockHttpSession();
        // deny=1 makes the dialog redirect back with an error instead of a code.
        String location = dialog(session, "deny=1");
        assertTrue(location, location.startsWith("http://localhost/secure/facebook.html?error_reason=user_denied"));
        mockMvc.perform(get("/secure/facebook.html").session(session).param("error_reason", "user_denied"))
                .andExpect(view().name("clientArea/facebook")).andExpect(model().attribute("error_reason", "user_denied"));
        // The log-in page turns the error into a redirect carrying errorMessage=1.
        mockMvc.perform(get("/secure/login.html").session(session).param("error_reason", "user_denied"))
                .andExpect(redirectedUrl("/secure/login.html?errorMessage=1"));
        // The follow-up GET with errorMessage=1 shows the message asking to allow the application.
        mockMvc.perform(get("/secure/login.html").session(session).param("errorMessage", "1"))
                .andExpect(model().attribute("error", "Vous devez autoriser l'application Lorvavo pour vous connecter avec Facebook."));
    }

    @Test
    public void aCodeServesOnlyOnce() throws Exception {
        MockHttpSession session = new MockHttpSession();
        String code = facebookCode(session, "email=once%40example.org&allow=1");
        // The first exchange of the code connects.
        mockMvc.perform(get("/secure/login.html").session(session).param("code", code)).andExpect(model().attribute("connected", true));
        try {
            // A new session, so only the reused code differs; the second exchange fails with an
            // exception wrapped in NestedServletException.
            mockMvc.perform(get("/secure/login.html").session(new MockHttpSession()).param("code", code));
            fail("Facebook refuses a code given twice");
        } catch (NestedServletException e) {
            // The cause must come from a Spring package; its class name is the failure message.
            assertTrue(e.getCause().getClass().getName(), e.getCause().getClass().getName().startsWith("org.springframework"));
        }
    }

    /** The Facebook link of the log-in page, answered in the Facebook dialog: the code it sends back. */
    private String facebookCode(MockHttpSession session, String answer) throws Exception {
        // The Location must point back to the Facebook page with a code.
        String location = dialog(session, answer);
        assertTrue(location, location.startsWith("http://localhost/secure/facebook.html?code="));
        // Adding 5, the length of "code=", gives the code itself; everything after it in the URL
        // is taken as the code.
        return location.substring(location.indexOf("code=") + 5);
    }

    private String dialog(MockHttpSession session, String answer) throws Exception {
        // The dialog URL is read from the log-in page's model, as the page would link it.
        String facebookUrl = (String) mockMvc.perform(get("/secure/login.html").session(session))
                .andExpect(view().name("clientArea/login")).andReturn().getModelAndView().getModel().get("facebookUrl");
        // Any port, but a fixed client id and the authorize path.
        assertTrue(facebookUrl, facebookUrl.matches("http://localhost:\\d+/oauth/authorize\\?client_id=1234567890&.*"));
        HttpURLConnection dialog = (HttpURLConnection) new URL(facebookUrl + "&" + answer).openConnection();
        // Redirects are not followed, so the 302 and its Location can be read instead of a request
        // to the application's own URL.
        dialog.setInstanceFollowRedirects(false);
        assertEquals(302, dialog.getResponseCode());
        return dialog.getHeaderField("Location");
    }
}
