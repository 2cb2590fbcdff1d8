/*
 * Sends /search.html requests through mockMvc to the test Solr server and checks what the search
 * controller returns. Depending on the text, this is the product search view, the did-you-mean
 * view, the content search view, a redirect, or, for the term parameter, a JSON array of
 * suggestions. The model checks cover facetResult (ids, facets, ranges), the bannerResult map of
 * collections, the breadcrumb and the active filters. The private helpers turn ids, facet values,
 * ranges and filters into strings so that assertions compare list toString output. sorted works on
 * a copy, so tests that ignore relevance order stay stable without reordering the model's list.
 */
package com.lorvavo.fwk.web.merchandising.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.test.web.servlet.MvcResult;

import com.lorvavo.fwk.search.bean.IFacet;
import com.lorvavo.fwk.search.bean.IFacetResult;
import com.lorvavo.fwk.search.bean.IFacetValue;
import com.lorvavo.fwk.search.bean.IRange;
import com.lorvavo.fwk.search.enumeration.CollectionType;
import com.lorvavo.fwk.web.AbstractShopWebTest;
import com.lorvavo.fwk.web.merchandising.entity.Breadcrumb;
import com.lorvavo.fwk.web.merchandising.entity.Filter;
import com.lorvavo.fwk.web.search.bean.SearchFullResponseDisplayBean;

/**
 * The search box on the demo catalogue, through the Solr server of the tests
 * (SolrTestServer): products, facets and filters, did-you-mean, redirect words, pages of the journal,
 * suggestions.
 */
public class SearchControllerTest extends AbstractShopWebTest {

    @Test
    public void searchListsTheProductsOfTheWordsWithTheirFacets() throws Exception {
        // Two products match "coton"; the request must succeed with the product search view.
        MvcResult mvc = mockMvc.perform(get("/search.html").param("text", "coton")).andExpect(status().isOk())
                .andExpect(view().name("merchandising/catalogEntrySearch")).andReturn();
        IFacetResult result = (IFacetResult) mvc.getModelAndView().getModel().get("facetResult");
        assertEquals(2, result.getNumFound());
        // Ids are sorted because relevance order is not the point here; the sort test checks
        // order.
        assertEquals("[101, 102]", sorted(result.getIds()));
        // The category tree: Femme (1) holds Tops (1), Homme (1) holds Chemises (1).
        IFacetValue femme = result.getFacet("hids").getValues().get(0);
        assertEquals("Femme", femme.getValue());
        assertEquals(Long.valueOf(1), femme.getCount());
        assertEquals("[Tops]", values(femme.getChilds()));
        assertEquals("[Chemises]", values(result.getFacet("hids").getValues().get(1).getChilds()));
        // The colours of the two products (attribute 2, alphabetical) and the price ranges that hold some.
        assertEquals("[Blanc, Bleu, Noir]", values(result.getFacet("att_2").getValues()));
        // Each range is printed as its wording and count; the only ranges listed are the two that
        // hold one product each.
        assertEquals("[Moins de 30 € 1, De 30 à 50 € 1]", ranges(result.getFacet("price")));
        Map<CollectionType, List<SearchFullResponseDisplayBean>> banner = banner(mvc);
        // The product collection in the banner reports both hits and is the selected one.
        assertEquals(Long.valueOf(2), banner.get(CollectionType.Produit).get(0).getNumResults());
        assertTrue(banner.get(CollectionType.Produit).get(0).getSelected());
    }

    @Test
    public void filtersKeepTheCountsOfTheirOwnFacetAndNarrowTheOthers() throws Exception {
        // A price filter for the range under 30 is added to the same search.
        MvcResult mvc = mockMvc.perform(get("/search.html").param("text", "coton").param("f", "price:[0 TO 30]"))
                .andExpect(view().name("merchandising/catalogEntrySearch")).andReturn();
        IFacetResult result = (IFacetResult) mvc.getModelAndView().getModel().get("facetResult");
        assertEquals("[101]", sorted(result.getIds()));
        IFacet price = result.getFacet("price");
        // The price facet keeps its unfiltered counts, so the shopper can still switch range.
        assertEquals("[Moins de 30 € 1, De 30 à 50 € 1]", ranges(price));
        assertTrue(price.getRanges().get(0).isSelected());
        assertFalse(price.getRanges().get(1).isSelected());
        // The colour facet is narrowed to the colours of the one product left, 101.
        assertEquals("[Blanc, Noir]", values(result.getFacet("att_2").getValues()));
        // The active filter is shown under the label of its range.
        assertTrue(filterValues(mvc).contains("Moins de 30 €"));

        // Filtering on a colour value id also leaves only 101, and that value comes first and is
        // flagged selected.
        IFacetResult white = (IFacetResult) mockMvc.perform(get("/search.html").param("text", "coton").param("f", "att_2:21"))
                .andReturn().getModelAndView().getModel().get("facetResult");
        assertEquals("[101]", sorted(white.getIds()));
        assertTrue(white.getFacet("att_2").getValues().get(0).isSelected());
    }

