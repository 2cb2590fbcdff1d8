/*
 * Drives the delivery step through MockMvc on sessions from alice() or bob(), which already stand
 * on the delivery page with a validated cart. services() GETs the page and takes the
 * serviceTransports list from the model. A POST to the same URL with serviceTransportId, and
 * optionally delivery=shop or delivery=relay, commits the choice and redirects to payment; the
 * cart is then read back through cart(). For shop and relay, the matching deliveryShop or
 * deliveryRelay GET has to come first, because without it the POST is refused. assertRefused
 * expects each refusal to surface as a NestedServletException wrapping a ControllerException.
 */
package com.lorvavo.fwk.web.tunnel.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.util.NestedServletException;

import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.AddressDisplayBean;
import com.lorvavo.fwk.web.tunnel.AbstractTunnelDeliveryTest;
import com.lorvavo.fwk.web.tunnel.entity.impl.ServiceTransportDisplayBean;

/**
 * The delivery step (/secure/tunnel/delivery.html), to the customer's address, to a shop or to a
 * relay point.
 */
public class DeliveryControllerTest extends AbstractTunnelDeliveryTest {

    @Test
    public void theStepListsTheServicesOfTheAddressWithFeesAndDates() throws Exception {
        MockHttpSession session = alice();
        // The list comes in display order, so ids() checks both which services the address gets
        // and the order they come in.
        List<ServiceTransportDisplayBean> services = services(session);
        // Paris: Colissimo and Chronopost at home, then the shops, then Kiala
        assertEquals("[1, 5, 2, 3]", ids(services).toString());
        // the dress, 47.92 after its promotion, weighs 0.4 kg: 1.00 + 4.90 + 0.20
        assertEquals(new BigDecimal("6.10"), services.get(0).getTotalFrais());
        assertEquals(new BigDecimal("14.40"), services.get(1).getTotalFrais());
        // Collecting from a shop carries no fee here.
        assertEquals(new BigDecimal("0.00"), services.get(2).getTotalFrais());
        assertEquals(new BigDecimal("3.90"), services.get(3).getTotalFrais());
        for (ServiceTransportDisplayBean service : services) {
            // Every service must carry a delivery date, whatever its fee.
            assertNotNull(service.getDeliveryDate());
        }
        // Once the page has been shown, the session holds service 1 as the selected one.
        assertEquals(1L, session.getAttribute("serviceTransportIdSelected"));

        // Lyon: no Chronopost
        assertEquals("[1, 2, 3]", ids(services(bob())).toString());
    }

    @Test
    public void homeDeliveryTakesTheAddressAndTheFee() throws Exception {
        MockHttpSession session = alice();
        services(session);
        // With no delivery parameter the POST is taken as home delivery, as the flag and the
        // customer's street asserted below show.
        mockMvc.perform(post("/secure/tunnel/delivery.html").session(session).param("serviceTransportId", "5"))
                .andExpect(redirectedUrl("/secure/tunnel/payment.html"));
        CartDisplayBean cart = cart(session);
        // The flag moves from cart to delivery only once a service is committed; the refusal test
        // checks that it stays at cart.
        assertEquals(CartDisplayBean.FLAG.delivery, cart.getFlag());
        assertEquals(new BigDecimal("14.40"), cart.getTotalShippingFee());
        AddressDisplayBean address = (AddressDisplayBean) cart.getAddressDelivery();
        assertEquals("12 rue de Rivoli", address.getAddressLine1());
        // The delivery address records the service it was chosen with.
        assertEquals(Long.valueOf(5L), address.getServiceTransportId());
        // 47.92 and the fee
        assertEquals(new BigDecimal("62.32"), cart.getTotal());
    }

    @Test
    public void shopDeliveryTakesTheShopChosen() throws Exception {
        MockHttpSession session = alice();
        services(session);
        // Picks the shop first; the POST below fails without this call.
        mockMvc.perform(get("/secure/tunnel/deliveryShop.html").session(session).param("serviceTransportId", "2"))
                .andExpect(status().isOk());
        mockMvc.perform(post("/secure/tunnel/delivery.html").session(session).param("serviceTransportId", "2")
                .param("delivery", "shop")).andExpect(redirectedUrl("/secure/tunnel/payment.html"));
        CartDisplayBean cart = cart(session);
        AddressDisplayBean address = (AddressDisplayBean) cart.getAddressDelivery();
        // The address joins the shop's id and street with the customer's first name.
        assertEquals(Long.valueOf(1L), address.getUserMagasinId());
        assertEquals("112 rue de Rivoli", address.getAddressLine1());
        assertEquals("Alice", address.getFirstName());
        assertEquals(new BigDecimal("0.00"), cart.getTotalShippingFee());
    }

