package com.lorvavo.fwk.web.tunnel.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.lorvavo.fwk.web.tunnel.AbstractTunnelDeliveryTest;

/**
 * Relay points near an address (/secure/tunnel/deliveryRelay.html), from the Kiala gateway of
 * service transport 3.
 */
public class DeliveryRelayControllerTest extends AbstractTunnelDeliveryTest {

    @Test
    public void theRelayPointOfTheAddressIsShownWithItsHours() throws Exception {
        MockHttpSession session = alice();
        Map<?, ?> relay = relay(session);
        assertEquals("Tabac du Louvre", relay.get("relayName"));
        assertEquals("12 rue de Rivoli", relay.get("addressLine1"));
        assertEquals("75001", relay.get("zipCode"));
        assertEquals("Face au métro Louvre-Rivoli", relay.get("locationHint"));
        // Kiala's days: 1 Monday .. 7 Sunday; Saturday mornings only, closed on Sunday
        assertEquals("true", relay.get("DAY1"));
        assertEquals("09:00", relay.get("openingHoursAM_DAY_1"));
        assertEquals("19:00", relay.get("closingHoursPM_DAY_1"));
        assertEquals("true", relay.get("isOpenedPM1"));
        assertEquals("12:30", relay.get("closingHoursAM_DAY_6"));
        // Flags hold the string true when set and are absent otherwise, as here for Saturday
        // afternoon and below for Sunday.
        assertNull(relay.get("isOpenedPM6"));
        assertNull(relay.get("DAY7"));
        // Showing a point stores its relayBiz in the session even though none was asked for.
        assertEquals("7501001", session.getAttribute("relayBizSelected"));
    }

    @Test
    public void aRelayPointChosenIsKeptAndAnUnknownOneGivesTheDefault() throws Exception {
        MockHttpSession session = bob();
        // Asking for 7501501 stores it, so the next call without relayBiz answers the same point.
        assertEquals("Epicerie Vaugirard", relay(session, "7501501").get("relayName"));
        // without relayBiz, the one of the session
        assertEquals("Epicerie Vaugirard", relay(session).get("relayName"));
        assertEquals("7501501", session.getAttribute("relayBizSelected"));
        // an unknown one: the first point near Bob's address (69002)
        assertEquals("Fleuriste des Terreaux", relay(session, "0000000").get("relayName"));
    }

    @Test
    public void otherRelayPointsNearAZipCode() throws Exception {
        MockHttpSession session = alice();
        // the points of the department, in the order of the action's map
        assertEquals("[6900101, 6900301, 6900201]", relayBizs(search(session, "69002", "FRA")).toString());
        assertEquals("[1000001, 1000002]", relayBizs(search(session, "1000", "BEL")).toString());
        // A zip code with no points gives an empty list, whereas the empty zip code below gives an
        // empty body, which json() turns into null.
        assertEquals("[]", relayBizs(search(session, "13001", "FRA")).toString());
        // an empty zip code is not searched
        assertNull(search(session, "", "FRA"));
        // Colissimo's transporter has no relay gateway
        assertNull(json(get("/secure/tunnel/deliveryRelay.html").session(session).param("action", "chgRelay")
                .param("serviceTransportId", "1").param("zipCode", "75001").param("countryCode", "FRA")));
    }

    private Map<?, ?> relay(MockHttpSession session) throws Exception {
        return (Map<?, ?>) json(get("/secure/tunnel/deliveryRelay.html").session(session).param("serviceTransportId", "3")
                .param("countryCode", "FRA"));
    }

    private Map<?, ?> relay(MockHttpSession session, String relayBiz) throws Exception {
        return (Map<?, ?>) json(get("/secure/tunnel/deliveryRelay.html").session(session).param("serviceTransportId", "3")
                .param("relayBiz", relayBiz).param("countryCode", "FRA"));
    }

    private List<?> search(MockHttpSession session, String zipCode, String countryCode) throws Exception {
        return (List<?>) json(get("/secure/tunnel/deliveryRelay.html").session(session).param("action", "chgRelay")
                .param("serviceTransportId", "3").param("zipCode", zipCode).param("countryCode", countryCode));
    }

    /**
     * Takes relayBiz from each element in order, casting each one to a map.
     */
    private static List<Object> relayBizs(List<?> relays) {
        List<Object> bizs = new ArrayList<Object>();
        for (Object relay : relays) {
            bizs.add(((Map<?, ?>) relay).get("relayBiz"));
        }
        return bizs;
    }
}
