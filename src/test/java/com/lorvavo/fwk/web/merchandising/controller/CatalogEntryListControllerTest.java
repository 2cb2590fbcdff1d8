/*
 * Sends requests to /catalogEntryList.html through the inherited mockMvc and checks the model the
 * list controller fills: category, page title, facet result, breadcrumb, rewritten links and
 * filter state. Most tests go through the list helper, which asks for one page by a single
 * parameter and requires the merchandising/catalogEntryList view. The filter tests first read the
 * unfiltered facet result and build their f parameter from it, so they depend on no fixed facet
 * value. The remaining tests check the redirect for an unpublished category and the 404 for an
 * unknown one.
 */
package com.lorvavo.fwk.web.merchandising.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.lorvavo.fwk.catalog.entity.ICategory;
import com.lorvavo.fwk.search.bean.IFacet;
import com.lorvavo.fwk.search.bean.IFacetContext;
import com.lorvavo.fwk.search.bean.IFacetResult;
import com.lorvavo.fwk.search.bean.IRange;
import com.lorvavo.fwk.web.AbstractShopWebTest;
import com.lorvavo.fwk.web.merchandising.bean.ListPageDisplayBean;
import com.lorvavo.fwk.web.merchandising.entity.Breadcrumb;
import com.lorvavo.fwk.web.merchandising.entity.Filter;

/**
 * The list pages: a category, a category with facet filters and the catalogue, searched in the
 * products that the search server holds (the Solr of 021_search), described by the catalogue's rows.
 */
public class CatalogEntryListControllerTest extends AbstractShopWebTest {

    @Test
    public void aCategoryListsItsProductsWithItsFacets() throws Exception {
        // A category page is asked for by categoryId alone, with no filter or sort.
        Map<String, Object> model = list("categoryId", "11");
        assertEquals(Long.valueOf(11), ((ICategory) model.get("category")).getCategoryId());
        // The title is a map read under the key 1L.
        assertEquals("Robes", ((ListPageDisplayBean) model.get("listPageDB")).getTitle().get(1L));
        IFacetResult result = (IFacetResult) model.get("facetResult");
        assertTrue(result.getIds().contains(100L));
        // the category path taken from the category facet
        List<?> breadcrumb = (List<?>) model.get("breadcrumb");
        // The last breadcrumb entry is the category itself, so it must carry that category's
        // label.
        assertEquals("Robes", ((Breadcrumb) breadcrumb.get(breadcrumb.size() - 1)).getLibelle());
        // the links of the page, rewritten (db/004_catalog's rows of url_url)
        assertEquals("/femme/robes.r.html?page=", model.get("urlRewritePage"));
        // No f or sort parameter was sent, so the model reports no parameters for the links to
        // carry.
        assertFalse((Boolean) model.get("hasParam"));
    }

    @Test
    public void aFacetValueFiltersTheCategory() throws Exception {
        // The unfiltered result gives both a facet value to filter on and the count that the
        // filtered result must not exceed.
        IFacetResult all = (IFacetResult) list("categoryId", "10").get("facetResult");
        String filter = null;
        for (IFacet facet : all.getFacets()) {
            // The hids facet is skipped, and so is any facet with no values; the first other facet
            // supplies the filter, e.g. a first value id 21 in facet att_2 gives "att_2:21".
            if (!"hids".equals(facet.getFieldName()) && facet.getValueCount() > 0) {
                filter = facet.getFieldName() + ":" + facet.getValues().get(0).getId();
                break;
            }
        }
        // Fails with a message if category 10 offers no usable facet, rather than with a
        // NullPointerException at the substring call below.
        assertNotNull("a facet with values in category 10", filter);
        Map<String, Object> model = mockMvc.perform(get("/catalogEntryList.html").param("categoryId", "10").param("f", filter))
                .andExpect(view().name("merchandising/catalogEntryList")).andReturn().getModelAndView().getModel();
        IFacetResult filtered = (IFacetResult) model.get("facetResult");
        // The filter must keep at least one product and cannot add any.
        assertTrue(filtered.getNumFound() > 0 && filtered.getNumFound() <= all.getNumFound());
        // the filter can be removed from the page, and is kept in the links
        List<?> filters = (List<?>) model.get("filters");
        // The flag is OR-ed over every filter, so the filter passes if any entry's field matches
        // the part of the filter before its colon.
        boolean shown = false;
        for (Object f : filters) {
            shown |= ((Filter) f).getField().equals(filter.substring(0, filter.indexOf(':')));
        }
        assertTrue(shown);
        assertTrue(((String) model.get("filtersParam")).contains("f=" + filter));
        assertTrue((Boolean) model.get("hasParam"));
    }

