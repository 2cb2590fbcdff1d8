/*
 * Calls getAnimationsForEms with a page type, a slot position, a store, a language, a maximum
 * count and the path parameters, and inspects the HTML strings it returns. The ids helper pulls
 * the animation-N ids out of that HTML so that the tests can compare sets of ids. The service
 * gives null for an unknown slot, store or a count of 0. It gives a one-element list holding null
 * for an EMS without animations. getAnimationForEms picks a single animation by EMS and animation
 * name.
 */
package com.lorvavo.fwk.content.service.orchestration.impl;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.lorvavo.fwk.content.entity.IPageType;
import com.lorvavo.fwk.content.service.orchestration.IEmsContentService;
import com.lorvavo.fwk.web.AbstractShopWebTest;

/**
 * Which animations the EMS slots of the shop pages show (home page, footer, list pages), on the shipped
 * content data: EMS found by page type and position, animations active at the date and in the language,
 * at most the number asked, each once.
 */
public class EmsContentServiceImplTest extends AbstractShopWebTest {

    /**
     * The store and French share the value 1, with English as 2.
     */
    private static final Long STORE = 1L;

    private static final Long FR = 1L;

    private static final Long EN = 2L;

    @Autowired
    private IEmsContentService emsContentService;

    /**
     * A new map on each call, whose two paths show up as prefixes of the href and src links in the
     * returned HTML.
     */
    private static Map<String, String> parameters() {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("contextPath", "/shop");
        parameters.put("mediaPath", "/media");
        return parameters;
    }

    /** The ids of the animations of the HTML list. */
    private static Set<String> ids(List<String> animations) {
        // Fails on any HTML without an animation id, and collects the ids into a set so that a
        // repeated animation collapses into one id.
        Set<String> ids = new HashSet<String>();
        Pattern id = Pattern.compile("id=\"animation-(\\d+)\"");
        for (String html : animations) {
            Matcher matcher = id.matcher(html);
            assertTrue(html, matcher.find());
            ids.add(matcher.group(1));
        }
        return ids;
    }

    @Test
    public void homeDiaporamaShowsOneOfItsCurrentBanners() throws Exception {
        // The call is repeated so that each pick it may make is checked against the current
        // banners 201 and 202.
        for (int i = 0; i < 10; i++) {
            List<String> animations = emsContentService.getAnimationsForEms(IPageType.HOME_PAGE, 0, STORE, FR, 1, parameters());
            assertEquals(1, animations.size());
            // 203 (Christmas 2021) is over
            assertTrue(Arrays.asList("201", "202").containsAll(ids(animations)));
            assertThat(animations.get(0), containsString("src=\"/media/animations/"));
            assertThat(animations.get(0), containsString("href=\"/shop/catalogEntryList.html?categoryId="));
        }
    }

    @Test
    public void homeRightColumnShowsAtMostTheNumberAskedOfTheAnimationsOfTheLanguage() throws Exception {
        // French: 211..214, three of them; English: 214 has no English content
        List<String> french = emsContentService.getAnimationsForEms(IPageType.HOME_PAGE, 1, STORE, FR, 3, parameters());
        assertEquals(3, french.size());
        // Three strings with three distinct ids show that no animation is given twice.
        assertEquals(3, ids(french).size());
        assertTrue(Arrays.asList("211", "212", "213", "214").containsAll(ids(french)));

        List<String> english = emsContentService.getAnimationsForEms(IPageType.HOME_PAGE, 1, STORE, EN, 10, parameters());
        // A maximum of 10 still gives only the three animations that have English content, so the
        // count is an upper bound.
        assertEquals(new HashSet<String>(Arrays.asList("211", "212", "213")), ids(english));
    }

    @Test
    public void homeBottomAndListPageSlots() throws Exception {
        List<String> bottom = emsContentService.getAnimationsForEms(IPageType.HOME_PAGE, 2, STORE, FR, 3, parameters());
        assertEquals(new HashSet<String>(Arrays.asList("221", "222")), ids(bottom));
        List<String> list = emsContentService.getAnimationsForEms(IPageType.LIST_PAGE, 0, STORE, EN, 1, parameters());
        assertEquals(new HashSet<String>(Arrays.asList("231")), ids(list));
        assertThat(list.get(0), containsString("<span class=\"titre\">Sale</span>"));
    }

    @Test
    public void slotWithoutAnimationUnknownSlotOrNoRoom() throws Exception {
        // EMS 5 has no animation: one empty content, null on the shop front
        List<String> empty = emsContentService.getAnimationsForEms(IPageType.PRODUCT_PAGE, 0, STORE, FR, 3, parameters());
        // An EMS without animation gives a list with one null entry, not an empty list.
        assertEquals(1, empty.size());
        assertNull(empty.get(0));
        // A page type with no EMS, another store and a count of 0 all give null for the whole
        // list.
        assertNull(emsContentService.getAnimationsForEms(IPageType.SEARCH_PAGE, 0, STORE, FR, 3, parameters()));
        assertNull(emsContentService.getAnimationsForEms(IPageType.HOME_PAGE, 0, 2L, FR, 3, parameters()));
        assertNull(emsContentService.getAnimationsForEms(IPageType.HOME_PAGE, 0, STORE, FR, 0, parameters()));
    }

    @Test
    public void animationByNameOnlyWhenActiveInItsEms() throws Exception {
        // The overload by name finds animation 201 only through its own EMS and while it is
        // active.
        assertThat(emsContentService.getAnimationForEms("HOME_DIAPORAMA", "soldes-ete", STORE, FR, parameters()),
                containsString("id=\"animation-201\""));
        // over since 2021, or in another EMS, or unknown: the empty content of the EMS
        assertNull(emsContentService.getAnimationForEms("HOME_DIAPORAMA", "noel-2021", STORE, FR, parameters()));
        assertNull(emsContentService.getAnimationForEms("HOME_DIAPORAMA", "robe-lina", STORE, FR, parameters()));
        // The overload without an animation name also gives null for an EMS business code that is
        // unknown.
        assertNull(emsContentService.getAnimationForEms("INCONNU", STORE, FR, parameters()));
    }
}
