/*
 * Checks the sitemap controller at /sitemap.html, where the action parameter chooses the output:
 * the XML indexes of catalogues and universes, the URL sets of categories, products and shops, or
 * the HTML sitemap model. The helper xml always sends i18n fr_FR plus name and value pairs and
 * returns the raw body. The helper locations pulls out every loc text in document order, so one
 * string checks both which URLs appear and their order. The expected host is localhost, the
 * default server name of a MockMvc request. A malformed language code ends in a
 * ControllerException, and an unknown well-formed one gives an empty index.
 */
package com.lorvavo.fwk.web.common.controller;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.web.util.NestedServletException;

import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.web.AbstractShopWebTest;
import com.lorvavo.fwk.web.schema.CatalogType;
import com.lorvavo.fwk.web.schema.SitemapsHtml;

/**
 * The sitemaps: the XML index of the catalogues and of the universes, the categories of a catalogue and
 * the products of a universe, written by the JAXB classes of web.schema; the HTML sitemap.
 */
public class SitemapControllerTest extends AbstractShopWebTest {

    @Test
    public void theCataloguesIndexNamesTheSitemapOfEachCatalogue() throws Exception {
        String xml = xml("action", "sitemapIndexCatalogs");
        // The failure message is the whole body, so a wrong start shows what was written instead.
        assertTrue(xml, xml.startsWith("<?xml"));
        // catalogue 1 and the boutique 2 of store 1, then the index of the universes
        assertEquals("[http://localhost/sitemapCategories_fr_FR_1_1.xml, http://localhost/sitemapCategories_fr_FR_1_2.xml, "
                + "http://localhost/sitemapIndexUnivers_fr_FR.xml]", locations(xml));
    }

    @Test
    public void theCategoriesOfACatalogueComeDeepestFirstWithTheirPriority() throws Exception {
        // No catalogue or category is sent. Within each universe, its subcategories come first and
        // the universe follows them: robes and tops, then femme; then chemises, then homme.
        String xml = xml("action", "sitemapCategories");
        // the unpublished category 13 is left out; a universe is worth 0.9, a category under it 0.8
        assertEquals("[http://localhost/femme/robes.r.html, http://localhost/femme/tops.r.html, http://localhost/femme.r.html, "
                + "http://localhost/homme/chemises.r.html, http://localhost/homme.r.html]", locations(xml));
        // lastmod follows loc directly, so these contains checks hold only while the XML is
        // written without indentation.
        assertTrue(xml, xml.contains("<loc>http://localhost/femme.r.html</loc><lastmod>"));
        assertTrue(xml, xml.contains("<changefreq>daily</changefreq><priority>0.9</priority>"));
        assertTrue(xml, xml.contains("<changefreq>daily</changefreq><priority>0.8</priority>"));
    }

    @Test
    public void theUniversesIndexNamesTheUniversesThatHoldProducts() throws Exception {
        // Each sitemap file is named by language, store and universe id; for example, _fr_FR_1_10
        // is store 1, universe 10.
        assertEquals("[http://localhost/sitemapCatalogEntries_fr_FR_1_10.xml, http://localhost/sitemapCatalogEntries_fr_FR_1_20.xml, "
                + "http://localhost/sitemapCatalogEntries_fr_FR_1_30.xml]", locations(xml("action", "sitemapIndexUnivers")));
    }

    /**
     * The second request checks that store 2 gives a body with no url element at all.
     */
    @Test
    public void theProductsOfAUniverseComeFromItsCategories() throws Exception {
        // the products of Robes and Tops, then the bundle placed in Femme itself
        assertEquals("[http://localhost/robe-lina.r.html, http://localhost/top-ava.r.html, http://localhost/ensemble-lina-ava.r.html]",
                locations(xml("action", "sitemapCatalogEntries", "categoryId", "10", "storeId", "1")));
        // a universe of another store has none
        mockMvc.perform(get("/sitemap.html").param("action", "sitemapCatalogEntries").param("i18n", "fr_FR").param("categoryId", "10")
                .param("storeId", "2")).andExpect(content().string(not(containsString("<url>"))));
    }

