/*
 * Turns servlet error dispatches into views. It reads the standard javax.servlet.error attributes
 * and logs them. For a 404 it tries to find a transition redirect through the URL rewrite service
 * before falling back to an error/errorNNN view. rechercheTransitionRedirect is also used by
 * Error404Controller. It detects loops through the session attribute redirect: when a request
 * arrives for the very URL it last redirected to, it clears the marker and renders the error
 * instead of redirecting again. urlRewriteService must be injected before any 404 is handled.
 */
package com.lorvavo.fwk.web.common.controller;

import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.urlrewrite.service.orchestration.IUrlRewriteService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * Le contrôleur d'erreur ErrorController est utilisé pour interpréter le code et le message d'erreur dans les cas suivants :
 * - Les pages erreurs en 404 du serveur Apache
 * - Les exceptions dans le code de la webboutique
 * 
 */

public class ErrorController {

	private static final Log LOG = LogFactory.getLog(ErrorController.class);

	protected IUrlRewriteService urlRewriteService;

	@RequestMapping
	public ModelAndView handleRequest(HttpServletRequest req, HttpServletResponse res) throws ControllerException {
		ModelAndView modelAndView = null;

		Integer errorStatusCode = (Integer) req.getAttribute("javax.servlet.error.status_code");
		String message = (String) req.getAttribute("javax.servlet.error.message");
		String url = (String) req.getAttribute("javax.servlet.error.request_uri");
		// Rebuilds the full requested address, e.g. /a.html with query x=1 gives /a.html?x=1; a
		// missing request_uri yields the text null at the start.
		url = url + ((req.getQueryString() != null) ? "?" + req.getQueryString() : "");
		Long storeId = (Long) req.getAttribute("storeId");

		LOG.error("Code d'erreur    : " + errorStatusCode);
		// Port 80 is left out of the logged URL and any other port is appended, e.g. :8080.
		LOG.error("URL              : http://" + req.getServerName() + ((req.getServerPort() == 80) ? "" : ":" + req.getServerPort()) + url);
		LOG.error("Type d'exception : " + req.getAttribute("javax.servlet.error.exception_type"));
		LOG.error("Exception        : " + req.getAttribute("javax.servlet.error.exception"));
		LOG.error("Message d'erreur : " + message);

		// A null status matches neither branch, so the method returns null with no view.
		if (Integer.valueOf("404").equals(errorStatusCode)) {
			modelAndView = rechercheTransitionRedirect(url, req, res, errorStatusCode, storeId);
		} else if (errorStatusCode != null) {
			modelAndView = new ModelAndView("error/error" + errorStatusCode);
		}
		return modelAndView;
	}

	public void setUrlRewriteService(IUrlRewriteService urlRewriteService) {
		this.urlRewriteService = urlRewriteService;
	}

	/**
	 * Returns null after a 301 redirect, and also when no redirect exists and the URL does not end
	 * in .html. In every other case it returns the error/errorNNN view.
	 */
	protected ModelAndView rechercheTransitionRedirect(String url, HttpServletRequest req, HttpServletResponse res, Integer errorStatusCode,
			Long storeId) throws ControllerException {
		HttpSession session = req.getSession();
		String contextPath = req.getContextPath();
		// Removes the leading context path, for example "/shop/a.r.html" with context
		// "/shop" becomes "/a.r.html".
		if (url.matches(".*\\.r\\.html.*") && url.startsWith(contextPath)) {
			url = url.substring(contextPath.length());
		}
		// Looks up a redirect only when the URL differs from the last target stored in session; a
		// match means the previous redirect led straight back here, so the loop branch runs.
		if (session.getAttribute("redirect") == null || !url.equals(session.getAttribute("redirect"))) {
			try {
				String destination = urlRewriteService.getUrlRedirection(contextPath, url, storeId);
				if (destination != null) {
					LOG.info("Redirection de transition vers l'url :" + destination);
					res.setStatus(301);
					res.setHeader("Location", destination);
					// Remembers the target, so a later error on that same URL is recognized as a
					// loop.
					session.setAttribute("redirect", destination);
				} else {
					if (url.endsWith(".html")) {
						// Only a 404 sets the status explicitly; other codes leave the response
						// status unchanged.
						if (errorStatusCode == 404) {
							res.setStatus(404);
						}
						return new ModelAndView("error/error" + errorStatusCode);
					}
				}
			} catch (ServiceException e) {
				LOG.error("ERROR : searchService.getUrlRedirection( " + url + " ) " + " " + e);
				// The service failure is logged and surfaced as a ControllerException whose
				// message carries the URL.
				throw new ControllerException("Probleme, le service de redirection de transition n'a pu correctement récupérer l'url de redirection pour : " + url);
			}
		} else {
			// Clearing the marker lets a later request to the same URL try the lookup again.
			session.setAttribute("redirect", null);
			LOG.error("ERROR : Boucle dans les règles de redirection de transition");
			if (errorStatusCode == 404) {
				res.setStatus(404);
			}
			return new ModelAndView("error/error" + errorStatusCode);
		}
		return null;
		
	}
}
