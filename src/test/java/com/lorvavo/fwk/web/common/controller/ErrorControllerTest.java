/*
 * Drives the error controller through MockMvc the two ways a missing or failing page reaches it.
 * The helper error builds a GET to /error.html that carries the servlet error attributes for
 * status code and request URI, as a container sets them when it forwards a failed request. The
 * front-server path passes the missing address instead as the url parameter of /error404.html. The
 * tests check the view, the status, the Location header and the session attribute redirect, which
 * holds the last transition target so that a second hit on that same address ends as a 404.
 */
package com.lorvavo.fwk.web.common.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import org.junit.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.lorvavo.fwk.web.AbstractShopWebTest;

/**
 * The error pages: /error.html as the container forwards an error to it, and /error404.html as the front
 * server sends its 404 there; a missing page may lead elsewhere by a redirect of transition (url_transition_redirect).
 */
public class ErrorControllerTest extends AbstractShopWebTest {

    @Test
    public void aServerErrorShowsItsPage() throws Exception {
        mockMvc.perform(error(500, "/catalogEntry.html")).andExpect(view().name("error/error500"));
    }

    @Test
    public void aMissingPageShowsThe404Page() throws Exception {
        // Unlike the 500 case, the 404 case also checks that the response status itself is 404,
        // not only the view.
        mockMvc.perform(error(404, "/nulle-part.html")).andExpect(status().isNotFound()).andExpect(view().name("error/error404"));
    }

    @Test
    public void aMissingPageWithATransitionRedirectLeadsToItsNewAddress() throws Exception {
        // The rule answers with a 301 to the new address and stores that address in the session as
        // redirect; the loop test below relies on that attribute.
        mockMvc.perform(error(404, "/ancienne-boutique-ete.html")).andExpect(status().isMovedPermanently())
                .andExpect(header().string("Location", "/boutique-ete.r.html"))
                .andExpect(request().sessionAttribute("redirect", "/boutique-ete.r.html"));
    }

    @Test
    public void aRedirectToTheSamePageIsALoop() throws Exception {
        // The session already names the requested URI as its redirect, so following the rule again
        // would loop: the controller shows the 404 page instead and removes the attribute.
        mockMvc.perform(error(404, "/boutique-ete.r.html").sessionAttr("redirect", "/boutique-ete.r.html"))
                .andExpect(status().isNotFound()).andExpect(view().name("error/error404"))
                .andExpect(request().sessionAttribute("redirect", (Object) null));
    }

    @Test
    public void theFrontServer404PassesTheMissingPage() throws Exception {
        mockMvc.perform(get("/error404.html").param("url", "/ancienne-boutique-ete.html")).andExpect(status().isMovedPermanently())
                .andExpect(header().string("Location", "/boutique-ete.r.html"));
        mockMvc.perform(get("/error404.html").param("url", "/nulle-part.html")).andExpect(status().isNotFound())
                .andExpect(view().name("error/error404"));
        // Without a url parameter there is nothing to look up: the 404 view is shown but the
        // status stays 200.
        mockMvc.perform(get("/error404.html")).andExpect(status().isOk()).andExpect(view().name("error/error404"));
    }

    private MockHttpServletRequestBuilder error(int status, String uri) {
        // These are the standard Servlet error-dispatch attribute names; the status is passed as a
        // boxed Integer, as a container stores it.
        return get("/error.html").requestAttr("javax.servlet.error.status_code", status)
                .requestAttr("javax.servlet.error.request_uri", uri);
    }
}
