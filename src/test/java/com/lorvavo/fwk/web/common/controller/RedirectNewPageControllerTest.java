/*
 * Requests /redirectNewPage.html twice through MockMvc, once with a customer in the session and
 * once without, and checks the view clientArea/redirectNewPage and the customer model attribute
 * each time.
 */
package com.lorvavo.fwk.web.common.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import org.junit.Test;

import com.lorvavo.fwk.web.AbstractShopWebTest;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;

/**
 * The page that tells an old address has moved: the page named as the address, with the customer of the
 * session.
 */
public class RedirectNewPageControllerTest extends AbstractShopWebTest {

    @Test
    public void theOldAddressShowsItsPageWithTheCustomer() throws Exception {
        CustomerDisplayBean customer = new CustomerDisplayBean();
        customer.setCustomerId(1L);
        // The servlet path is set explicitly because MockMvc leaves it empty by default. The same
        // bean placed in the session must come back as the model's customer.
        mockMvc.perform(get("/redirectNewPage.html").servletPath("/redirectNewPage.html").sessionAttr("customer", customer))
                .andExpect(view().name("clientArea/redirectNewPage")).andExpect(model().attribute("customer", customer));
        // With no customer in the session, the check passes whether the attribute is absent or
        // null.
        mockMvc.perform(get("/redirectNewPage.html").servletPath("/redirectNewPage.html"))
                .andExpect(view().name("clientArea/redirectNewPage")).andExpect(model().attribute("customer", (Object) null));
    }
}
