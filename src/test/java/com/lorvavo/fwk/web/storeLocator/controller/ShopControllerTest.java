/*
 * Requests /shop.html with a shopId, and optionally a langId, and checks the ShopDisplayBean put
 * in the model as "shop", with the link back to the search page. The tests cover a shop's address
 * and map fields, its opening hours named by day, its description in the chosen language, and the
 * missing-id error.
 */
package com.lorvavo.fwk.web.storeLocator.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import org.junit.Test;
import org.springframework.test.web.servlet.MvcResult;

import com.lorvavo.fwk.web.AbstractShopWebTest;
import com.lorvavo.fwk.web.storeLocator.bean.OpeningHoursBean;
import com.lorvavo.fwk.web.storeLocator.bean.ShopDisplayBean;

/**
 * The page of a shipped shop (db/022_shop): its address, contacts, map and opening hours.
 */
public class ShopControllerTest extends AbstractShopWebTest {

    @Test
    public void theShopPageShowsTheShop() throws Exception {
        MvcResult result = mockMvc.perform(get("/shop.html").param("shopId", "1"))
                .andExpect(status().isOk()).andExpect(view().name("storeLocator/shop"))
                .andExpect(model().attribute("searchShopUrl", "/searchShop.html")).andReturn();
        ShopDisplayBean shop = shop(result);
        assertEquals("Lorvavo Paris Rivoli", shop.getName());
        assertEquals("112 rue de Rivoli", shop.getAddress1());
        assertEquals("75001", shop.getZipCode());
        assertEquals("Lorvavo", shop.getSignBiz());
        // The latitude comes as text, not as a number.
        assertEquals("48.8606", shop.getLatitude());
        assertEquals(Integer.valueOf(15), shop.getZoom());
        assertEquals("/magasin/lorvavo-paris-rivoli.r.html", shop.getShopUrl());
    }

    @Test
    public void theOpeningHoursAreNamedByDay() throws Exception {
        // Shop 4 is Bellecour, whose shop has no map.
        ShopDisplayBean shop = shop(mockMvc.perform(get("/shop.html").param("shopId", "4")).andReturn());
        // Tuesday to Saturday with a lunch break; the day ids follow java.util.Calendar (3 = Tuesday)
        assertEquals(5, shop.getHours().size());
        OpeningHoursBean tuesday = shop.getHours().get(0);
        // Without langId the day name is the French one.
        assertEquals("mardi", tuesday.getDay());
        assertEquals(Integer.valueOf(3), tuesday.getOrder());
        // The display text holds the morning opening and closing, then the afternoon ones, joined
        // by " - ".
        assertEquals("10:00 12:30 - 14:00 19:00", tuesday.getDisplayHoraire());
        // a shop without a map has no coordinates
        assertNull(shop.getLatitude());
    }

    @Test
    public void theShopPageShowsTheDescriptionOfItsLanguage() throws Exception {
        ShopDisplayBean shop = shop(mockMvc.perform(get("/shop.html").param("shopId", "2")).andReturn());
        assertEquals("A deux pas du marche Notre-Dame.", shop.getDescription());
        assertEquals("Retouches offertes sur rendez-vous.", shop.getComment());
        // langId 2 gives the English texts of the same shop; without it the French ones are shown.
        shop = shop(mockMvc.perform(get("/shop.html").param("shopId", "2").param("langId", "2")).andReturn());
        assertEquals("A short walk from the Notre-Dame market.", shop.getDescription());
        assertEquals("Free alterations by appointment.", shop.getComment());
    }

    @Test
    public void aShopIdIsRequired() throws Exception {
        // shopId is a required request parameter, so leaving it out answers 400.
        mockMvc.perform(get("/shop.html")).andExpect(status().isBadRequest());
    }

    private static ShopDisplayBean shop(MvcResult result) {
        // Returns null if the controller put no "shop" in the model.
        return (ShopDisplayBean) result.getModelAndView().getModel().get("shop");
    }
}