    @Test
    public void theShopsOfABrandGiveTheirUrlInTheLanguage() throws Exception {
        // shop 4 is of the outlet brand 2
        assertEquals("[http://localhost/magasin/lorvavo-paris-rivoli.r.html, http://localhost/magasin/lorvavo-versailles.r.html, "
                + "http://localhost/magasin/lorvavo-lyon-part-dieu.r.html]", locations(xml("action", "sitemapShops", "brandId", "1")));
        // xml cannot be reused here because it always sends fr_FR. With en_GB, the path takes the
        // /en/ prefix and shop instead of magasin, and the order of the shops stays the same.
        assertEquals("[http://localhost/en/shop/lorvavo-paris-rivoli.r.html, http://localhost/en/shop/lorvavo-versailles.r.html, "
                + "http://localhost/en/shop/lorvavo-lyon-part-dieu.r.html]", locations(mockMvc.perform(get("/sitemap.html")
                .param("action", "sitemapShops").param("i18n", "en_GB").param("brandId", "1")).andReturn().getResponse().getContentAsString()));
    }

    @Test
    public void aLanguageNotWrittenAsXxUnderscoreXxIsRefused() throws Exception {
        try {
            // DispatcherServlet wraps the controller's exception in a NestedServletException,
            // which perform rethrows. fail runs only if nothing was thrown.
            mockMvc.perform(get("/sitemap.html").param("action", "sitemapIndexCatalogs").param("i18n", "fr"));
            fail("fr is not a language of the form fr_FR");
        } catch (NestedServletException e) {
            assertTrue(e.getCause() instanceof ControllerException);
        }
    }

    @Test
    public void anUnknownLanguageGivesAnEmptyIndex() throws Exception {
        // An index with no entries is marshalled as the self-closing element.
        mockMvc.perform(get("/sitemap.html").param("action", "sitemapIndexCatalogs").param("i18n", "xx_XX"))
                .andExpect(content().string(containsString("<sitemapindex/>")));
    }

    @Test
    public void theHtmlSitemapShowsTheCategoriesOfEachCatalogue() throws Exception {
        // The HTML sitemap is rendered by a view, so the JAXB tree is read from the html model
        // attribute rather than from the body. No i18n is sent here, yet codeIso is fr_FR.
        SitemapsHtml html = (SitemapsHtml) mockMvc.perform(get("/sitemap.html").param("action", "sitemapHtml"))
                .andExpect(view().name("common/sitemap")).andExpect(model().attribute("codeIso", "fr_FR")).andReturn().getModelAndView()
                .getModel().get("html");
        List<CatalogType> catalogs = html.getSitemapCatalog().getCatalog();
        assertEquals("Lorvavo", catalogs.get(0).getTitre());
        assertEquals("Femme", catalogs.get(0).getCategorie().get(0).getTitre());
        // Categories nest: the first universe's first subcategory is Robes, with its rewritten
        // address.
        assertEquals("http://localhost/femme/robes.r.html", catalogs.get(0).getCategorie().get(0).getCategorie().get(0).getHref());
        // The second catalogue is the boutique; its title keeps the accented É.
        assertEquals("Boutique Été", catalogs.get(1).getTitre());
    }

    /**
     * parameters is read as name and value pairs. An odd count fails with an
     * ArrayIndexOutOfBoundsException when the loop reads parameters[i + 1].
     */
    private String xml(String... parameters) throws Exception {
        org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder request = get("/sitemap.html").param("i18n", "fr_FR");
        for (int i = 0; i < parameters.length; i += 2) {
            request.param(parameters[i], parameters[i + 1]);
        }
        return mockMvc.perform(request).andReturn().getResponse().getContentAsString();
    }

    /**
     * Finds each opening loc tag and reads up to the next closing tag. For example, in
     * "<url><loc>a</loc>" the tag starts at 5, so the text is substring(10, 11), which is "a". A
     * body without loc gives "[]".
     */
    private static String locations(String xml) {
        List<String> locations = new ArrayList<String>();
        int start = xml.indexOf("<loc>");
        while (start >= 0) {
            locations.add(xml.substring(start + 5, xml.indexOf("</loc>", start)));
            // The next search starts one character past the current tag, so the same tag is not
            // found again.
            start = xml.indexOf("<loc>", start + 1);
        }
        return locations.toString();
    }
}
