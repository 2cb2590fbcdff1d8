/*
 * Checks the models of the header and footer views, built from the data of the shared test base.
 * The helper header requests /header.html with a catalogId and returns its model. The helper ids
 * reduces the universes list to the category ids printed as a list, such as [10, 20], so one
 * string checks both their order and their content. The edit-mode test posts the switch action and
 * reads the siteEditMode system property. It puts the property's earlier value back afterwards,
 * because system properties are shared by every test in the JVM.
 */
package com.lorvavo.fwk.web.common.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.lorvavo.fwk.catalog.entity.ICatalog;
import com.lorvavo.fwk.catalog.entity.ICategory;
import com.lorvavo.fwk.web.AbstractShopWebTest;

/**
 * The header and the footer: the universes of the catalogue, the boutiques and vitrines of the store, the
 * footer's animation, and the switch of the site edit mode.
 */
public class HeaderFooterControllerTest extends AbstractShopWebTest {

    @Test
    public void theHeaderShowsTheUniversesAndTheBoutiques() throws Exception {
        // Catalogue 1 is a web catalogue: it lists universes 10 and 20, has a single boutique,
        // catalogue 2, and sets no vitrines attribute.
        Map<String, Object> model = header("1");
        assertEquals("[10, 20]", ids(model));
        List<?> boutiques = (List<?>) model.get("boutiques");
        assertEquals(1, boutiques.size());
        assertEquals(Long.valueOf(2), ((ICatalog) boutiques.get(0)).getCatalogId());
        assertNull(model.get("vitrines"));
        // a web catalogue shows its own universes
        assertNull(model.get("catalogId"));
    }

    @Test
    public void aBoutiqueOrAnUnknownCatalogueShowsTheUniversesOfTheDefaultCatalogue() throws Exception {
        // Catalogue 2, the boutique seen above, falls back to the universes of catalogue 1, and
        // the model then names 1 in catalogId.
        Map<String, Object> model = header("2");
        assertEquals("[10, 20]", ids(model));
        assertEquals(Long.valueOf(1), model.get("catalogId"));
        // An id matching no catalogue takes the same fallback as a boutique.
        model = header("99");
        assertEquals("[10, 20]", ids(model));
        assertEquals(Long.valueOf(1), model.get("catalogId"));
    }

    @Test
    public void theFooterShowsItsAnimation() throws Exception {
        Map<String, Object> model = mockMvc.perform(get("/footer.html")).andExpect(view().name("template/attribute/footer"))
                .andReturn().getModelAndView().getModel();
        assertNotNull(model.get("animation"));
    }

    @Test
    public void theSiteEditModeIsSwitched() throws Exception {
        // The value is saved before the switch so that the finally block can restore it even when
        // an assertion fails.
        String before = System.getProperty("siteEditMode");
        try {
            // outside a preview instance the context is never in edit mode: it is switched on
            mockMvc.perform(post("/header.html").param("action", "changeSiteEditMode")).andExpect(status().isOk());
            assertEquals("true", System.getProperty("siteEditMode"));
        } finally {
            // System.setProperty rejects a null value, so a property that was absent before has to
            // be cleared instead.
            if (before == null) {
                System.clearProperty("siteEditMode");
            } else {
                System.setProperty("siteEditMode", before);
            }
        }
    }

    private Map<String, Object> header(String catalogId) throws Exception {
        return mockMvc.perform(get("/header.html").param("catalogId", catalogId)).andExpect(view().name("template/attribute/header"))
                .andReturn().getModelAndView().getModel();
    }

    /**
     * Each element is cast to ICategory, so a list holding anything else fails with a
     * ClassCastException; ArrayList.toString gives the bracketed form such as [10, 20].
     */
    private String ids(Map<String, Object> model) {
        List<Long> ids = new ArrayList<Long>();
        for (Object universe : (List<?>) model.get("universes")) {
            ids.add(((ICategory) universe).getCategoryId());
        }
        return ids.toString();
    }
}
