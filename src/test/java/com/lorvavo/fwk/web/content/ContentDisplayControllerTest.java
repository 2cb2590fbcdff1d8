/*
 * Tests the content controller behind /content.html, whose action parameter picks the handler:
 * animations of an EMS transformed by their template, full content pages built into the model, and
 * an XML showcase of catalogue entries. Page requests are checked on the model the view receives
 * (html, meta, menu, breadcrumb), while animation and showcase requests are checked on the
 * response body. Bad input goes through assertControllerException, which expects the
 * ControllerException of the handler to surface from mockMvc. One test calls
 * ICategoryContentService directly to inspect the fusion XML it fills.
 */
package com.lorvavo.fwk.web.content;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.w3c.dom.Document;

import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.content.entity.IItem;
import com.lorvavo.fwk.content.entity.IMenuItem;
import com.lorvavo.fwk.content.entity.IMeta;
import com.lorvavo.fwk.content.enumeration.ItemType;
import com.lorvavo.fwk.content.service.business.ICategoryContentService;
import com.lorvavo.fwk.web.AbstractShopWebTest;

/**
 * Animations of an EMS and content pages (ContentDisplayController), on the shipped content data
 * (db/006_content/data.sql).
 */
public class ContentDisplayControllerTest extends AbstractShopWebTest {

    /**
     * Used only to call addElementsToXmlFusion directly, outside the controller.
     */
    @Autowired
    private ICategoryContentService categoryContentService;

    /**
     * Supplies the context passed along with the fusion document.
     */
    @Autowired
    private IAdminService adminService;

    /**
     * Every request goes to the same URL; only the action parameter selects the handler.
     */
    private static MockHttpServletRequestBuilder contentRequest(String action) {
        return get("/content.html").param("action", action);
    }

