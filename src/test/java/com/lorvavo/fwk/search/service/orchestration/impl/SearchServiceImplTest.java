/*
 * Checks the search service against the demo Solr cores and the index settings in the database.
 * Each test builds an initial FacetContext for a collection and two ids, runs it through the
 * service, and compares what comes back: sort orders, hit ids, facet ranges, neighbours or errors.
 * The range test inserts a sea_range row through JDBC and deletes it in a finally block. It
 * invalidates the cached index before the query and again after the delete, so that neither this
 * test nor a later one reads a stale index. Redirect words are looked up by word and two ids.
 */
package com.lorvavo.fwk.search.service.orchestration.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.search.bean.IFacet;
import com.lorvavo.fwk.search.bean.IFacetResult;
import com.lorvavo.fwk.search.bean.INeighborDoc;
import com.lorvavo.fwk.search.bean.IRange;
import com.lorvavo.fwk.search.bean.impl.FacetContext;
import com.lorvavo.fwk.search.entity.Index;
import com.lorvavo.fwk.search.enumeration.ActiveSearchComponent;
import com.lorvavo.fwk.search.enumeration.CollectionType;
import com.lorvavo.fwk.search.service.orchestration.ISearchService;
import com.lorvavo.fwk.web.AbstractShopWebTest;

/**
 * The index settings of db/021_search (page size, default sort by location, redirect words) as the search
 * service applies them to the demo cores.
 */
public class SearchServiceImplTest extends AbstractShopWebTest {

    @Autowired
    private ISearchService searchService;

    @Autowired
    private ICacheService cacheService;

    @Autowired
    private DataSource dataSource;

    @Test
    public void defaultSortDependsOnWhetherTheRequestHasKeywords() throws Exception {
        FacetContext listing = (FacetContext) searchService.getInitialContext(CollectionType.Produit, 1L, 1L);
        IFacetResult all = searchService.execute(listing);
        // The orders are read after execute, so they are the ones the run applied: with no
        // keywords, the name sort in ascending order.
        assertEquals("[name_sort:asc]", orders(listing));
        // The four demo products in name order. The neighbour test below depends on this exact
        // order.
        assertEquals("[102, 103, 100, 101]", all.getIds().toString());
        // The page size of 12 comes from the index settings, because the context never set one.
        assertEquals(Integer.valueOf(12), listing.getPageSize());

        FacetContext search = (FacetContext) searchService.getInitialContext(CollectionType.Produit, 1L, 1L);
        // Keywords switch the default sort to relevance score, highest first.
        search.setKeywords("robe", ActiveSearchComponent.NONE);
        searchService.execute(search);
        assertEquals("[score:desc]", orders(search));
    }

    @Test
    public void aRangeWithoutEndCountsFromItsStart() throws Exception {
        // a price range of the products from 50 EUR up, with no end: the Robe Lina (59.90)
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        FacetContext listing = (FacetContext) searchService.getInitialContext(CollectionType.Produit, 1L, 1L);
        // Facet 4 gets a range with a NULL end at position 4. The finally block deletes it by the
        // same id.
        jdbc.update("INSERT INTO sea_range (range_id, facet_id, start_value, end_value, wording, position) VALUES (990001, 4, 50, NULL, 'Dès 50 €', 4)");
        try {
            // The index settings are cached under a key derived from the context. Without this
            // invalidation the service would not see the new row.
            cacheService.invalidateKey(Index.getKeyByContext(listing), false);
            IFacet price = searchService.execute(listing).getFacet("price");
            // With position 4 the new range is expected to be the last in the list.
            IRange from50 = price.getRanges().get(price.getRanges().size() - 1);
            // The NULL end becomes "*", so the range is open above 50.
            assertEquals("price:[50 TO *]", from50.getFacetQuery());
            assertEquals(Integer.valueOf(1), from50.getCount());
        } finally {
            jdbc.update("DELETE FROM sea_range WHERE range_id = 990001");
            // Without this second invalidation, the deleted range would stay cached for the tests
            // that follow.
            cacheService.invalidateKey(Index.getKeyByContext(listing), false);
        }
    }

    @Test
    public void lastHitAloneOnItsPageKeepsItsPreviousNeighbour() throws Exception {
        // Listing order 102, 103, 100, 101: with 3 per page, 101 opens the second page.
        FacetContext listing = (FacetContext) searchService.getInitialContext(CollectionType.Produit, 1L, 1L);
        // With 3 hits per page and start 3, the request is on the second page, whose only hit is
        // 101.
        listing.setPageSize(3);
        listing.setStart(3);
        // 101 is the last hit, so it has no next id. Its previous id, 100, is taken from the page
        // before.
        INeighborDoc neighbors = searchService.getNeighbors(listing, 101L);
        assertEquals(Long.valueOf(100), neighbors.getPreviousId());
        assertNull(neighbors.getNextId());
    }

    @Test
    public void collectionWithoutIndexIsAServiceError() throws Exception {
        try {
            // Catalogue 99 has no index row, so execute is expected to throw ServiceException.
            searchService.execute(searchService.getInitialContext(CollectionType.Produit, 99L, 1L));
            fail("no index for catalogue 99");
        } catch (ServiceException expected) {
            // the index of the collection is read first
        }
    }

    @Test
    public void redirectWordsHoldForTheirStoreAndLanguageOnly() throws Exception {
        assertEquals("/catalogEntryList.html?categoryId=10", searchService.getUrlRedirectionForSearchWord("SOLDES", 1L, 1L));
        // The same word under another second id has no redirect.
        assertNull(searchService.getUrlRedirectionForSearchWord("soldes", 2L, 1L));
        assertEquals("/catalogEntryList.html?catalogId=1", searchService.getUrlRedirectionForSearchWord("nouveautés", 2L, 2L));
        // A word without a redirect gives null, not an empty string.
        assertNull(searchService.getUrlRedirectionForSearchWord("robe", 1L, 1L));
    }

    /**
     * Formats the orders as "[field:order, ...]". The separator is added only when the builder
     * already holds more than "[". One order of name_sort asc gives "[name_sort:asc]".
     */
    private static String orders(FacetContext context) {
        StringBuilder sb = new StringBuilder("[");
        for (com.lorvavo.fwk.search.bean.impl.FieldOrder order : context.getFieldOrdersContext()) {
            sb.append(sb.length() > 1 ? ", " : "").append(order.getFieldName()).append(':').append(order.getOrder());
        }
        return sb.append(']').toString();
    }
}
