package com.lorvavo.fwk.web;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import org.junit.Test;

public class HomePageTest extends AbstractShopWebTest {

    @Test
    public void homePageRendersItsView() throws Exception {
        mockMvc.perform(get("/homePage.html")).andExpect(status().isOk()).andExpect(view().name("merchandising/homePage"));
    }
}