    @Test
    public void aPriceRangeFiltersTheCategory() throws Exception {
        // the list page links each price range by its facet query (f=price:[0 TO 30])
        IFacetResult all = (IFacetResult) list("categoryId", "10").get("facetResult");
        // The first price range of the unfiltered result, whose facet query is sent unchanged as
        // the f parameter.
        IRange range = all.getFacet("price").getRanges().get(0);
        IFacetResult filtered = (IFacetResult) mockMvc.perform(get("/catalogEntryList.html").param("categoryId", "10")
                .param("f", range.getFacetQuery())).andReturn().getModelAndView().getModel().get("facetResult");
        // The filtered result must hold exactly the number of products that the range announced.
        assertEquals(range.getCount().longValue(), filtered.getNumFound());
        // Strictly fewer, so category 10 must hold products outside this first range.
        assertTrue(filtered.getNumFound() < all.getNumFound());
        // The same range is flagged as selected in the filtered result.
        assertTrue(filtered.getFacet("price").getRanges().get(0).isSelected());
    }

    @Test
    public void theCatalogueListsAllItsProducts() throws Exception {
        // The whole catalogue is asked for by catalogId, so no category is put in the model.
        Map<String, Object> model = list("catalogId", "1");
        assertEquals("Lorvavo", ((ListPageDisplayBean) model.get("listPageDB")).getTitle().get(1L));
        assertNull(model.get("category"));
        IFacetResult result = (IFacetResult) model.get("facetResult");
        assertTrue(result.getIds().contains(100L) && result.getIds().contains(102L));
        // the default catalogue is left out of the links
        assertFalse((Boolean) model.get("withCatalogId"));
        // a sort given as field:order is kept
        IFacetContext context = (IFacetContext) mockMvc.perform(get("/catalogEntryList.html").param("catalogId", "1")
                .param("sort", "price:desc")).andReturn().getModelAndView().getModel().get("facetContext");
        // The sort parameter "price:desc" is split at its colon; the field part becomes the first
        // sort field.
        assertEquals("price", context.getSortFields().get(0).getFieldName());
    }

    @Test
    public void theBoutiqueListsItsProductsFromItsOwnIndex() throws Exception {
        // catalogue 2, a boutique: the Top Ava of its category 30, at the price of its product page
        Map<String, Object> model = mockMvc.perform(get("/catalogEntryList.html").param("catalogId", "2"))
                .andExpect(view().name("merchandising/boutiqueEntryList")).andReturn().getModelAndView().getModel();
        // The boutique page uses its own view name and reads catalogue 2's products, here only
        // 101.
        IFacetResult result = (IFacetResult) model.get("facetResult");
        assertEquals("[101]", result.getIds().toString());
        // The price in the search document is a Double, compared with a tolerance of 0.001.
        assertEquals(24.90, (Double) result.getDocs().get(0).get("price"), 0.001);
        assertEquals("Été", result.getFacet("hids").getValues().get(0).getValue());
    }

    @Test
    public void anUnpublishedCategoryLeadsToThePublishedOneAbove() throws Exception {
        // category 13 (Archives) is not published: its parent 10 (Femme) is shown at its own address
        mockMvc.perform(get("/catalogEntryList.html").param("categoryId", "13")).andExpect(redirectedUrl("/femme.r.html"));
    }

    /**
     * The range matches no product, yet the redirect still goes to the parent category and carries
     * the f parameter unchanged in its address.
     */
    @Test
    public void anUnpublishedCategoryWithNoProductForTheFilterLeadsToThePublishedOneAbove() throws Exception {
        mockMvc.perform(get("/catalogEntryList.html").param("categoryId", "13").param("f", "price:[9000 TO 9999]"))
                .andExpect(redirectedUrl("/femme.r.html?f=price:[9000 TO 9999]"));
    }

    @Test
    public void anUnknownCategoryIsNotFound() throws Exception {
        // An unknown category id gives a 404 rather than a redirect.
        mockMvc.perform(get("/catalogEntryList.html").param("categoryId", "999")).andExpect(status().isNotFound());
    }

    /**
     * Requests a list page by one parameter, requires the catalogEntryList view and returns its
     * model.
     */
    private Map<String, Object> list(String parameter, String value) throws Exception {
        return mockMvc.perform(get("/catalogEntryList.html").param(parameter, value))
                .andExpect(view().name("merchandising/catalogEntryList")).andReturn().getModelAndView().getModel();
    }
}
