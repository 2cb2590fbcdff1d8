/*
 * Checks the no-result page: the cas parameter chooses the message placed in the model attribute
 * animation, French for requests without langId and English with langId 2, and a cas without a
 * message redirects to the home page.
 */
package com.lorvavo.fwk.web.merchandising.controller;

import static org.hamcrest.CoreMatchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import org.junit.Test;

import com.lorvavo.fwk.web.AbstractShopWebTest;

/**
 * The no-result page: the message of each case, in the language of the request; the home page for a
 * case without a message.
 */
public class NoMatchingResultControllerTest extends AbstractShopWebTest {

    @Test
    public void eachCaseShowsItsMessage() throws Exception {
        mockMvc.perform(get("/noMatchingResult.html").param("cas", "2")).andExpect(view().name("merchandising/noMatchingResult"))
                .andExpect(model().attribute("animation", containsString("Aucun produit ne correspond")));
        mockMvc.perform(get("/noMatchingResult.html").param("cas", "1"))
                .andExpect(model().attribute("animation", containsString("Aucun produit dans cette")));
        // Case 3 is the one the product page redirects to; langId 2 switches the message to
        // English.
        mockMvc.perform(get("/noMatchingResult.html").param("cas", "3").param("langId", "2"))
                .andExpect(model().attribute("animation", containsString("This product is no longer available")));
    }

    @Test
    public void caseWithoutMessageGoesToTheHomePage() throws Exception {
        // The redirect target is relative, with no leading slash.
        mockMvc.perform(get("/noMatchingResult.html").param("cas", "7")).andExpect(redirectedUrl("homePage.html"));
    }
}
