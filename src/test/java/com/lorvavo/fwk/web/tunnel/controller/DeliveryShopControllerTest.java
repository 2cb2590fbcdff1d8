/*
 * Exercises the shop-collection endpoint with service transport 2 on sessions at the delivery
 * step. shop() asks for one shop, by shopId or, when the id is null, the one kept in the session
 * attribute shopIdSelected or else a default. search() sends action=chgShop with zip code 69002
 * and country 1, and adds latitude and longitude only when they are given. shopIds() reduces the
 * JSON list to its shopId values so that results compare as printed lists.
 */
package com.lorvavo.fwk.web.tunnel.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.lorvavo.fwk.web.tunnel.AbstractTunnelDeliveryTest;

/**
 * The shops to collect an order from (/secure/tunnel/deliveryShop.html), those of service
 * transport 2 (shops 1 to 3; shop 4 takes no deliveries).
 */
public class DeliveryShopControllerTest extends AbstractTunnelDeliveryTest {

    @Test
    public void theFavouriteShopIsShownWithItsHours() throws Exception {
        MockHttpSession session = alice();
        // With no shopId, the customer's favourite shop is answered and then kept as the selected
        // one.
        Map<?, ?> shop = shop(session, null);
        assertEquals("112 rue de Rivoli", shop.get("addressLine1"));
        assertEquals("75001", shop.get("zipCode"));
        assertEquals("Paris", shop.get("city"));
        // days as java.util.Calendar: open Monday (2) to Saturday (7), not on Sunday (1)
        assertEquals("true", shop.get("DAY2"));
        assertEquals("10:00", shop.get("openingHoursAM_DAY_2"));
        assertEquals("20:00", shop.get("closingHoursPM_DAY_2"));
        assertNull(shop.get("DAY1"));
        // The attribute is a Long, so the boxed 1L matches it.
        assertEquals(1L, session.getAttribute("shopIdSelected"));
    }

    @Test
    public void aShopChosenIsKeptAndAnUnknownOneGivesTheDefault() throws Exception {
        MockHttpSession session = bob();
        assertEquals("17 rue du Docteur Bouchut", shop(session, "3").get("addressLine1"));
        // Shop 3, asked for just above, is now what a request without shopId gets.
        assertEquals("17 rue du Docteur Bouchut", shop(session, null).get("addressLine1"));
        assertEquals(3L, session.getAttribute("shopIdSelected"));
        // no shop of the zone in 69002 and no favourite shop: the first shop of the zone
        assertEquals("112 rue de Rivoli", shop(session, "99").get("addressLine1"));
    }

    @Test
    public void otherShopsNearAPosition() throws Exception {
        MockHttpSession session = bob();
        // Lyon: shop 3, shop 4 takes no deliveries
        assertEquals("[3]", shopIds(search(session, "45.7600", "4.8400")).toString());
        // Paris: shop 1 within 10 km, which stops the search before Versailles
        assertEquals("[1]", shopIds(search(session, "48.8566", "2.3522")).toString());
        // without a position, none
        assertEquals("[]", shopIds(search(session, null, null)).toString());
    }

    private Map<?, ?> shop(MockHttpSession session, String shopId) throws Exception {
        MockHttpServletRequestBuilder request = get("/secure/tunnel/deliveryShop.html").session(session)
                .param("serviceTransportId", "2");
        // Null leaves the parameter off entirely instead of sending it empty.
        if (shopId != null) {
            request.param("shopId", shopId);
        }
        return (Map<?, ?>) json(request);
    }

    private List<?> search(MockHttpSession session, String latitude, String longitude) throws Exception {
        MockHttpServletRequestBuilder request = get("/secure/tunnel/deliveryShop.html").session(session)
                .param("action", "chgShop").param("serviceTransportId", "2").param("zipCode", "69002").param("countryId", "1");
        // Only latitude is tested, so both coordinates are sent together or not at all.
        if (latitude != null) {
            request.param("latitude", latitude).param("longitude", longitude);
        }
        return (List<?>) json(request);
    }

    private static List<Object> shopIds(List<?> shops) {
        List<Object> ids = new ArrayList<Object>();
        for (Object shop : shops) {
            ids.add(((Map<?, ?>) shop).get("shopId"));
        }
        return ids;
    }
}
