/*
 * Serves sitemap documents for GET requests, choosing the handler by the value of the action
 * parameter. Each handler reads the server name from the request and checks its own inputs: the
 * i18n code, plus numeric ids taken from query parameters or request attributes. It then asks the
 * injected ISitemapAction for a Sitemapindex or Urlset and wraps it in a ModelAndView rendered by
 * the shared MarshallingView. An ActionException from the action layer is logged and rethrown as a
 * ControllerException that keeps it as the cause. The HTML handler instead fills a map for the
 * "common/sitemap" view.
 */
package com.lorvavo.fwk.web.common.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.web.common.action.ISitemapAction;
import com.lorvavo.fwk.web.schema.Sitemapindex;
import com.lorvavo.fwk.web.schema.SitemapsHtml;
import com.lorvavo.fwk.web.schema.Urlset;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.xml.MarshallingView;

public class SitemapController {

	private static final Log LOG = LogFactory.getLog(SitemapController.class);

	/**
	 * Source of every sitemap document and of the language ISO code. It is set through
	 * setSitemapAction, and any handler called while it is unset fails with a
	 * NullPointerException.
	 */
	protected ISitemapAction sitemapAction;
	/**
	 * One view instance shared by all XML handlers. Each ModelAndView points at it, so the
	 * response body is the marshalled model object rather than a rendered template.
	 */
	protected MarshallingView marshallingView;

	public void setMarshallingView(MarshallingView marshallingView) {
		this.marshallingView = marshallingView;
	}

	public void setSitemapAction(ISitemapAction sitemapAction) {
		this.sitemapAction = sitemapAction;
	}

	/**
	 * Builds the catalogs sitemap index for the request host. The i18n parameter is required by
	 * the mapping, so Spring rejects a request that lacks it before this body runs.
	 */
	@RequestMapping(method = RequestMethod.GET, params = "action=sitemapIndexCatalogs")
	public ModelAndView sitemapIndexCatalogs(@RequestParam(value = "i18n") String i18n,
			HttpServletRequest req, HttpServletResponse res) throws ControllerException {
		Sitemapindex sitemapIndex = null;
		ModelAndView model = null;
		// The host name the request was addressed to, as reported by the servlet container, is
		// forwarded to the action call.
		final String hostname = req.getServerName();

		try {
			// Accepts exactly two ASCII letters, an underscore and two letters, in any case. For
			// example, "fr_FR" and "EN_us" pass, while "fr-FR", "fra_FR" and "fr" are rejected
			// before the action is called.
			if(!i18n.matches("^[a-zA-Z]{2}_[a-zA-Z]{2}$")) {
				LOG.error("Le paramètre i18n ne correspond pas au format XX_XX");
				throw new ControllerException("Le paramètre i18n ne correspond pas au format XX_XX");
			}

			sitemapIndex = sitemapAction.getSitemapIndexCatalogs(hostname,i18n);

			// The document is added under a generated name, so MarshallingView locates the value
			// to marshal as the model entry its marshaller supports.
			model = new ModelAndView(marshallingView);
			model.addObject(sitemapIndex);
		} catch (ActionException e) {
			LOG.error("Echec de la récupération du document xml", e);
			throw new ControllerException("Echec de la récupération du document xml",e);
		}

		return model;
	}
	/**
	 * Builds the categories urlset of one catalog. Unlike the index handlers, it also needs
	 * catalog and store ids, which are read from request attributes set earlier in request
	 * processing, not from query parameters.
	 */
	@RequestMapping(method = RequestMethod.GET, params = "action=sitemapCategories")
	public ModelAndView sitemapCategories(@RequestParam(value = "i18n") String i18n,
			HttpServletRequest req, HttpServletResponse res) throws ControllerException {
		Long catalogId = null;
		Long storeId = null;
		Urlset urlSet = null;
		ModelAndView model = null;

		// The casts expect Long values: an attribute of another type raises ClassCastException,
		// and an absent one yields null, which the check below rejects.
		catalogId = (Long) req.getAttribute("catalogId");
		storeId = (Long) req.getAttribute("storeId");
		final String hostname = req.getServerName();

		try {
			// Both ids must be present and i18n well formed. Any single failure produces the same
			// combined error message.
			if(catalogId == null || storeId == null || !i18n.matches("^[a-zA-Z]{2}_[a-zA-Z]{2}$")) {
				LOG.error("L'identifiant de catalog ou de store est null ou le i18n ne correspond pas au format XX_XX");
				throw new ControllerException("L'identifiant de catalog ou de store est null ou le i18n ne correspond pas au format XX_XX");
			}

			urlSet = sitemapAction.getSitemapCategoriesByCatalogIdI18n(hostname, catalogId, i18n, storeId);

			model = new ModelAndView(marshallingView);
			model.addObject(urlSet);
		} catch (ActionException e) {
			LOG.error("Echec de la récupération du document xml", e);
			throw new ControllerException("Echec de la récupération du document xml",e);
		}

		return model;
	}

