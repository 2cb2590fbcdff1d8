package com.lorvavo.fwk.web.merchandising.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.ResultActions;

import com.lorvavo.fwk.catalog.entity.ICatalogEntry;
import com.lorvavo.fwk.catalog.entity.IComposition;
import com.lorvavo.fwk.catalog.entity.ICategory;
import com.lorvavo.fwk.catalog.entity.ISticker;
import com.lorvavo.fwk.catalog.entity.impl.Composition;
import com.lorvavo.fwk.catalog.service.orchestration.ICatalogService;
import com.lorvavo.fwk.web.AbstractShopWebTest;
import com.lorvavo.fwk.web.merchandising.action.ICatalogEntryAction;
import com.lorvavo.fwk.web.merchandising.entity.CatalogEntryDisplayBean;

/**
 * The product page on the shipped catalogue (db/004_catalog): a product, a product sold by colour, a
 * bundle, a SKU, and the entries that have no page.
 */
public class CatalogEntryControllerTest extends AbstractShopWebTest {

    @Autowired
    private ICatalogEntryAction catalogEntryAction;

    @Autowired
    private ICatalogService catalogService;

    @Test
    public void aProductShowsItsPriceCategoriesStickersAndSellings() throws Exception {
        Map<String, Object> model = mockMvc.perform(get("/catalogEntry.html").param("ceId", "100"))
                .andExpect(view().name("merchandising/catalogEntry")).andReturn().getModelAndView().getModel();
        CatalogEntryDisplayBean product = (CatalogEntryDisplayBean) model.get("ceDisplay");
        assertEquals("Robe Lina", product.getCatalogEntryDescription().getTitle1());
        // the lowest price of its SKUs
        assertEquals(new BigDecimal("59.90"), product.getCatalogEntryPrice().getPrice());
        // its default category, then the category above it
        List<Long> categories = new ArrayList<Long>();
        for (ICategory category : product.getBreadcrumbTitle()) {
            categories.add(category.getCategoryId());
        }
        assertEquals("[11, 10]", categories.toString());
        assertEquals("NOUVEAU", product.getCatalogEntrySticker().get(0).getStickerBiz());
        assertEquals(Long.valueOf(101), product.getSelling().get(0).getCatalogEntryId());
        // five picture slots, the two views of the product first
        assertEquals(5, product.getCatalogEntryImage().size());
        assertEquals("['/catalog/robe-lina-fp-1.png','/catalog/robe-lina-fp-2.png']", product.getPicturesPath());
        // the product belongs to bundle 103 (valid) and 104 (a component sold out): only 103 lends its picture
        assertEquals("/catalog/ensemble-lina-ava-vig-1.png", model.get("bundlePicturePath"));
        assertEquals("Robe fluide en lin", model.get("twitterDescription"));
    }

    @Test
    public void theProductPageShowsTheSummaryOfItsReviews() throws Exception {
        // db/020_review, under the web schema of the products: 100 rated 5, 4, 4 (one more awaits moderation), 102 rated 5
        CatalogEntryDisplayBean lina = (CatalogEntryDisplayBean) mockMvc.perform(get("/catalogEntry.html").param("ceId", "100"))
                .andReturn().getModelAndView().getModel().get("ceDisplay");
        assertEquals(Integer.valueOf(3), lina.getSummaryCount());
        assertEquals(13f / 3, lina.getGlobalRating(), 0.001f);
        CatalogEntryDisplayBean oscar = (CatalogEntryDisplayBean) mockMvc.perform(get("/catalogEntry.html").param("ceId", "102"))
                .andReturn().getModelAndView().getModel().get("ceDisplay");
        assertEquals(Integer.valueOf(1), oscar.getSummaryCount());
        assertEquals(5f, oscar.getGlobalRating(), 0.001f);
    }

    @Test
    public void aProductSoldByColourHasItsOwnPageAndItsOffer() throws Exception {
        Map<String, Object> model = mockMvc.perform(get("/catalogEntry.html").param("ceId", "101"))
                .andExpect(view().name("merchandising/textileProduct")).andReturn().getModelAndView().getModel();
        CatalogEntryDisplayBean product = (CatalogEntryDisplayBean) model.get("ceDisplay");
        // the black SKU is on offer at 24.90 instead of 29.90, the lowest price of the product
        assertEquals(new BigDecimal("24.90"), product.getCatalogEntryPrice().getPrice());
        assertEquals(new BigDecimal("29.90"), product.getCatalogEntryPrice().getBasePrice());
        // no picture of its own: those of its first colour
        assertEquals("['/catalog/top-ava-blanc-fp-1.png']", product.getPicturesPath());
        // the event sticker, started in 2020
        ISticker sticker = product.getCatalogEntrySticker().get(0);
        assertEquals("PROMO", sticker.getStickerBiz());
        // no title2: the hook is the twitter description
        assertEquals("Le basique en coton", model.get("twitterDescription"));
    }

