package com.lorvavo.fwk.web.content;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.lorvavo.fwk.web.AbstractShopWebTest;

/**
 * The products of a product push, chosen by their codes (manual) or by a search (dynamic), as XML
 * (PushProduitController), on the demo catalogue.
 */
public class PushProduitControllerTest extends AbstractShopWebTest {

    private static MockHttpServletRequestBuilder push(String type) {
        return get("/pushProduit.html").param("pushType", type);
    }

    private String xml(MockHttpServletRequestBuilder request) throws Exception {
        return mockMvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
    }

    /** The codes of the products of the XML, in their order. */
    private static List<String> products(String xml) {
        List<String> codes = new ArrayList<String>();
        Matcher product = Pattern.compile("<product biz=\"([^\"]+)\"").matcher(xml);
        while (product.find()) {
            codes.add(product.group(1));
        }
        return codes;
    }

    @Test
    public void manualPushGivesTheFirstProductsOfTheListWithTheirTextsAndPrices() throws Exception {
        String xml = xml(push("manual").param("idList", "P100;P101;P102").param("numberToSelect", "2"));
        assertEquals(Arrays.asList("P100", "P101"), products(xml));
        assertThat(xml, containsString("<product biz=\"P100\" id=\"100\"><title1>Robe Lina</title1>"));
        assertThat(xml, containsString("<price>59.90</price>"));
        // the offer on the black Top Ava: lowest price and the price it replaces
        assertThat(xml, containsString("<price>24.90</price><basePrice>29.90</basePrice>"));
    }

    @Test
    public void manualPushLeavesOutProductsWithoutStockAndEmptyCodes() throws Exception {
        // the Foulard Léa (P105) has no stock left
        assertEquals(Arrays.asList("P102"), products(xml(push("manual").param("idList", ";P105;;P102;").param("numberToSelect", "1"))));
        // random choice among the three, all of them asked
        List<String> random = products(xml(push("manual").param("idList", "P100;P101;P102").param("numberToSelect", "3")
                .param("randomSelect", "true")));
        assertEquals(3, random.size());
        assertTrue(random.containsAll(Arrays.asList("P100", "P101", "P102")));
    }

    @Test
    public void manualPushOfUnknownOrNoCodesIsAnEmptyList() throws Exception {
        assertThat(xml(push("manual").param("idList", "P999")), containsString("<products/>"));
        assertThat(xml(push("manual")), containsString("<products/>"));
        assertThat(xml(push("manual").param("idList", "P100").param("numberToSelect", "0")), containsString("<products/>"));
    }

    @Test
    public void dynamicPushGivesTheProductsOfTheSearch() throws Exception {
        String xml = xml(push("dynamic").param("q", "robe").param("numberToSelect", "3"));
        // the Robe Lina, and the bundle that holds it
        assertEquals(Arrays.asList("P100", "B103"), products(xml));
        List<String> all = products(xml(push("dynamic").param("numberToSelect", "2")));
        assertEquals(2, all.size());
        assertThat(all.toString(), not(containsString("P105")));
    }
}
