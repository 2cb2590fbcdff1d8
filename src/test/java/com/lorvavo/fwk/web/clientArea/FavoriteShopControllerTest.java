/*
 * Checks the favourite shop page: a demo customer's shop is shown, and a customer signed up by the
 * test searches shops by zip code and sets one. The search and the choice are posts told apart by
 * the action parameter; setting a shop redirects to the page, which then shows the chosen shop,
 * and the customer in the session holds its id. Choosing without a shop id sends the page back
 * with an error.
 */
package com.lorvavo.fwk.web.clientArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.lorvavo.fwk.web.storeLocator.bean.ShopDisplayBean;

/** The favourite shop, shown, searched by zip code and set (FavoriteShopController). */
public class FavoriteShopControllerTest extends AbstractClientAreaTest {

    @Test
    public void theFavouriteShopOfTheCustomerIsShown() throws Exception {
        // The first demo customer has shop 1 as favourite.
        MockHttpSession session = login("alice@example.com", "alice123");
        ShopDisplayBean shop = (ShopDisplayBean) mockMvc.perform(get("/secure/favoriteShop.html").session(session))
                .andExpect(view().name("clientArea/favoriteShop")).andReturn().getModelAndView().getModel().get("shop");
        assertEquals(Long.valueOf(1), shop.getShopId());
        assertEquals("Lorvavo Paris Rivoli", shop.getName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aCustomerSearchesTheShopsOfAZipCodeAndChoosesOne() throws Exception {
        // A new customer has no favourite shop yet, so the page shows none.
        MockHttpSession session = signUp(newMail("shopper"), "shopper1");
        Object none = mockMvc.perform(get("/secure/favoriteShop.html").session(session)).andReturn().getModelAndView()
                .getModel().get("shop");
        assertNull(none);
        // A search shows its results on the same page under shopList.
        List<ShopDisplayBean> shops = (List<ShopDisplayBean>) mockMvc.perform(post("/secure/favoriteShop.html")
                .session(session).param("action", "searchShop").param("zipCode", "69003"))
                .andExpect(view().name("clientArea/favoriteShop")).andReturn().getModelAndView().getModel().get("shopList");
        ShopDisplayBean partDieu = null;
        // The shop is found by name, so the order or count of results does not matter.
        for (ShopDisplayBean found : shops) {
            if ("Lorvavo Lyon Part-Dieu".equals(found.getName())) {
                partDieu = found;
            }
        }
        assertNotNull(partDieu);

        // setShop with a shop id saves it and redirects to the page.
        mockMvc.perform(post("/secure/favoriteShop.html").session(session).param("action", "setShop")
                .param("shopId", partDieu.getShopId().toString())).andExpect(redirectedUrl("/secure/favoriteShop.html"));
        ShopDisplayBean shop = (ShopDisplayBean) mockMvc.perform(get("/secure/favoriteShop.html").session(session))
                .andReturn().getModelAndView().getModel().get("shop");
        assertEquals(partDieu.getShopId(), shop.getShopId());
        // The customer held in the session carries the new shop id as well.
        assertEquals(shop.getShopId(), customer(session).getShopDefaultId());
    }

    @Test
    public void choosingNoShopGetsThePageBackWithItsMessage() throws Exception {
        MockHttpSession session = signUp(newMail("undecided"), "shopper1");
        // setShop without a shop id keeps the page open with its error.
        mockMvc.perform(post("/secure/favoriteShop.html").session(session).param("action", "setShop"))
                .andExpect(view().name("clientArea/favoriteShop"))
                .andExpect(model().attribute("error", "Veuillez choisir un magasin."));
    }
}
