package com.lorvavo.fwk.web.merchandising.controller;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.lorvavo.fwk.web.AbstractShopWebTest;

/**
 * The home page (job 1): the animations of the home page EMS in their three places, the slide show (one), the
 * right column and the bottom row (three at most each).
 */
public class HomePageControllerTest extends AbstractShopWebTest {

    @Test
    public void theHomePageShowsTheAnimationsOfItsThreePlaces() throws Exception {
        Map<String, Object> model = mockMvc.perform(get("/homePage.html")).andExpect(view().name("merchandising/homePage"))
                .andExpect(forwardedUrl("/WEB-INF/jsp/merchandising/homePage.jsp")).andReturn().getModelAndView().getModel();
        assertNotNull(model.get("animationDiapo"));
        List<?> right = (List<?>) model.get("animationDroite");
        List<?> bottom = (List<?>) model.get("animationBas");
        assertTrue(right.size() >= 1 && right.size() <= 3);
        assertTrue(bottom.size() >= 1 && bottom.size() <= 3);
    }
}
