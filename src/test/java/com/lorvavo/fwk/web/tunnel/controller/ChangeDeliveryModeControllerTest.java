/*
 * Tests the mini-cart endpoint that switches delivery mode and service on a session already at the
 * delivery step. Each call goes through change(), which sends deliveryModeId and
 * serviceTransportId and reads the JSON answer with decimals as BigDecimal. The first test checks
 * the returned fee, subtotal and total, and that the cart and the session attribute
 * serviceTransportIdSelected follow the choice. The second checks that a service the address
 * cannot take is still stored in the session but leaves the cart's fee and total as they were.
 */
package com.lorvavo.fwk.web.tunnel.controller;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.tunnel.AbstractTunnelDeliveryTest;

/**
 * Another delivery mode chosen in the mini cart (/secure/tunnel/changeDeliveryMode.html), which
 * answers the cart's new amounts.
 */
public class ChangeDeliveryModeControllerTest extends AbstractTunnelDeliveryTest {

    @Test
    public void theCartTakesTheFeeOfTheServiceChosen() throws Exception {
        MockHttpSession session = alice();
        Map<?, ?> miniCart = change(session, "1", "5");
        assertEquals(new BigDecimal("14.40"), miniCart.get("fee"));
        assertEquals(new BigDecimal("47.92"), miniCart.get("subTotal"));
        // Subtotal plus fee: 47.92 + 14.40 = 62.32.
        assertEquals(new BigDecimal("62.32"), miniCart.get("total"));
        // Compared with an int because small JSON integers read into Object come back as Integer.
        assertEquals(0, miniCart.get("giftCounter"));
        CartDisplayBean cart = cart(session);
        assertEquals(Long.valueOf(5L), cart.getShippingFee().getShippingId());
        assertEquals(5L, session.getAttribute("serviceTransportIdSelected"));

        // A second change on the same session replaces the fee instead of adding to it: 47.92 +
        // 3.90 = 51.82.
        miniCart = change(session, "3", "3");
        assertEquals(new BigDecimal("3.90"), miniCart.get("fee"));
        assertEquals(new BigDecimal("51.82"), miniCart.get("total"));
    }

    @Test
    public void aServiceTheAddressCannotTakeKeepsTheFee() throws Exception {
        MockHttpSession session = alice();
        // Fee and total are read before the change so that they can be compared after it.
        BigDecimal fee = cart(session).getTotalShippingFee();
        BigDecimal total = cart(session).getTotal();
        // Belgium only: the cart keeps the fee and the total it had
        assertEquals(fee, change(session, "1", "4").get("fee"));
        assertEquals(fee, cart(session).getTotalShippingFee());
        assertEquals(total, cart(session).getTotal());
        assertEquals(4L, session.getAttribute("serviceTransportIdSelected"));
    }

    private Map<?, ?> change(MockHttpSession session, String deliveryModeId, String serviceTransportId) throws Exception {
        return (Map<?, ?>) json(get("/secure/tunnel/changeDeliveryMode.html").session(session)
                .param("deliveryModeId", deliveryModeId).param("serviceTransportId", serviceTransportId));
    }
}