    @Test
    public void categoryRestrictsTheSearchAndGivesTheBreadcrumb() throws Exception {
        MvcResult mvc = mockMvc.perform(get("/search.html").param("text", "coton").param("categoryId", "12"))
                .andExpect(view().name("merchandising/catalogEntrySearch")).andReturn();
        IFacetResult result = (IFacetResult) mvc.getModelAndView().getModel().get("facetResult");
        // categoryId 12 restricts the hits to 101.
        assertEquals("[101]", sorted(result.getIds()));
        @SuppressWarnings("unchecked")
        List<Breadcrumb> breadcrumb = (List<Breadcrumb>) mvc.getModelAndView().getModel().get("breadcrumb");
        List<String> labels = new ArrayList<>();
        for (Breadcrumb crumb : breadcrumb) {
            labels.add(crumb.getLibelle());
        }
        // The breadcrumb runs from the top category down to the requested one.
        assertEquals("[Femme, Tops]", labels.toString());
    }

    @Test
    public void sortOfTheRequestWinsOverTheRelevance() throws Exception {
        IFacetResult result = (IFacetResult) mockMvc.perform(get("/search.html").param("text", "coton").param("sort", "price:desc"))
                .andReturn().getModelAndView().getModel().get("facetResult");
        // Ids are compared unsorted here, since their order is what the sort parameter sets.
        assertEquals("[102, 101]", result.getIds().toString());
        result = (IFacetResult) mockMvc.perform(get("/search.html").param("text", "coton").param("sort", "price:asc"))
                .andReturn().getModelAndView().getModel().get("facetResult");
        assertEquals("[101, 102]", result.getIds().toString());
    }

    @Test
    public void misspeltWordsGiveDidYouMeanAndUnknownOnesTheNoResultPage() throws Exception {
        // "rbe" finds nothing but has a spelling suggestion, so the did-you-mean view is shown
        // with zero hits.
        MvcResult mvc = mockMvc.perform(get("/search.html").param("text", "rbe"))
                .andExpect(view().name("merchandising/didYouMean")).andReturn();
        IFacetResult result = (IFacetResult) mvc.getModelAndView().getModel().get("facetResult");
        assertEquals(0, result.getNumFound());
        assertEquals("robe", result.getSpellCheckWord());

        // With neither hits nor a suggestion, the request is redirected to no-result case 2.
        mockMvc.perform(get("/search.html").param("text", "xqzw")).andExpect(redirectedUrl("noMatchingResult.html?cas=2"));
    }

    @Test
    public void redirectWordsLeadToTheirPageInTheirStoreAndLanguage() throws Exception {
        // A redirect word sends the request straight to its list page instead of searching.
        mockMvc.perform(get("/search.html").param("text", "Soldes")).andExpect(redirectedUrl("/catalogEntryList.html?categoryId=10"));
        // Written without its accent, in capitals: still the word of every store and language.
        mockMvc.perform(get("/search.html").param("text", "NOUVEAUTES")).andExpect(redirectedUrl("/catalogEntryList.html?catalogId=1"));
        // With langId 2 the word leads to no redirect page and finds no product, so the request
        // ends on no-result case 2.
        mockMvc.perform(get("/search.html").param("text", "soldes").param("langId", "2"))
                .andExpect(redirectedUrl("noMatchingResult.html?cas=2"));
    }

