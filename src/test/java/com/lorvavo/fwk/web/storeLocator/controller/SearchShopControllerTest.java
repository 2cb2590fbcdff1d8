/*
 * Calls /searchShop.html through MockMvc in three ways: a region listing for the map
 * (getShopForGoogleMap with regionId), a location search (action=input with latitude and
 * longitude), and a bare GET that opens the page. The tests check shopList, the googleShop JSON
 * text and the flags buttonIsActive and noShop. A location search lists the shops nearest first,
 * redirects to the page of a single shop found, and widens its radius when none is near. The
 * helpers shops and ids reduce the list to shop ids, so each order is compared as one string.
 */
package com.lorvavo.fwk.web.storeLocator.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.test.web.servlet.MvcResult;

import com.lorvavo.fwk.web.AbstractShopWebTest;
import com.lorvavo.fwk.web.storeLocator.bean.ShopDisplayBean;

/**
 * The shop search on the shipped shops (db/022_shop): 1 Paris Rivoli and 2 Versailles in region 1, 3 Lyon Part-Dieu
 * and 4 Lyon Bellecour (no map) in region 2; their pages have rewritten URLs (db/023_urlrewrite).
 */
public class SearchShopControllerTest extends AbstractShopWebTest {

    @Test
    public void theShopsOfARegionAreListedAndMapped() throws Exception {
        MvcResult result = mockMvc.perform(get("/searchShop.html").param("getShopForGoogleMap", "true").param("regionId", "2"))
                .andExpect(status().isOk()).andExpect(view().name("storeLocator/searchShop")).andReturn();
        List<ShopDisplayBean> shops = shops(result);
        // Region listing gives 3 before 4, while the location search below gives 4 before 3, so
        // the order depends on the mode.
        assertEquals("[3, 4]", ids(shops).toString());
        assertEquals("Lorvavo Lyon Part-Dieu", shops.get(0).getName());
        // shopUrl is the rewritten address of the shop page.
        assertEquals("/magasin/lorvavo-lyon-part-dieu.r.html", shops.get(0).getShopUrl());
        // Each shop carries its own brand sign: Bellecour's differs from Part-Dieu's.
        assertEquals("Lorvavo Outlet", shops.get(1).getSignBiz());
        // the map only points the shops whose map is on: Bellecour (4) is not on it
        String googleShop = (String) result.getModelAndView().getModel().get("googleShop");
        assertTrue(googleShop, googleShop.contains("\"shopName\":\"Lorvavo Lyon Part-Dieu\""));
        assertTrue(googleShop, !googleShop.contains("Bellecour"));
    }

    @Test
    public void aCityWithSeveralShopsNearbyListsThem() throws Exception {
        // The isButtonActive field sent is echoed into the model as buttonIsActive.
        MvcResult result = mockMvc.perform(post("/searchShop.html").param("action", "input").param("isButtonActive", "true")
                .param("latitude", "45.7640").param("longitude", "4.8357"))
                .andExpect(view().name("storeLocator/searchShop")).andExpect(model().attribute("buttonIsActive", true))
                .andReturn();
        // the nearest first: Bellecour is 0.5 km from the centre of Lyon, Part-Dieu 1.7 km
        assertEquals("[4, 3]", ids(shops(result)).toString());
    }

    @Test
    public void aCityWithOneShopLeadsToItsPage() throws Exception {
        // Without isButtonActive the flag is false, and it shows up in the redirect URL.
        mockMvc.perform(post("/searchShop.html").param("action", "input").param("latitude", "48.8014").param("longitude", "2.1301"))
                // the simple values of the model follow the redirect
                .andExpect(redirectedUrl("/magasin/lorvavo-versailles.r.html?buttonIsActive=false"))
                .andExpect(model().attribute("buttonIsActive", false));
    }

    @Test
    public void aCityFarFromAnyShopWidensTheSearch() throws Exception {
        // Lille: no shop within 10, 50 or 100 km; within 500 km the two shops of Ile-de-France, Paris first
        MvcResult result = mockMvc.perform(post("/searchShop.html").param("action", "input")
                .param("latitude", "50.6292").param("longitude", "3.0573")).andReturn();
        // Within the widened radius the nearer shop, Paris (1), comes before Versailles (2).
        assertEquals("[1, 2]", ids(shops(result)).toString());
    }

    @Test
    public void anEmptyCityFindsNoShop() throws Exception {
        MvcResult result = mockMvc.perform(post("/searchShop.html").param("action", "input").param("latitude", "").param("longitude", ""))
                .andExpect(view().name("storeLocator/searchShop")).andExpect(model().attribute("noShop", true)).andReturn();
        // shopList is an empty list, not null, or isEmpty() would fail.
        assertTrue(shops(result).isEmpty());
        // googleShop is the text "null", not a Java null, when there is no shop to map.
        assertEquals("null", result.getModelAndView().getModel().get("googleShop"));
    }

    @Test
    public void anUnknownRegionHasNoShop() throws Exception {
        MvcResult result = mockMvc.perform(get("/searchShop.html").param("getShopForGoogleMap", "true").param("regionId", "99"))
                .andExpect(view().name("storeLocator/searchShop")).andReturn();
        assertTrue(shops(result).isEmpty());
        // noShop is only set by a location search; an empty region listing leaves it out.
        assertNull(result.getModelAndView().getModel().get("noShop"));
    }

    @Test
    public void theSearchPageOpensEmpty() throws Exception {
        // The page opens with its form object, searchShop, already in the model.
        mockMvc.perform(get("/searchShop.html")).andExpect(status().isOk()).andExpect(view().name("storeLocator/searchShop"))
                .andExpect(model().attributeExists("searchShop"));
    }

    @SuppressWarnings("unchecked")
    private static List<ShopDisplayBean> shops(MvcResult result) {
        // Unchecked cast of the "shopList" attribute.
        return (List<ShopDisplayBean>) result.getModelAndView().getModel().get("shopList");
    }

    private static List<Long> ids(List<ShopDisplayBean> shops) {
        // Ids in list order, for the toString() comparisons.
        List<Long> ids = new ArrayList<Long>();
        for (ShopDisplayBean shop : shops) {
            ids.add(shop.getShopId());
        }
        return ids;
    }
}
