/*
 * Checks which service transport zones a cart and an address may use and what each costs, through
 * IDeliveryService, and checks the fee formulas through IFormulaCalculatorService. The cart and
 * address helpers build in-memory beans with just an article, a quantity, amounts, a zip code and
 * a country. The cart line carries no weight, so the weight comes from the logistic rows keyed by
 * article id, as the rows merged for 990001 and 990002 show. The fees helper turns the returned
 * services into an id-sorted map, so its key sets can be compared as strings.
 */
package com.lorvavo.fwk.delivery.service.orchestration.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.lorvavo.fwk.delivery.entity.IServiceTransport;
import com.lorvavo.fwk.delivery.exception.FormulaCalculatorException;
import com.lorvavo.fwk.delivery.service.business.IFormulaCalculatorService;
import com.lorvavo.fwk.delivery.service.orchestration.IDeliveryService;
import com.lorvavo.fwk.web.AbstractShopWebTest;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.cart.bean.CartLineDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.AddressDisplayBean;

/**
 * The service transports a cart and an address can take, and their fees, on the shipped data of store 1
 * (db/008_fwk): 1 Colissimo France, 2 shop pickup (shops 1..3), 3 Kiala France and Belgium, 4 Colissimo
 * Belgium (zip codes 1000-9999), 5 Chronopost Paris (zip codes 75001..75020, at most 1500 EUR and 10 kg).
 */
public class DeliveryServiceImplTest extends AbstractShopWebTest {

    @Autowired
    private IDeliveryService deliveryService;

    @Autowired
    private IFormulaCalculatorService formulaCalculatorService;

    @Autowired
    private DataSource dataSource;

    @Test
    public void theAddressChoosesTheZones() throws Exception {
        CartDisplayBean cart = cart("45.00", 1000L, 1);
        // 75001 lies in the Chronopost Paris range and adds 5, while 69002 leaves it out.
        assertEquals("[1, 2, 3, 5]", fees(cart, address("75001", 1L)).keySet().toString());
        assertEquals("[1, 2, 3]", fees(cart, address("69002", 1L)).keySet().toString());
        // Country 2 with zip code 1000 keeps Kiala and reaches Colissimo Belgium at the bottom of
        // its range.
        assertEquals("[3, 4]", fees(cart, address("1000", 2L)).keySet().toString());
        // outside the range of zone 4
        assertEquals("[3]", fees(cart, address("0999", 2L)).keySet().toString());
    }

    @Test
    public void feesFollowTheFormulas() throws Exception {
        // 1.00 of preparation; 4.90 + 0.5 a kg under 60 EUR, free from 60; Chronopost 12.90 + 0.50 a line
        Map<Long, BigDecimal> fees = fees(cart("45.00", 1000L, 1), address("75001", 1L));
        // One SKU 1000 weighs 0.4 kg, so Colissimo France costs 1.00 + 4.90 + 0.5 × 0.4 = 6.10.
        assertEquals(new BigDecimal("6.10"), fees.get(1L));
        assertEquals(new BigDecimal("0.00"), fees.get(2L));
        assertEquals(new BigDecimal("3.90"), fees.get(3L));
        // One cart line gives 1.00 + 12.90 + 0.50 = 14.40 for Chronopost.
        assertEquals(new BigDecimal("14.40"), fees.get(5L));
        // three of them weigh 1.2 kg
        assertEquals(new BigDecimal("6.50"), fees(cart("45.00", 1000L, 3), address("75001", 1L)).get(1L));
        Map<Long, BigDecimal> free = fees(cart("80.00", 1000L, 1), address("75001", 1L));
        // At 80.00 the cart is over the free threshold of 60, so only the 1.00 of preparation
        // remains.
        assertEquals(new BigDecimal("1.00"), free.get(1L));
        assertEquals(new BigDecimal("0.00"), free.get(3L));
    }

    @Test
    public void theCartRulesLeaveServicesOut() throws Exception {
        // The articles merged below exist only so that the weight and logistic class rules can
        // each be tested on their own.
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        // own articles: a heavy one (25 kg) and one of logistic class 2
        jdbc.update("MERGE INTO dlv_logistic_characteristic (article_id, article_biz, weight, volume, logistic_class_id)"
                + " VALUES (990001, 'T990001', 25.000, 2.000, 1)");
        // 0.5 kg keeps this article well under every weight limit, so only its logistic class 2
        // can exclude a service.
        jdbc.update("MERGE INTO dlv_logistic_characteristic (article_id, article_biz, weight, volume, logistic_class_id)"
                + " VALUES (990002, 'T990002', 0.500, 2.000, 2)");
        // over 1500 EUR: no Chronopost
        assertEquals("[1, 2, 3]", fees(cart("2000.00", 1000L, 1), address("75001", 1L)).keySet().toString());
        // 25 kg: only Colissimo (30 kg)
        assertEquals("[1]", fees(cart("45.00", 990001L, 1), address("75001", 1L)).keySet().toString());
        // Chronopost takes class 1 only
        assertEquals("[1, 2, 3]", fees(cart("45.00", 990002L, 1), address("75001", 1L)).keySet().toString());
    }

