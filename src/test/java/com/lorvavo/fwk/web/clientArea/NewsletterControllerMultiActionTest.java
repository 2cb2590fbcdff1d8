/*
 * Exercises the newsletter page through MockMvc in three ways: listing a store's newsletters with
 * their themes in one language, recording subscription and unsubscription demands, and refusing a
 * malformed address. Demands are posted with action displayNLD. The ticked themes arrive as
 * parameters named by theme id, each with the value "on". The rows written are read straight from
 * cus_newsletter_demand through a JdbcTemplate over the context's dataSource bean, filtered by the
 * fresh address so rows of other tests are not counted.
 */
package com.lorvavo.fwk.web.clientArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.util.NestedServletException;

import com.lorvavo.fwk.customer.entity.IDescriptionNewsletter;
import com.lorvavo.fwk.customer.entity.IDescriptionThemeNewsletter;

/** The newsletters and their themes, subscription and unsubscription (NewsletterControllerMultiAction). */
public class NewsletterControllerMultiActionTest extends AbstractClientAreaTest {

    @Test
    @SuppressWarnings("unchecked")
    public void theNewslettersOfTheStoreShowTheirThemesInTheLanguage() throws Exception {
        // Store 1 in language 2 gives one newsletter; the model also holds themes, a map from
        // newsletter id to that newsletter's list of theme descriptions.
        Map<String, Object> model = mockMvc.perform(get("/secure/newsletter.html").param("storeId", "1").param("langueId", "2"))
                .andExpect(view().name("clientArea/newsletter")).andReturn().getModelAndView().getModel();
        List<IDescriptionNewsletter> newsletters = (List<IDescriptionNewsletter>) model.get("newsletters");
        assertEquals(1, newsletters.size());
        assertEquals("The Lorvavo newsletter", newsletters.get(0).getLibelle());
        // The map is keyed by newsletter id, so the lookup uses the id read from the first
        // newsletter.
        List<IDescriptionThemeNewsletter> themes = (List<IDescriptionThemeNewsletter>) ((Map<Long, Object>) model.get("themes"))
                .get(newsletters.get(0).getId());
        assertEquals(3, themes.size());
        assertEquals("Men's fashion", themes.get(1).getLibelle());
        // The description label is per language, while the label of the underlying theme is a code
        // that does not change with the language.
        assertEquals("HOMME", themes.get(1).getThemeNewsletter().getLibelle());
    }

    @Test
    public void aSubscriptionAndAnUnsubscriptionAreRecordedForTheThemesTicked() throws Exception {
        String mail = newMail("reader");
        // Type 1 with themes 1 and 3 ticked subscribes to both, in html format.
        mockMvc.perform(post("/secure/newsletter.html").param("action", "displayNLD").param("storeId", "1")
                .param("langueId", "1").param("email", mail).param("type", "1").param("format", "html").param("1", "on")
                .param("3", "on")).andExpect(view().name("clientArea/newsletterDemand"));
        // Type 2 with a motif and only theme 3 ticked unsubscribes from that theme alone.
        mockMvc.perform(post("/secure/newsletter.html").param("action", "displayNLD").param("storeId", "1")
                .param("langueId", "1").param("email", mail).param("type", "2").param("motif", "trop de mails").param("3", "on"))
                .andExpect(view().name("clientArea/newsletterDemand"));
        List<Map<String, Object>> demands = new JdbcTemplate(wac.getBean("dataSource", DataSource.class)).queryForList(
                "SELECT theme_id, type_id, format, motif FROM cus_newsletter_demand WHERE email = ? ORDER BY demand_id", mail);
        // Three rows in demand order: themes 1 and 3 from the subscription, then theme 3 from the
        // unsubscription. The form's type 1 is stored as type_id -1 and type 2 as -2.
        assertEquals(3, demands.size());
        assertEquals(1L, ((Number) demands.get(0).get("theme_id")).longValue());
        assertEquals(-1L, ((Number) demands.get(0).get("type_id")).longValue());
        assertEquals("html", demands.get(0).get("format"));
        assertEquals(3L, ((Number) demands.get(2).get("theme_id")).longValue());
        assertEquals(-2L, ((Number) demands.get(2).get("type_id")).longValue());
        assertEquals("trop de mails", demands.get(2).get("motif"));
    }

    @Test
    public void aDemandForAMalformedAddressIsRefused() throws Exception {
        try {
            // The exception leaves the controller and MockMvc wraps it in a
            // NestedServletException; its cause is checked by class name.
            mockMvc.perform(post("/secure/newsletter.html").param("action", "displayNLD").param("storeId", "1")
                    .param("langueId", "1").param("email", "not an address").param("type", "1").param("1", "on"));
            // fail throws an AssertionError, which is not a NestedServletException, so the catch
            // below does not swallow it.
            fail("the demand should be refused");
        } catch (NestedServletException e) {
            assertEquals("com.lorvavo.fwk.common.exception.ControllerException", e.getCause().getClass().getName());
        }
    }
}