    /** The request fails with the ControllerException of the handler. */
    private void assertControllerException(MockHttpServletRequestBuilder request) throws Exception {
        // mockMvc rethrows a handler exception wrapped in another one, so the ControllerException
        // is looked for in the cause.
        try {
            mockMvc.perform(request);
            // fail throws an AssertionError, which the catch of Exception below does not take, so
            // a request that succeeds makes the test fail.
            fail("ControllerException expected");
        } catch (Exception e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof ControllerException);
        }
    }

    // ---------------------------------------------------------------- animations

    @Test
    public void animationOfAnEmsByNameIsTransformedWithItsTemplate() throws Exception {
        // Looked up by EMS name, the animation is rendered as HTML in UTF-8; the id attribute and
        // the link come from the animation data through its template.
        mockMvc.perform(contentRequest("getAnimationForEmsByEmsName").param("emsName", "LISTE_HAUT"))
                .andExpect(status().isOk())
                .andExpect(content().contentType("text/html; charset=UTF-8"))
                .andExpect(content().string(containsString("<div class=\"animation banniere\" id=\"animation-231\">")))
                .andExpect(content().string(containsString("<a href=\"/catalogEntryList.html?categoryId=10\">")))
                .andExpect(content().string(containsString("<span class=\"titre\">Soldes</span>")));
    }

    @Test
    public void animationOfAnEmsByIdIsInTheRequestedLanguage() throws Exception {
        // With langId 2 the banner shows its English title, Sale, where the French one reads
        // Soldes.
        mockMvc.perform(contentRequest("getAnimationForEmsByEmsId").param("emsId", "4").param("langId", "2"))
                .andExpect(status().isOk())
                .andExpect(content().string(containsString("<span class=\"titre\">Sale</span>")));
    }

    @Test
    public void animationOfAnEmsByAnimationName() throws Exception {
        // The animation is chosen by its name inside the EMS, and its link points at the product
        // page of entry 100.
        mockMvc.perform(contentRequest("getAnimationForEmsByEmsNameAnimationName").param("emsName", "HOME_DROITE")
                .param("animationName", "robe-lina"))
                .andExpect(status().isOk())
                .andExpect(content().string(containsString("id=\"animation-212\"")))
                .andExpect(content().string(containsString("<a href=\"/catalogEntry.html?ceId=100\">Voir la robe</a>")));
    }

    @Test
    public void animationOfAnEmsByAnimationIdIsShownWithoutDateOrSlotFilter() throws Exception {
        // 203 ended in 2021 and belongs to EMS 1: asked by id, it is transformed all the same.
        mockMvc.perform(contentRequest("getAnimationForEmsByEmsIdAnimationId").param("emsId", "2").param("animationId", "203"))
                .andExpect(status().isOk())
                .andExpect(content().string(containsString("id=\"animation-203\"")))
                .andExpect(content().string(containsString("No&euml;l 2021")));
    }

    @Test
    public void animationRequestsWithAnEmptyNameAreRejected() throws Exception {
        // An empty name reaches the handler and is refused there with a ControllerException,
        // unlike a parameter that is left out.
        assertControllerException(contentRequest("getAnimationForEmsByEmsName").param("emsName", ""));
        assertControllerException(contentRequest("getAnimationForEmsByEmsNameAnimationName").param("emsName", "HOME_DROITE")
                .param("animationName", ""));
        // A missing required parameter is refused by the binding.
        mockMvc.perform(contentRequest("getAnimationForEmsByEmsId")).andExpect(status().isBadRequest());
    }

    // ---------------------------------------------------------------- pages

    @Test
    public void pageOfACategoryWithItsMenuBreadcrumbAndSections() throws Exception {
        // A category page renders the contentDisplay view; the HTML is built beforehand and handed
        // over in the model under html.
        MvcResult result = mockMvc.perform(contentRequest("getPageContent").param("categoryId", "2"))
                .andExpect(status().isOk())
                .andExpect(view().name("content/contentDisplay"))
                .andReturn();
        String html = (String) result.getModelAndView().getModel().get("html");
        // the rubrique template inside the publication page
        assertThat(html, containsString("<div class=\"content-page\">"));
        assertThat(html, containsString("<h1>Conseils mode</h1>"));
        // sub-rubriques 3 and 5 (5 is out of the menu but still a sub-rubrique); article 2, not 3 (online in 2099)
        assertThat(html, containsString("categoryId=5&amp;langId=1\">Guide des tailles</a>"));
        assertThat(html, containsString("articleId=2&amp;langId=1\">Entretenir ses chemises</a>"));
        assertThat(html, not(containsString("2099")));

        // The meta entry gives the title and the rewritten URL of the category for the head of the
        // page.
        IMeta meta = (IMeta) result.getModelAndView().getModel().get("meta");
        assertEquals("Conseils mode", meta.getTitle());
        assertEquals("/conseils-mode.r.html", meta.getUrlRewrite());

        @SuppressWarnings("unchecked")
        List<IMenuItem> menu = (List<IMenuItem>) result.getModelAndView().getModel().get("menu");
        // roots 1 and 2; 4 is archived since 2021; under 2 only 3 (5 is out of the menu)
        assertEquals(2, menu.size());
        // Roots come in order, category 1 first, then Conseils mode with the one child it shows in
        // the menu.
        assertEquals(Long.valueOf(1), menu.get(0).getCategoryId());
        assertEquals("Conseils mode", menu.get(1).getTitle());
        assertEquals(1, menu.get(1).getMenuItems().size());
        assertEquals("Tendances", menu.get(1).getMenuItems().get(0).getTitle());
    }

    @Test
    public void aSubCategoryWithoutCodeTagLeavesItEmptyInTheFusionXml() throws Exception {
        // the sub-rubriques 3 and 5 of rubrique 2 have no code tag
        Document fusion = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        fusion.appendChild(fusion.createElement("fusion"));
        categoryContentService.addElementsToXmlFusion(2L, 1L, null, adminService.getContext(1L), fusion);
        // XPath evaluate returns the string value of the codeTag of sub-rubrique 3, which is empty
        // text here.
        assertEquals("", XPathFactory.newInstance().newXPath().evaluate("/fusion/subCategories/subCategory[@id='3']/codeTag", fusion));
    }

    @Test
    public void pageOfAnArticleShowsItsPublishedVersionUnderItsCategories() throws Exception {
        // An article page goes to the same view as a category page, with the text of its published
        // version.
        MvcResult result = mockMvc.perform(contentRequest("getPageContent").param("articleId", "1"))
                .andExpect(status().isOk())
                .andExpect(view().name("content/contentDisplay"))
                .andReturn();
        String html = (String) result.getModelAndView().getModel().get("html");
        assertThat(html, containsString("<h1>Bien choisir sa robe d'&eacute;t&eacute;</h1>"));
        assertThat(html, containsString("<p>Le lin et le coton laissent respirer la peau.</p>"));
        // No text of the draft version appears in the page.
        assertThat(html, not(containsString("Brouillon")));

        @SuppressWarnings("unchecked")
        List<IItem> breadcrumb = (List<IItem>) result.getModelAndView().getModel().get("breadcrumb");
        // The breadcrumb runs from the top category down: two categories, then the article itself,
        // whose rewritten URL ends in .a.html.
        assertEquals(3, breadcrumb.size());
        assertEquals("Conseils mode", breadcrumb.get(0).getTitle());
        assertEquals("Tendances", breadcrumb.get(1).getTitle());
        assertEquals(ItemType.ARTICLE, breadcrumb.get(2).getType());
        assertEquals("/bien-choisir-sa-robe.a.html", breadcrumb.get(2).getUrlRewrite());
    }

    @Test
    public void pageOfAPublicationIsThatOfItsFirstCategoryInTheLanguage() throws Exception {
        // A publication page shows its first category, here in English; a link to the French
        // version carries langId 1.
        MvcResult result = mockMvc.perform(contentRequest("getPageContent").param("publicationId", "1").param("langId", "2"))
                .andExpect(status().isOk())
                .andReturn();
        String html = (String) result.getModelAndView().getModel().get("html");
        assertThat(html, containsString("<h1>The journal</h1>"));
        assertThat(html, containsString("<a href=\"/content.html?action=getPageContent&amp;categoryId=1&amp;langId=1\">Fran&ccedil;ais</a>"));
        // Unlike category and article pages, the publication page puts no breadcrumb in the model.
        assertNull(result.getModelAndView().getModel().get("breadcrumb"));
        assertEquals("The journal", ((IMeta) result.getModelAndView().getModel().get("meta")).getTitle());
    }

    @Test
    public void pagesOutOfTheirDatesOrLanguageOrWithoutIdAreRejected() throws Exception {
        // rubrique 4 ended in 2021, article 3 starts in 2099, rubrique 5 has no English text
        assertControllerException(contentRequest("getPageContent").param("categoryId", "4"));
        assertControllerException(contentRequest("getPageContent").param("articleId", "3"));
        assertControllerException(contentRequest("getPageContent").param("categoryId", "5").param("langId", "2"));
        // With none of categoryId, articleId or publicationId, the handler has no page to build.
        assertControllerException(contentRequest("getPageContent"));
    }

    // ---------------------------------------------------------------- XML showcase

    @Test
    public void showcaseOfCatalogueEntriesAsXml() throws Exception {
        // Entry codes are separated by semicolons; the empty code between them is skipped, and
        // P100 and S1000 give entries 100 and 1000, with 100 first.
        mockMvc.perform(contentRequest("getXmlShowcase").param("storeId", "1").param("langId", "1")
                .param("catalogEntriesBiz", "P100;;S1000"))
                .andExpect(status().isOk())
                .andExpect(content().string(containsString("<showcase><catalogEntry id=\"100\"")))
                .andExpect(content().string(containsString("<title1><![CDATA[Robe Lina]]></title1>")))
                .andExpect(content().string(containsString("<tariff><price>59.90</price><priceTaxAmount>9.98</priceTaxAmount>")))
                .andExpect(content().string(containsString("<catalogEntry id=\"1000\"")));
    }

    @Test
    public void showcaseNeedsAStoreALanguageAndCatalogueEntries() throws Exception {
        // Without catalogEntriesBiz the showcase is refused.
        assertControllerException(contentRequest("getXmlShowcase").param("storeId", "1").param("langId", "1"));
        // A storeId that is not a number is refused as well.
        assertControllerException(contentRequest("getXmlShowcase").param("storeId", "x").param("langId", "1")
                .param("catalogEntriesBiz", "P100"));
        // A list made only of separators holds no code and is refused like an absent one.
        assertControllerException(contentRequest("getXmlShowcase").param("storeId", "1").param("langId", "1")
                .param("catalogEntriesBiz", ";;"));
    }
}