    @Test
    public void oneServiceIsGivenOnlyWhereItDelivers() throws Exception {
        CartDisplayBean cart = cart("45.00", 1010L, 1);
        IServiceTransport chrono = deliveryService.getServiceTransport(5L, cart, address("75011", 1L), 1L);
        // The single service carries the same total, 14.40, as in the full list, since SKU 1010 is
        // also one line.
        assertEquals(new BigDecimal("14.40"), chrono.getTotalFrais());
        // A service that does not serve the address gives null, as does an unknown service id.
        assertNull(deliveryService.getServiceTransport(5L, cart, address("69002", 1L), 1L));
        assertNull(deliveryService.getServiceTransport(99L, cart, address("75011", 1L), 1L));
    }

    @Test
    public void aNewAddressKeepsTheChosenServiceWhereItDelivers() throws Exception {
        // Changing to another Paris address keeps the chosen Chronopost zone, 5, because it still
        // delivers there.
        IServiceTransport stz = deliveryService.switchAddressToAnother(cart("45.00", 1010L, 1), address("75011", 1L), 5L, 1L);
        assertEquals(Long.valueOf(5L), stz.getServiceTransportZoneId());
    }

    @Test
    public void formulasRoundUpAndRejectMissingValues() throws Exception {
        // The second argument fills $Poids: 1 × 0.333 is 0.333, which rounds up to 0.34 rather
        // than down to 0.33.
        assertEquals(new BigDecimal("0.34"), formulaCalculatorService.calculateFraisPortExpedition("$Poids * 0.333",
                BigDecimal.ONE, BigDecimal.ZERO, BigDecimal.TEN, 1));
        try {
            // A formula that does not parse throws a FormulaCalculatorException whose message
            // names the shipping fee.
            formulaCalculatorService.calculateFraisPortExpedition("4.90 +", BigDecimal.ONE, BigDecimal.ZERO, BigDecimal.TEN, 1);
            throw new AssertionError("a broken formula gives no fee");
        } catch (FormulaCalculatorException e) {
            assertTrue(e.getMessage().contains("expédition"));
        }
        try {
            // A null weight is refused with an exception that names the missing value, instead of
            // being taken as zero.
            formulaCalculatorService.calculateFraisPortPreparation("1.00", null, BigDecimal.ZERO, BigDecimal.TEN, 1);
            throw new AssertionError("a cart without weight gives no fee");
        } catch (FormulaCalculatorException e) {
            assertTrue(e.getMessage().contains("poids[null]"));
        }
    }

    /** The fee of each service transport the cart and the address can take, by id. */
    private Map<Long, BigDecimal> fees(CartDisplayBean cart, AddressDisplayBean address) throws Exception {
        // The TreeMap orders the services by id, so the key sets print in ascending order.
        Map<Long, BigDecimal> fees = new TreeMap<Long, BigDecimal>();
        for (IServiceTransport stz : deliveryService.findAllServiceTransportZoneForClient(cart, address, 1L).values()) {
            fees.put(stz.getServiceTransportZoneId(), stz.getTotalFrais());
        }
        return fees;
    }

    /**
     * The sub-total and the total get the same amount, and the store is always 1.
     */
    private static CartDisplayBean cart(String amount, Long skuId, int quantity) {
        CartLineDisplayBean line = new CartLineDisplayBean();
        line.setArticleId(skuId);
        line.setQuantity(quantity);
        List<CartLineDisplayBean> lines = new ArrayList<CartLineDisplayBean>();
        lines.add(line);
        CartDisplayBean cart = new CartDisplayBean();
        cart.setStoreId(1L);
        cart.setCartLines(lines);
        cart.setSubTotal(new BigDecimal(amount));
        cart.setTotal(new BigDecimal(amount));
        return cart;
    }

    private static AddressDisplayBean address(String zipCode, Long countryId) {
        AddressDisplayBean address = new AddressDisplayBean();
        address.setZipCode(zipCode);
        address.setCountryId(countryId);
        return address;
    }
}
