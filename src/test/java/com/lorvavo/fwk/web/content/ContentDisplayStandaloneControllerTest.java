/*
 * Calls the standalone content controller, which writes the HTML of a category, article or
 * publication page into the response body. Each request uses getPageContent with one of the three
 * ids and an optional langId. Without langId, the page comes in the default language of its
 * publication, and an unknown or absent id makes the handler throw ControllerException.
 */
package com.lorvavo.fwk.web.content;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.web.AbstractShopWebTest;

/**
 * The HTML of a content page alone, without store (ContentDisplayStandaloneController).
 */
public class ContentDisplayStandaloneControllerTest extends AbstractShopWebTest {

    /**
     * All requests share the URL and the action; only the id and the language differ.
     */
    private static MockHttpServletRequestBuilder standalone() {
        return get("/contentStandalone.html").param("action", "getPageContent");
    }

    @Test
    public void pageOfACategoryIsWrittenAsHtml() throws Exception {
        // Category 3 in language 2 gives the English title and links to its articles in the same
        // language.
        mockMvc.perform(standalone().param("categoryId", "3").param("langId", "2"))
                .andExpect(status().isOk())
                .andExpect(content().contentType("text/html; charset=UTF-8"))
                .andExpect(content().string(containsString("<h1>Trends</h1>")))
                .andExpect(content().string(containsString("articleId=1&amp;langId=2\">Choosing a summer dress</a>")));
    }

    @Test
    public void withoutLanguageThePageIsInTheDefaultLanguageOfItsPublication() throws Exception {
        mockMvc.perform(standalone().param("articleId", "2"))
                .andExpect(status().isOk())
                .andExpect(content().string(containsString("<h1>Entretenir ses chemises</h1>")));
        mockMvc.perform(standalone().param("publicationId", "1"))
                .andExpect(status().isOk())
                .andExpect(content().string(containsString("<h1>Le journal</h1>")));
    }

    @Test
    public void unknownOrMissingItemIsRejected() throws Exception {
        // Both an id that matches nothing and no id at all must end in the exception of the
        // handler.
        for (MockHttpServletRequestBuilder request : new MockHttpServletRequestBuilder[] {
                standalone().param("categoryId", "999"), standalone() }) {
            try {
                mockMvc.perform(request);
                fail("ControllerException expected");
            } catch (Exception e) {
                // The exception from mockMvc wraps that of the handler, so its cause is tested.
                assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof ControllerException);
            }
        }
    }
}