    @Test
    public void searchUsesTheIndexOfTheLanguage() throws Exception {
        // langId 2 searches the English index, where "dress" finds 100 and the top category is
        // "Women".
        IFacetResult result = (IFacetResult) mockMvc.perform(get("/search.html").param("text", "dress").param("langId", "2"))
                .andExpect(view().name("merchandising/catalogEntrySearch")).andReturn().getModelAndView().getModel().get("facetResult");
        assertEquals("[100]", sorted(result.getIds()));
        assertEquals("Women", result.getFacet("hids").getValues().get(0).getValue());
    }

    @Test
    public void wordsOfTheJournalShowItsArticles() throws Exception {
        // "taille" matches journal content, so the content view is shown along with the search
        // address before rewriting.
        MvcResult mvc = mockMvc.perform(get("/search.html").param("text", "taille"))
                .andExpect(view().name("merchandising/contentSearch"))
                .andExpect(model().attribute("searchUrlNoRewrite", "/search.html?text=taille")).andReturn();
        IFacetResult result = (IFacetResult) mvc.getModelAndView().getModel().get("facetResult");
        assertEquals("[4]", result.getIds().toString());
        // The content collection of the banner is the selected one.
        SearchFullResponseDisplayBean journal = banner(mvc).get(CollectionType.Contenu).get(0);
        assertTrue(journal.getSelected());
        assertEquals("Le journal", journal.getDescription());

        // The products stay reachable from the banner.
        IFacetResult products = (IFacetResult) mockMvc.perform(get("/search.html").param("text", "chemise")
                .param("collectionTypeId", "1").param("collectionId", "1")).andExpect(view().name("merchandising/catalogEntrySearch"))
                .andReturn().getModelAndView().getModel().get("facetResult");
        // collectionTypeId 1 and collectionId 1 select the product collection, where "chemise"
        // finds 102.
        assertEquals("[102]", products.getIds().toString());
    }

    @Test
    public void suggestionsAreTheNamesThatStartWithTheTypedText() throws Exception {
        // A term request returns a JSON array of lower-case names; "CHE" matches regardless of
        // case.
        mockMvc.perform(get("/search.html").param("term", "CHE")).andExpect(status().isOk())
                .andExpect(content().string("[\"chemise oscar\",\"chemises\"]"));
        // A match at the start of any word counts, so "lin" also returns the bundle name.
        mockMvc.perform(get("/search.html").param("term", "lin")).andExpect(content().string("[\"ensemble lina et ava\",\"robe lina\"]"));
        // An empty term gives an empty body rather than an empty array.
        mockMvc.perform(get("/search.html").param("term", "")).andExpect(status().isOk()).andExpect(content().string(""));
    }

    /**
     * Sorts a copy so the model's list keeps its order.
     */
    private static String sorted(List<Long> ids) {
        List<Long> copy = new ArrayList<>(ids);
        java.util.Collections.sort(copy);
        return copy.toString();
    }

    private static String values(List<IFacetValue> values) {
        List<String> labels = new ArrayList<>();
        for (IFacetValue value : values) {
            labels.add(value.getValue());
        }
        return labels.toString();
    }

    /**
     * Prints each range as its wording followed by its count.
     */
    private static String ranges(IFacet facet) {
        List<String> labels = new ArrayList<>();
        for (IRange range : facet.getRanges()) {
            labels.add(range.getWording() + " " + range.getCount());
        }
        return labels.toString();
    }

    /**
     * Collects the label of each active filter from the model.
     */
    private static List<String> filterValues(MvcResult mvc) {
        @SuppressWarnings("unchecked")
        List<Filter> filters = (List<Filter>) mvc.getModelAndView().getModel().get("filters");
        List<String> labels = new ArrayList<>();
        for (Filter filter : filters) {
            labels.add(filter.getValue());
        }
        return labels;
    }

    @SuppressWarnings("unchecked")
    private static Map<CollectionType, List<SearchFullResponseDisplayBean>> banner(MvcResult mvc) {
        Map<CollectionType, List<SearchFullResponseDisplayBean>> banner =
                (Map<CollectionType, List<SearchFullResponseDisplayBean>>) mvc.getModelAndView().getModel().get("bannerResult");
        // Fails here with an assertion if the model lacks bannerResult, rather than with a
        // NullPointerException in the test that calls it.
        assertNotNull(banner);
        return banner;
    }
}
