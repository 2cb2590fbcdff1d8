/*
 * Checks the home page model: a slide-show animation, and lists for the right column and the
 * bottom row holding one to three animations each. The second test turns the shared paramService
 * bean into a preview instance, toggles site edit mode with a post to the header controller and
 * checks that each animation is wrapped in a siteEdit div carrying its ids. It then toggles the
 * mode back and confirms the wrapper is gone. The finally block puts the instance type back to
 * STORE_FRONT and clears the siteEditMode system property, so a failing assertion leaves neither
 * behind for later tests in the same context.
 */
package com.lorvavo.fwk.web.merchandising.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.lorvavo.fwk.admin.service.business.impl.ParamServiceImpl;
import com.lorvavo.fwk.common.enumeration.InstanceType;
import com.lorvavo.fwk.web.AbstractShopWebTest;

/**
 * The home page: the animations of the home page EMS in their three places, the slide show (one), the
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

    @Test
    public void inSiteEditModeEachAnimationIsFramedWithItsIds() throws Exception {
        // the tests run as the front store: here as the preview instance (-DinstanceType=STORE_PREVIEW), whose header
        // switches the edit mode on, then off
        ParamServiceImpl paramService = wac.getBean("paramService", ParamServiceImpl.class);
        // paramService is a bean of the shared application context, so this change affects every
        // later request until the finally block resets it.
        paramService.setInstanceType(InstanceType.STORE_PREVIEW);
        try {
            // The first post turns edit mode on; the same action sent again turns it off.
            mockMvc.perform(post("/header.html").param("action", "changeSiteEditMode"));
            Map<String, Object> model = mockMvc.perform(get("/homePage.html")).andReturn().getModelAndView().getModel();
            // A new list is built so that the addAll calls below leave the model's own list
            // unchanged.
            List<Object> animations = new ArrayList<Object>((List<?>) model.get("animationDroite"));
            animations.addAll((List<?>) model.get("animationBas"));
            animations.add(model.get("animationDiapo"));
            for (Object html : animations) {
                // (?s) lets .+ match across newlines in multi-line HTML; the EMS id must be 1, 2
                // or 3, while the animation id may be any number of digits.
                assertTrue((String) html, ((String) html).matches("(?s)<div class=\"siteEdit\" data-animation-id=\"\\d+\" data-ems-id=\"[123]\">.+"));
            }
            mockMvc.perform(post("/header.html").param("action", "changeSiteEditMode"));
            model = mockMvc.perform(get("/homePage.html")).andReturn().getModelAndView().getModel();
            // After the second toggle the slide show comes back without the siteEdit wrapper.
            assertFalse(((String) model.get("animationDiapo")).contains("siteEdit"));
        } finally {
            paramService.setInstanceType(InstanceType.STORE_FRONT);
            System.clearProperty("siteEditMode");
        }
    }
}