	/**
	 * Same flow as sitemapIndexCatalogs, except that the index comes from getSitemapIndexUnivers.
	 */
	@RequestMapping(method = RequestMethod.GET, params = "action=sitemapIndexUnivers")
	public ModelAndView sitemapIndexUnivers(@RequestParam(value = "i18n") String i18n,
			HttpServletRequest req, HttpServletResponse res) throws ControllerException {
		Sitemapindex sitemapIndex = null;
		ModelAndView model = null;
		final String hostname = req.getServerName();

		try {
			if(!i18n.matches("^[a-zA-Z]{2}_[a-zA-Z]{2}$")) {
				LOG.error("Le i18n ne correspond pas au format XX_XX");
				throw new ControllerException("Le i18n ne correspond pas au format XX_XX");
			}

			sitemapIndex = sitemapAction.getSitemapIndexUnivers(hostname, i18n);

			model = new ModelAndView(marshallingView);
			model.addObject(sitemapIndex);
		} catch (ActionException e) {
			LOG.error("Echec de la récupération du document xml", e);
			throw new ControllerException("Echec de la récupération du document xml",e);
		}

		return model;
	}

	/**
	 * Builds the catalog-entries urlset of one category for one store, with both ids taken from
	 * query parameters. An example request is
	 * action=sitemapCatalogEntries&i18n=fr_FR&categoryId=12&storeId=1.
	 */
	@RequestMapping(method = RequestMethod.GET, params = "action=sitemapCatalogEntries")
	public ModelAndView sitemapCatalogEntries(@RequestParam(value = "i18n") String i18n,
										  @RequestParam(value ="categoryId") Long categoryId,
										  @RequestParam(value ="storeId") Long storeId,
			HttpServletRequest req, HttpServletResponse res) throws ControllerException {

		Urlset urlSet = null;
		ModelAndView model = null;
		final String hostname = req.getServerName();

		try {
			if(categoryId == null || storeId == null || !i18n.matches("^[a-zA-Z]{2}_[a-zA-Z]{2}$")) {
				LOG.error("L'identifiant de catalog ou de store est null ou le i18n ne correspond pas au format XX_XX");
				throw new ControllerException("L'identifiant de catalog ou de store est null ou le i18n ne correspond pas au format XX_XX");
			}

			urlSet = sitemapAction.getSitemapCatalogEntriesByCategoryIdI18n(hostname, categoryId, i18n, storeId);

			model = new ModelAndView(marshallingView);
			model.addObject(urlSet);
		} catch (ActionException e) {
			LOG.error("Echec de la récupération du document xml", e);
			throw new ControllerException("Echec de la récupération du document xml",e);
		}

		return model;
	}

	/**
	 * Same flow as sitemapIndexCatalogs, returning the brands index from getSitemapIndexBrands.
	 */
	@RequestMapping(method = RequestMethod.GET, params = "action=sitemapIndexBrands")
	public ModelAndView sitemapIndexBrands(@RequestParam(value = "i18n") String i18n,
			HttpServletRequest req, HttpServletResponse res) throws ControllerException {
		Sitemapindex sitemapIndex = null;
		ModelAndView model = null;
		final String hostname = req.getServerName();

		try {
			if(!i18n.matches("^[a-zA-Z]{2}_[a-zA-Z]{2}$")) {
				LOG.error("Le i18n ne correspond pas au format XX_XX");
				throw new ControllerException("Le i18n ne correspond pas au format XX_XX");
			}

			sitemapIndex = sitemapAction.getSitemapIndexBrands(hostname, i18n);

			model = new ModelAndView(marshallingView);
			model.addObject(sitemapIndex);
		} catch (ActionException e) {
			LOG.error("Echec de la récupération du document xml", e);
			throw new ControllerException("Echec de la récupération du document xml",e);
		}

		return model;
	}

	/**
	 * Builds the shops urlset of one brand, given by the brandId query parameter. No store id is
	 * involved in this lookup.
	 */
	@RequestMapping(method = RequestMethod.GET, params = "action=sitemapShops")
	public ModelAndView sitemapShops(@RequestParam(value = "i18n") String i18n,
										  @RequestParam(value ="brandId") Long brandId,
			HttpServletRequest req, HttpServletResponse res) throws ControllerException {

		Urlset urlSet = null;
		ModelAndView model = null;
		final String hostname = req.getServerName();

		try {
			if(brandId == null || !i18n.matches("^[a-zA-Z]{2}_[a-zA-Z]{2}$")) {
				LOG.error("L'identifiant d'enseigne est null ou le i18n ne correspond pas au format XX_XX");
				throw new ControllerException("Le paramètre brandId est null ou le i18n ne correspond pas au format XX_XX");
			}

			urlSet = sitemapAction.getSitemapShopByBrandIdI18n(hostname, brandId, i18n);

			model = new ModelAndView(marshallingView);
			model.addObject(urlSet);
		} catch (ActionException e) {
			LOG.error("Echec de la récupération du document xml", e);
			throw new ControllerException("Echec de la récupération du document xml",e);
		}

		return model;
	}

