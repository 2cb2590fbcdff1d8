/*
 * Checks the account home of a demo customer, and that every secure page sends a visitor without a
 * session to the log-in page.
 */
package com.lorvavo.fwk.web.clientArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;

/** The account home (CustomerAccountController), and the log-in that every /secure/ page asks. */
public class CustomerAccountControllerTest extends AbstractClientAreaTest {

    @Test
    public void theAccountShowsTheCustomerWithHisFidelityCard() throws Exception {
        // The first demo customer, only read, carries a fidelity card and a VIP profile.
        MockHttpSession session = login("alice@example.com", "alice123");
        Map<String, Object> model = mockMvc.perform(get("/secure/account.html").session(session))
                .andExpect(view().name("clientArea/customerAccount")).andReturn().getModelAndView().getModel();
        CustomerDisplayBean customer = (CustomerDisplayBean) model.get("customer");
        // The animation text is also the failure message, so a failure shows what was chosen
        // instead.
        assertTrue((String) model.get("animation"), ((String) model.get("animation")).contains("Vos avantages"));
        assertEquals("Alice", customer.getFirstName());
        assertEquals("LV0000000001", customer.getNumCardBiz());
        assertEquals(Long.valueOf(1), customer.getCardFidelityId());
        // profile VIP: the animation of the account is chosen for it
        assertEquals("VIP", customer.getProfils().get(0).getProfilBiz());
    }

    @Test
    public void theSecurePagesSendAVisitorToTheLogInPage() throws Exception {
        // Each page is requested with no session, so none has a customer.
        String[] pages = { "/secure/account.html", "/secure/accessCode.html", "/secure/addressBook.html",
                "/secure/addressInformation.html", "/secure/myFidelityCard.html", "/secure/favoriteShop.html",
                "/secure/modalAddWishlist.html" };
        for (String page : pages) {
            // Every one of these pages redirects to the plain log-in page.
            mockMvc.perform(get(page)).andExpect(redirectedUrl("/secure/login.html"));
        }
        // With the add parameter the wishlist modal adds pageType=modal to the log-in redirect.
        mockMvc.perform(get("/secure/modalAddWishlist.html").param("add", ""))
                .andExpect(redirectedUrl("/secure/login.html?pageType=modal"));
    }
}
