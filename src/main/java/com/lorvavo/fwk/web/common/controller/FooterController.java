/*
 * Builds the footer view model. It reads store and language from request attributes, asks the
 * content display action for footer animations, and exposes only the first one under animation. A
 * failure while loading animations is only logged. The footer view is still returned, just without
 * an animation entry.
 */
package com.lorvavo.fwk.web.common.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.web.content.action.IContentDisplayAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * contrôleur d'affichage du footer
 * 
 */

public class FooterController {

	private static final Log LOG = LogFactory.getLog(FooterController.class);

	protected IContentDisplayAction contentDisplayAction;

	public void setContentDisplayAction(IContentDisplayAction contentDisplayAction) {
		this.contentDisplayAction = contentDisplayAction;
	}

	@RequestMapping
	public ModelAndView handleRequest(HttpServletRequest req, HttpServletResponse res) throws ControllerException {
		Map<String, Object> data = new HashMap<String, Object>();
		ModelAndView modelAndView = null;
		Long storeId = (Long) req.getAttribute("storeId");
		Long langId = (Long) req.getAttribute("langId");

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("contextPath", req.getContextPath());
		// mediaPath and catalogPath come from request attributes and are null when no earlier step
		// set them.
		parameters.put("mediaPath", (String) req.getAttribute("mediaPath"));
		parameters.put("catalogPath", (String) req.getAttribute("catalogPath"));

		try {
			List<String> animations = contentDisplayAction.getAnimationsForEms(2, 1, storeId, langId, 1, parameters);
			// A null or empty list stores a null animation; otherwise only the first entry is
			// used, e.g. with three results the footer shows just the first.
			data.put("animation", animations == null || animations.isEmpty() ? null : animations.get(0));
		} catch (ActionException e) {
			LOG.error("La récupération des animations du footer a échoué", e);
		}
		modelAndView = new ModelAndView("template/attribute/footer", data);
		return modelAndView;
	}
}