	/**
	 * Same flow as the other index handlers, returning the publications index from
	 * getSitemapIndexPublication.
	 */
	@RequestMapping(method = RequestMethod.GET, params = "action=sitemapIndexPublications")
	public ModelAndView sitemapIndexPublications(@RequestParam(value = "i18n") String i18n,
			HttpServletRequest req, HttpServletResponse res) throws ControllerException {
		Sitemapindex sitemapIndex = null;
		ModelAndView model = null;
		final String hostname = req.getServerName();

		try {
			if(!i18n.matches("^[a-zA-Z]{2}_[a-zA-Z]{2}$")) {
				LOG.error("Le i18n ne correspond pas au format XX_XX");
				throw new ControllerException("Le i18n ne correspond pas au format XX_XX");
			}

			sitemapIndex = sitemapAction.getSitemapIndexPublication(hostname, i18n);

			model = new ModelAndView(marshallingView);
			model.addObject(sitemapIndex);
		} catch (ActionException e) {
			LOG.error("Echec de la récupération du document xml", e);
			throw new ControllerException("Echec de la récupération du document xml",e);
		}

		return model;
	}

	/**
	 * Builds the contents urlset of one publication, identified by the publicationId query
	 * parameter.
	 */
	@RequestMapping(method = RequestMethod.GET, params = "action=sitemapContents")
	public ModelAndView sitemapContents(@RequestParam(value = "i18n") String i18n,
			@RequestParam(value="publicationId") Long publicationId,
			HttpServletRequest req, HttpServletResponse res) throws ControllerException {

		Urlset urlSet = null;
		ModelAndView model = null;
		final String hostname = req.getServerName();

		try {
			if(!i18n.matches("^[a-zA-Z]{2}_[a-zA-Z]{2}$")) {
				LOG.error("Le paramètre publicationId est null ou le i18n ne correspond pas au format XX_XX");
				throw new ControllerException("Le paramètre publicationId est null ou le i18n ne correspond pas au format XX_XX");
			}

			urlSet = sitemapAction.getSitemapContentByPublicationIdI18n(hostname, publicationId, i18n);

			model = new ModelAndView(marshallingView);
			model.addObject(urlSet);
		} catch (ActionException e) {
			LOG.error("Echec de la récupération du document xml", e);
			throw new ControllerException("Echec de la récupération du document xml",e);
		}

		return model;
	}

	/**
	 * Renders the HTML sitemap page through the named view "common/sitemap" instead of the
	 * marshalling view. It takes no i18n parameter; language and store ids come from request
	 * attributes instead.
	 */
	@RequestMapping(method = RequestMethod.GET, params = "action=sitemapHtml")
	public ModelAndView sitemapHtml(HttpServletRequest req, HttpServletResponse res) throws ControllerException {

		Map<String, Object> data = new HashMap<String, Object>();
		SitemapsHtml sitemap = null;
		// As in sitemapCategories, these casts expect Long attributes, and a missing attribute
		// gives null, which the check below rejects.
		final Long langId = (Long) req.getAttribute("langId");
		final Long storeId = (Long) req.getAttribute("storeId");
		final String hostname = req.getServerName();

		try {
			if(langId == null || storeId == null) {
				LOG.error("L'identifiant de langue ou de store est null");
				throw new ControllerException("L'identifiant de langue ou de store est null");
			}

			sitemap = sitemapAction.getSitemapHtml(hostname, langId, storeId);
		} catch (ActionException e) {
			LOG.error("Echec de la récupération du document xml", e);
			throw new ControllerException("Echec de la récupération du document xml",e);
		}

		// Reached only after the sitemap lookup succeeded. The view then receives the map with the
		// keys "html" and "codeIso".
		data.put("html", sitemap);
		// The ISO code lookup may fail without failing the request: its ActionException is only
		// logged, "codeIso" is left out of the map, and the page still renders with the sitemap.
		try {
			data.put("codeIso", sitemapAction.getCodeIsoByLangId(langId, storeId));
		} catch (ActionException e) {
			LOG.error("Echec de la récupération du codeIso pour la langue " + langId + " et le store " + storeId,e);
		}

		// The view name is resolved by the application's view resolution, not by the marshalling
		// view.
		return new ModelAndView("common/sitemap", data);
	}
}