    @Test
    public void relayDeliveryTakesTheRelayPointChosen() throws Exception {
        MockHttpSession session = alice();
        services(session);
        // A point other than the default near the address is chosen, so the shop name and the
        // 75011 zip code below show the POST copied this choice into the cart.
        mockMvc.perform(get("/secure/tunnel/deliveryRelay.html").session(session).param("serviceTransportId", "3")
                .param("relayBiz", "7501101").param("countryCode", "FRA")).andExpect(status().isOk());
        mockMvc.perform(post("/secure/tunnel/delivery.html").session(session).param("serviceTransportId", "3")
                .param("delivery", "relay")).andExpect(redirectedUrl("/secure/tunnel/payment.html"));
        CartDisplayBean cart = cart(session);
        AddressDisplayBean address = (AddressDisplayBean) cart.getAddressDelivery();
        assertEquals("Pressing Oberkampf", address.getShopName());
        assertEquals("88 rue Oberkampf", address.getAddressLine1());
        assertEquals("75011", address.getZipCode());
        assertEquals(new BigDecimal("3.90"), cart.getTotalShippingFee());
    }

    @Test
    public void aShopOrARelayMustBeChosenFirst() throws Exception {
        MockHttpSession session = alice();
        services(session);
        // Each refused POST must leave the cart untouched; this is checked after all four
        // attempts.
        assertRefused(post("/secure/tunnel/delivery.html").session(session).param("serviceTransportId", "2")
                .param("delivery", "shop"));
        assertRefused(post("/secure/tunnel/delivery.html").session(session).param("serviceTransportId", "3")
                .param("delivery", "relay"));
        // a service the address cannot take
        assertRefused(post("/secure/tunnel/delivery.html").session(session).param("serviceTransportId", "4")
                .param("delivery", "shop"));
        // Service 4 is refused as a shop choice and as home delivery alike.
        assertRefused(post("/secure/tunnel/delivery.html").session(session).param("serviceTransportId", "4"));
        // None of the refused POSTs set a delivery address or moved the flag.
        assertNull(cart(session).getAddressDelivery());
        assertEquals(CartDisplayBean.FLAG.cart, cart(session).getFlag());
    }

    @Test
    public void theStepNeedsACustomerAndAValidatedCart() throws Exception {
        // A session with no customer is sent to log in, with the step as the request to return to.
        mockMvc.perform(get("/secure/tunnel/delivery.html").session(new MockHttpSession()))
                .andExpect(redirectedUrl("/secure/login.html?request=/secure/tunnel/delivery.html"));
        MockHttpSession session = alice();
        // Home delivery with service 1 completes the step.
        mockMvc.perform(post("/secure/tunnel/delivery.html").session(session).param("serviceTransportId", "1"))
                .andExpect(redirectedUrl("/secure/tunnel/payment.html"));
        // once delivered, the step sends back to the cart
        mockMvc.perform(get("/secure/tunnel/delivery.html").session(session)).andExpect(redirectedUrl("/cart.html"));
    }

    @SuppressWarnings("unchecked")
    private List<ServiceTransportDisplayBean> services(MockHttpSession session) throws Exception {
        // Besides the list, the page must render tunnel/delivery and expose defaultAdressDelivery;
        // the cast is unchecked because the model is untyped.
        return (List<ServiceTransportDisplayBean>) mockMvc.perform(get("/secure/tunnel/delivery.html").session(session))
                .andExpect(status().isOk()).andExpect(view().name("tunnel/delivery"))
                .andExpect(model().attributeExists("defaultAdressDelivery"))
                .andReturn().getModelAndView().getModel().get("serviceTransports");
    }

    private static List<Long> ids(List<ServiceTransportDisplayBean> services) {
        List<Long> ids = new ArrayList<Long>();
        for (ServiceTransportDisplayBean service : services) {
            // Collects each service's zone id in list order, which the tests compare as a printed
            // list such as [1, 5, 2, 3].
            ids.add(service.getServiceTransportZoneId());
        }
        return ids;
    }

    private void assertRefused(org.springframework.test.web.servlet.RequestBuilder request) throws Exception {
        try {
            mockMvc.perform(request);
            // Reached only when perform returns normally, so a request that is accepted fails the
            // test.
            fail("refused");
        } catch (NestedServletException e) {
            // A cause of any other type fails here; exceptions not wrapped by
            // NestedServletException propagate and fail the test too.
            assertTrue(e.getCause() instanceof ControllerException);
        }
    }
}