    @Test
    public void theColoursAndSizesOfAProductAreSentForThePage() throws Exception {
        JsonNode colours = json(mockMvc.perform(get("/catalogEntry.html").param("action", "dataFromAjax").param("ceId", "101")
                .param("catalogId", "1").param("referer", ""))).get("attributes");
        assertEquals("Blanc", colours.get(0).get("colorValue").getTextValue());
        assertEquals("[\"/catalog/top-ava-blanc-fp-1.png\"]", colours.get(0).get("pictureUrl").toString());
        JsonNode black = colours.get(1);
        assertEquals("Noir", black.get("colorValue").getTextValue());
        JsonNode sku = black.get("dataSku").get(0);
        assertEquals(1011, sku.get("skuId").getLongValue());
        assertEquals("Taille unique", sku.get("sizeValue").getTextValue());
        assertEquals("24.9", sku.get("tariff").asText());
        assertEquals("29.9", sku.get("offerTariff").asText());
        assertTrue(sku.get("stock").getBooleanValue());
        // a product without colours has none
        mockMvc.perform(get("/catalogEntry.html").param("action", "dataFromAjax").param("ceId", "100").param("catalogId", "1")
                .param("referer", "")).andExpect(content().string("{}"));
    }

    @Test
    public void aBundleShowsItsProductsInStock() throws Exception {
        Map<String, Object> model = mockMvc.perform(get("/catalogEntry.html").param("ceId", "103"))
                .andExpect(view().name("merchandising/bundleCatalogEntry")).andReturn().getModelAndView().getModel();
        List<?> children = (List<?>) model.get("ceChildrenList");
        assertEquals(2, children.size());
        ICatalogEntry second = ((CatalogEntryDisplayBean) children.get(1)).getCatalogEntry();
        assertEquals(Long.valueOf(101), second.getCatalogEntryId());
        // the Top Ava, second in the bundle, is sold by colour
        assertTrue(((Map<?, ?>) model.get("listeTextileProduct")).containsKey(1));
        // a bundle has no price of its own
        assertNull(((CatalogEntryDisplayBean) model.get("ceDisplay")).getCatalogEntryPrice());
    }

    @Test
    public void aBundleComponentWithoutPageIsLeftOutOfTheProducts() throws Exception {
        // bundle 104, which holds the sold out Foulard Léa, put first in bundle 103
        CatalogEntryDisplayBean bundle = catalogEntryAction.getCatalogEntryDisplayBean(103L, 1L, 1L, 1L);
        Composition nested = new Composition();
        nested.setCatalogEntry(catalogService.getCatalogEntry(104L, 1L, 1L, true));
        nested.setQuantity(1);
        List<IComposition> components = new ArrayList<IComposition>(bundle.getChild());
        components.add(0, nested);
        bundle.setChild(components);
        List<CatalogEntryDisplayBean> children = new ArrayList<CatalogEntryDisplayBean>();
        Map<Integer, Map<String, String>> textile = new HashMap<Integer, Map<String, String>>();
        catalogEntryAction.setChildrenDataMapForBundle(children, textile, bundle, 1L, 1L, 1L);
        assertEquals(2, children.size());
        // the Top Ava keeps its place in the list
        assertTrue(textile.containsKey(1));
    }

    @Test
    public void aSkuShowsItsPriceWithTheDescriptionOfItsProduct() throws Exception {
        CatalogEntryDisplayBean sku = (CatalogEntryDisplayBean) mockMvc.perform(get("/catalogEntry.html").param("ceId", "1011"))
                .andExpect(view().name("merchandising/catalogEntry")).andReturn().getModelAndView().getModel().get("ceDisplay");
        assertEquals(new BigDecimal("24.90"), sku.getCatalogEntryPrice().getPrice());
        // described by its colour, whose pictures it shows
        assertEquals("Top Ava noir", sku.getCatalogEntryDescription().getTitle1());
        assertEquals("['/catalog/top-ava-noir-fp-1.png']", sku.getPicturesPath());
        // its own attributes (size, colour) over those of its colour
        assertEquals("[1, 2]", new java.util.TreeSet<Long>(sku.getAttributesKeys()).toString());
    }

    @Test
    public void anEntryWithoutPageLeadsToTheNoResultPage() throws Exception {
        mockMvc.perform(get("/catalogEntry.html").param("ceId", "999")).andExpect(redirectedUrl("noMatchingResult.html?cas=3"));
        // bundle 104 holds the Foulard Léa, sold out
        mockMvc.perform(get("/catalogEntry.html").param("ceId", "104")).andExpect(redirectedUrl("noMatchingResult.html?cas=3"));
    }

    @Test
    public void theNeighboursOfAProductFollowTheSearch() throws Exception {
        // the products of the catalogue around the Robe Lina, as the search orders them, at their rewritten address
        JsonNode neighbours = json(mockMvc.perform(get("/catalogEntry.html").param("action", "neighbors").param("ceId", "100")
                .param("catalogId", "1").param("referer", "~")));
        assertEquals(2, neighbours.size());
        assertTrue(neighbours.toString(), neighbours.get(0).getTextValue().endsWith(".r.html?catalogId=1")
                || neighbours.get(1).getTextValue().endsWith(".r.html?catalogId=1"));
    }

    private static JsonNode json(ResultActions result) throws Exception {
        return new ObjectMapper().readTree(result.andReturn().getResponse().getContentAsString());
    }
}
