/*
 * Handles 404 pages forwarded by the web server, which passes the original address in the url
 * request parameter. When that parameter is present, the inherited transition-redirect lookup
 * decides between a 301 redirect and the 404 view. Otherwise the error404 view is returned
 * directly.
 */
package com.lorvavo.fwk.web.common.controller;

import com.lorvavo.fwk.common.exception.ControllerException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * Contrôleur des pages erreurs en 404 renvoyées par le serveur Apache (ErrorDocument),
 * l'url d'origine étant passée dans le paramètre "url".
 * 
 */

public class Error404Controller extends ErrorController {

	private static final Log LOG = LogFactory.getLog(Error404Controller.class);

	@Override
	@RequestMapping
	public ModelAndView handleRequest(HttpServletRequest req, HttpServletResponse res) throws ControllerException {
		ModelAndView modelAndView = null;
		// Fixed at 404, since this handler serves only that case; it is also passed on so the
		// redirect lookup sets the 404 response status.
		Integer errorStatusCode = 404;

		String url = req.getParameter("url");
		// storeId must be a Long request attribute set earlier in the chain; any other type throws
		// ClassCastException here.
		Long storeId = (Long) req.getAttribute("storeId");
		LOG.info("Redirection ErrorDocument des 404 par le serveur Apache pour l'url : " + url);
		if (url != null) {
			modelAndView = super.rechercheTransitionRedirect(url, req, res, errorStatusCode, storeId);
		} else {
			modelAndView = new ModelAndView("error/error" + errorStatusCode);
		}
		return modelAndView;
	}
}
