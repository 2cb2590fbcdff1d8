/*
 * Base of the web tests. It loads a root context and a dispatcher context as a hierarchy over
 * src/main/webapp. Before each test it builds a MockMvc on the dispatcher context with a
 * GenericFilter configured from FILTER_TASKS, so each request passes through those filter tasks
 * first. Subclasses send requests through mockMvc and read beans or messages through wac.
 */
package com.lorvavo.fwk.web;

import static org.springframework.test.web.servlet.setup.MockMvcBuilders.webAppContextSetup;

import javax.servlet.ServletContext;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.context.WebApplicationContext;

import com.lorvavo.fwk.web.common.filter.GenericFilter;

/**
 * The shop as web.xml joins it: the root contexts (spring/context-*.xml, H2 and the SQL maps), the
 * dispatcher context, and GenericFilter with the filter tasks that web.xml names.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
        // classpath*: picks up every matching spring/context-*.xml on the classpath, including
        // those inside jars.
        @ContextConfiguration(name = "root", locations = "classpath*:spring/context-*.xml"),
        @ContextConfiguration(name = "dispatcher", locations = "file:src/main/webapp/WEB-INF/dispatcher-servlet.xml") })
public abstract class AbstractShopWebTest {

    /** The filter tasks of web.xml, in its order. */
    public static final String FILTER_TASKS = "urlRewriteFilterTask,checkRequestParametersFilterTask,switchDomainFilterTask,secureFilterTask,cartFilterTask";

    // In a context hierarchy the test instance is injected from the lowest context, here the
    // dispatcher one.
    @Autowired
    protected WebApplicationContext wac;

    @Autowired
    protected ServletContext servletContext;

    protected MockMvc mockMvc;

    @Before
    public void setUpMockMvc() throws Exception {
        // MockMvc does not initialise filters itself, so the filter is given its config and init
        // is called here.
        GenericFilter filter = new GenericFilter();
        MockFilterConfig config = new MockFilterConfig(servletContext, "genericFilter");
        config.addInitParameter("tasks", FILTER_TASKS);
        filter.init(config);
        // A new MockMvc is built for each test.
        mockMvc = webAppContextSetup(wac).addFilters(filter).build();
    }
}
