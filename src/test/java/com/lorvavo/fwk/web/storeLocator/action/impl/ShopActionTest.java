package com.lorvavo.fwk.web.storeLocator.action.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.lorvavo.fwk.shop.service.orchestration.IShopService;
import com.lorvavo.fwk.web.AbstractShopWebTest;
import com.lorvavo.fwk.web.storeLocator.action.IShopAction;
import com.lorvavo.fwk.web.storeLocator.bean.ShopDisplayBean;

/**
 * The search of shops by zip code that the favourite shop of the customer area uses, on the shipped shops.
 */
public class ShopActionTest extends AbstractShopWebTest {

    @Autowired
    private IShopAction shopAction;

    @Autowired
    private IShopService shopService;

    @Test
    public void aZipCodeFindsTheShopsOfItsDepartment() throws Exception {
        Long france = shopAction.getCountryByCountryCode("FRA", 1L, 1L).getCountryId();
        List<ShopDisplayBean> lyon = shopAction.findShopsByCountryAndZipCode("", france, "69001", 1L, 1L);
        // in the order of their zip codes: 69002 Bellecour, then 69003 Part-Dieu, with its six days of opening
        assertEquals(2, lyon.size());
        assertEquals(Long.valueOf(4L), lyon.get(0).getShopId());
        assertEquals("Lorvavo Lyon Part-Dieu", lyon.get(1).getName());
        assertEquals(6, lyon.get(1).getHours().size());
        assertTrue(shopAction.findShopsByCountryAndZipCode("", france, "13001", 1L, 1L).isEmpty());
    }

    @Test
    public void aLocationSearchOfOneBrandFindsOnlyItsShops() throws Exception {
        // around Lyon: Part-Dieu (brand 1) and Bellecour (brand 2); of brand 2, Bellecour alone
        assertEquals("[3, 4]", new java.util.TreeSet<Long>(shopService.findShopByLocalisation(1L, 45.76, 4.84, 10L, 10, 1L).keySet()).toString());
        assertEquals("[4]", shopService.findShopByLocalisation(1L, 45.76, 4.84, 10L, 10, 2L, 1L).keySet().toString());
    }
}
