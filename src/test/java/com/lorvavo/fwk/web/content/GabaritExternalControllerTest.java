/*
 * Fetches XSL templates by name through /gabarit.html: a known name returns its stylesheet as
 * text/xsl, an unknown one an empty body with 200, and a missing gabaritBiz parameter is refused
 * with 400 by the binding.
 */
package com.lorvavo.fwk.web.content;

import static org.hamcrest.CoreMatchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.Test;

import com.lorvavo.fwk.web.AbstractShopWebTest;

/**
 * An XSL template (gabarit) served by its name (GabaritExternalController).
 */
public class GabaritExternalControllerTest extends AbstractShopWebTest {

    @Test
    public void templateIsServedByItsName() throws Exception {
        // The body is the stylesheet itself, with its import of common.xsl kept as written.
        mockMvc.perform(get("/gabarit.html").param("gabaritBiz", "rubrique"))
                .andExpect(status().isOk())
                .andExpect(content().contentType("text/xsl"))
                .andExpect(content().string(containsString("<xsl:import href=\"common.xsl\"/>")))
                .andExpect(content().string(containsString("<div class=\"rubrique\">")));
    }

    @Test
    public void unknownTemplateGivesAnEmptyBodyAndMissingNameIsRefused() throws Exception {
        // An unknown name is not an error: the content type stays text/xsl and the body is empty.
        mockMvc.perform(get("/gabarit.html").param("gabaritBiz", "inconnu"))
                .andExpect(status().isOk())
                .andExpect(content().contentType("text/xsl"))
                .andExpect(content().string(""));
        mockMvc.perform(get("/gabarit.html")).andExpect(status().isBadRequest());
    }
}
