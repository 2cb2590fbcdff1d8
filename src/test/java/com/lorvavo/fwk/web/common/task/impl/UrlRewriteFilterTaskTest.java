/*
 * Checks rewritten URLs ending in .r.html against the shipped rules, both through mockMvc and by
 * calling UrlRewriteFilterTask.doTask and IUrlRewriteService directly. A matching rule forwards to
 * its target page inside a RequestWrapper, which shows the target URI and merges the rule
 * parameters with those of the request. Moved and closed pages answer 301 and 410, unknown ones
 * 404, and other URLs are left to the chain. The service is also tested the other way round: from
 * a page to its rewritten link, and from an old URL to its transition redirect.
 */
package com.lorvavo.fwk.web.common.task.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.lorvavo.fwk.urlrewrite.service.orchestration.IUrlRewriteService;
import com.lorvavo.fwk.web.AbstractShopWebTest;
import com.lorvavo.fwk.web.common.bean.FilterTaskResult;
import com.lorvavo.fwk.web.common.enumeration.FilterTaskAction;
import com.lorvavo.fwk.web.common.wrapper.RequestWrapper;

/**
 * The rewritten URLs (*.r.html) of the shipped rules (db/023_urlrewrite): shop and product pages, a moved page (301),
 * a closed one (410), and the redirects of transition.
 */
public class UrlRewriteFilterTaskTest extends AbstractShopWebTest {

    @Autowired
    private UrlRewriteFilterTask urlRewriteFilterTask;

    @Autowired
    private IUrlRewriteService urlRewriteService;

    @Test
    public void aRewrittenUrlLeadsToItsPage() throws Exception {
        // The request is not redirected: it is forwarded inside the server to the page of the
        // rule.
        mockMvc.perform(get("/magasin/lorvavo-paris-rivoli.r.html")).andExpect(forwardedUrl("/shop.html"));
    }

    @Test
    public void thePageGetsTheParametersOfTheRuleThenThoseOfTheRequest() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/robe-lina.r.html");
        // MockHttpServletRequest does not parse the query string into parameters, so referer is
        // given both ways to look like a real request.
        request.setQueryString("referer=home");
        request.addParameter("referer", "home");
        FilterTaskResult result = urlRewriteFilterTask.doTask(request, new MockHttpServletResponse());
        assertEquals(FilterTaskAction.FORWARD, result.getAction());
        assertEquals("/catalogEntry.html", result.getUrl());
        RequestWrapper wrapper = (RequestWrapper) result.getRequest();
        assertEquals("/catalogEntry.html", wrapper.getRequestURI());
        // Rule parameters come first and the query string of the request is appended after them:
        // langId=1&ceId=100, then referer=home.
        assertEquals("langId=1&ceId=100&referer=home", wrapper.getQueryString());
        assertEquals("100", wrapper.getParameter("ceId"));
        assertEquals("home", wrapper.getParameter("referer"));
    }

    @Test
    public void theRequestParametersAreKeptAsSent() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/robe-lina.r.html");
        // A POST with a multi-valued parameter and a value holding plus, accent and percent signs,
        // to check that the wrapper hands them back exactly as received, with no re-encoding.
        request.addParameter("size", new String[] {"S", "M"});
        request.addParameter("note", "1+1 à 100%");
        RequestWrapper wrapper = (RequestWrapper) urlRewriteFilterTask.doTask(request, new MockHttpServletResponse()).getRequest();
        assertArrayEquals(new String[] {"S", "M"}, wrapper.getParameterValues("size"));
        assertArrayEquals(new String[] {"1+1 à 100%"}, wrapper.getParameterValues("note"));
    }

    @Test
    public void aMovedPageIsRedirectedForGood() throws Exception {
        // The Location of the 301 is absolute, built on the request host, and keeps the query
        // string of the old URL.
        mockMvc.perform(get("/magasin/lorvavo-rivoli.r.html?from=mail"))
                .andExpect(status().isMovedPermanently())
                .andExpect(header().string("Location", "http://localhost/magasin/lorvavo-paris-rivoli.r.html?from=mail"));
    }

    @Test
    public void aClosedPageIsGoneAndAnUnknownOneNotFound() throws Exception {
        mockMvc.perform(get("/magasin/lorvavo-lille.r.html")).andExpect(status().isGone());
        // A .r.html path that no rule matches ends in 404 rather than passing on to a controller.
        mockMvc.perform(get("/magasin/nulle-part.r.html")).andExpect(status().isNotFound());
    }

    @Test
    public void otherUrlsAreLeftAlone() throws Exception {
        // A URL outside the rewritten form gives a null result, so the filter chain goes on with
        // the original request.
        assertNull(urlRewriteFilterTask.doTask(new MockHttpServletRequest("GET", "/searchShop.html"), new MockHttpServletResponse()));
    }

    @Test
    public void aPageWithARuleIsLinkedByItsRewrittenUrl() throws Exception {
        // The arguments are the context path, the page, its query string and a trailing id; a page
        // that has a rule comes back in its rewritten form with the query string kept.
        assertEquals("/magasins.r.html?page=2", urlRewriteService.getUrlRewriteByUrl("", "/searchShop.html", "page=2", 1L));
        // without a rule: the page itself, in the context of the application
        assertEquals("/shop/cart.html?page=2", urlRewriteService.getUrlRewriteByUrl("/shop", "/cart.html", "page=2", 1L));
    }

    @Test
    public void aRedirectOfTransitionLeadsToTheRewrittenDestination() throws Exception {
        // Both a fixed source and one matched as a pattern lead to the same destination, and a URL
        // that matches no source gives null.
        assertEquals("/magasins.r.html", urlRewriteService.getUrlRedirection("", "/nos-magasins.html", 1L));
        // a source is a regular expression
        assertEquals("/magasins.r.html", urlRewriteService.getUrlRedirection("", "/nos-magasins-lyon.html", 1L));
        assertNull(urlRewriteService.getUrlRedirection("", "/nos-produits.html", 1L));
        // asked at a date before the rules start, after today's rules were read
        assertNull(urlRewriteService.getUrlRedirection("", "/nos-magasins.html", 1L, java.sql.Timestamp.valueOf("2019-06-01 00:00:00")));
    }
}
