/*
 * Exercises the switch between http and https, and the hand-over of cookies when the domain
 * changes, both through the full filter chain of mockMvc and by calling SecureFilterTask.doTask
 * directly. With the switch off, a page reached over https answers 302 to the http domain with a
 * switchData parameter appended. Replaying that value on http forwards to switchDomain.jsp, which
 * gets the cookies back along with the original path and method. The last test turns the switch on
 * for store 77 by inserting an adm_param row, then reads the actions doTask chooses for that store
 * through the storeId request attribute.
 */
package com.lorvavo.fwk.web.common.task.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import javax.servlet.http.Cookie;
import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

import com.lorvavo.fwk.web.AbstractShopWebTest;
import com.lorvavo.fwk.web.common.bean.FilterTaskResult;
import com.lorvavo.fwk.web.common.enumeration.FilterTaskAction;

/**
 * The switch between http and https (SecureFilterTask) and the change of domain that carries the cookies along
 * (GenericFilter, SwitchDomainFilterTask). The shipped settings keep the secure switch off (activateHttps false,
 * httpDomain localhost:8080, httpsDomain localhost:8443); store 77 of these tests has it on.
 */
public class SecureFilterTaskTest extends AbstractShopWebTest {

    @Autowired
    private SecureFilterTask secureFilterTask;

    @Autowired
    private DataSource dataSource;

    @Test
    public void withTheSwitchOffHttpsLeadsBackToHttp() throws Exception {
        // With no cookie sent, the redirect still carries switchData, here rendered as the text
        // null, after the path of the https request.
        mockMvc.perform(get("/searchShop.html").with(https())).andExpect(status().isFound())
                .andExpect(redirectedUrl("http://localhost:8080/searchShop.html?switchData=null"));
        // The same page on plain http passes the filter and the controller answers 200.
        mockMvc.perform(get("/searchShop.html")).andExpect(status().isOk());
    }

    @Test
    public void theCookiesFollowTheChangeOfDomain() throws Exception {
        // The regionId query parameter is kept in the redirect, ahead of switchData, as the next
        // assertion expects.
        MvcResult https = mockMvc.perform(get("/searchShop.html").param("regionId", "1").with(https())
                .cookie(new Cookie("lorvavoTest", "abc"))).andReturn();
        String location = https.getResponse().getRedirectedUrl();
        assertTrue(location, location.startsWith("http://localhost:8080/searchShop.html?regionId=1&switchData="));
        // Takes everything after switchData=, which works because that parameter comes last in the
        // URL; here the cut starts right after regionId=1&switchData=.
        String switchData = location.substring(location.indexOf("switchData=") + "switchData=".length());

        // on the http side, the cookies are set again and the request goes on through the page of the change
        MvcResult http = mockMvc.perform(get("/searchShop.html").param("regionId", "1").param("switchData", switchData))
                .andExpect(forwardedUrl("/WEB-INF/jsp/common/switchDomain.jsp")).andReturn();
        // The cookie sent over https comes back set on the http response, so its value survived
        // the round trip through switchData.
        assertEquals("abc", http.getResponse().getCookie("lorvavoTest").getValue());
        // The page of the change gets the original path, without the query string, and the method
        // as request attributes.
        assertEquals("/searchShop.html", http.getRequest().getAttribute("url"));
        assertEquals("GET", http.getRequest().getAttribute("method"));
    }

    @Test
    public void theSameCookiesDoNotGiveTheSameSwitchDataTwice() throws Exception {
        // Two identical requests with the same cookie must give different redirect URLs, so
        // switchData does not depend on the cookies alone.
        String first = mockMvc.perform(get("/searchShop.html").with(https()).cookie(new Cookie("lorvavoTest", "abc")))
                .andReturn().getResponse().getRedirectedUrl();
        String second = mockMvc.perform(get("/searchShop.html").with(https()).cookie(new Cookie("lorvavoTest", "abc")))
                .andReturn().getResponse().getRedirectedUrl();
        assertTrue(first, first.contains("switchData="));
        assertNotEquals(first, second);
    }

    @Test
    public void switchDataThatIsNotHexadecimalIsIgnored() throws Exception {
        // A switchData value that cannot be read as hexadecimal causes neither an error nor a
        // redirect: the page is served with 200.
        mockMvc.perform(get("/searchShop.html").param("switchData", "not-hexa")).andExpect(status().isOk());
    }

    @Test
    public void withTheSwitchOnSecurePagesGoToHttps() throws Exception {
        // Sets activateHttps to true for store 77 only; the request helper below tags each direct
        // request with that store.
        new JdbcTemplate(dataSource).update("INSERT INTO adm_param (paramkey, store_id, string_value, datatype_id, required)"
                + " VALUES ('activateHttps', 77, 'true', 3, TRUE)");
        // Calling the task outside the filter chain lets the returned FilterTaskResult be read
        // directly: an http request to a /secure path gets a temporary redirect to the https
        // domain with the same path.
        FilterTaskResult result = secureFilterTask.doTask(request("http", "/secure/login.html"), new MockHttpServletResponse());
        assertEquals(FilterTaskAction.REDIRECT_TEMPORARILY, result.getAction());
        assertEquals("https://localhost:8443/secure/login.html", result.getUrl());
        // other pages go back to http, except the ajax calls; a secure page on https stays
        assertEquals("http://localhost:8080/searchShop.html",
                secureFilterTask.doTask(request("https", "/searchShop.html"), new MockHttpServletResponse()).getUrl());
        // A null result means the task takes no action and the request carries on unchanged.
        assertNull(secureFilterTask.doTask(request("https", "/ajax/cart.html"), new MockHttpServletResponse()));
        assertNull(secureFilterTask.doTask(request("https", "/secure/login.html"), new MockHttpServletResponse()));
    }

    /**
     * Builds a bare GET with the chosen scheme; the storeId attribute, a Long, is what makes the
     * task read the settings of store 77.
     */
    private static MockHttpServletRequest request(String scheme, String uri) {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", uri);
        request.setScheme(scheme);
        request.setAttribute("storeId", 77L);
        return request;
    }

    /**
     * Turns a mockMvc request into an https one on port 443, as it would arrive on the secure
     * side.
     */
    private static RequestPostProcessor https() {
        return new RequestPostProcessor() {
            @Override
            public MockHttpServletRequest postProcessRequest(MockHttpServletRequest request) {
                request.setScheme("https");
                request.setServerPort(443);
                return request;
            }
        };
    }
}
