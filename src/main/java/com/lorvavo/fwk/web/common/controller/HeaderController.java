/*
 * Builds the header view model and toggles the site edit mode. handleRequest loads the current
 * catalog and chooses which catalog's universes to list. It then adds the store's BOUTIQUE and
 * THEME catalogs as boutiques and vitrines. Any ActionException is logged and rethrown as
 * ControllerException, so no partial header is returned. changeSiteEditMode flips the context flag
 * for the store and returns no view. Both read their ids from request attributes set earlier in
 * the request.
 */
package com.lorvavo.fwk.web.common.controller;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.catalog.entity.ICatalog;
import com.lorvavo.fwk.catalog.entity.ICategory;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.web.common.action.ICommonAction;
import com.lorvavo.fwk.web.merchandising.action.ICatalogAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

/**
 * contrôleur d'affichage du header
 * 
 */

public class HeaderController {

	private static final Log LOG = LogFactory.getLog(HeaderController.class);

	protected ICommonAction commonAction;

	protected ICatalogAction catalogAction;

	protected String datePreviewKey;

	public void setCommonAction(ICommonAction commonAction) {
		this.commonAction = commonAction;
	}

	public void setCatalogAction(ICatalogAction catalogAction) {
		this.catalogAction = catalogAction;
	}

	public void setDatePreviewKey(String datePreviewKey) {
		this.datePreviewKey = datePreviewKey;
	}

	@RequestMapping
	public ModelAndView handleRequest(HttpServletRequest req, HttpServletResponse res, HttpSession session) throws ControllerException {
		Map<String, Object> data = new HashMap<String, Object>();
		ModelAndView modelAndView = null;

		List<ICategory> universes = null;
		List<ICatalog> boutiques = null;
		List<ICatalog> vitrines = null;

		// Récupération des informations enregistrées dans la requête
		Long catalogId =  (Long) req.getAttribute("catalogId");
		Long storeId = (Long) req.getAttribute("storeId");
		Long langId = (Long) req.getAttribute("langId");

		// Récupération des entités métier
		try {
			ICatalog catalog = catalogAction.getCatalog(catalogId, storeId, langId);

			// A missing catalog, or one that is itself a BOUTIQUE or THEME catalog, falls back to
			// defaultCatalogId. That id is also published as catalogId so the view knows whose
			// universes it lists. For example, on a boutique page the default catalog's universes
			// appear.
			if ((catalog == null) || ICatalog.BOUTIQUE.equals(catalog.getCatalogTypeId()) || ICatalog.THEME.equals(catalog.getCatalogTypeId())) {
				Long defaultCatalogId = (Long) req.getAttribute("defaultCatalogId");
				universes = catalogAction.getUniversesForCatalog(defaultCatalogId, storeId, langId);
				data.put("catalogId", defaultCatalogId);
			} else {
				// A regular catalog lists its own universes, and data gets no catalogId entry.
				universes = catalogAction.getUniversesForCatalog(catalogId, storeId, langId);
			}
			data.put("universes", universes);

			boutiques = catalogAction.getCatalogsByType(storeId, ICatalog.BOUTIQUE);
			data.put("boutiques", boutiques);
			vitrines = catalogAction.getCatalogsByType(storeId, ICatalog.THEME);
			data.put("vitrines", vitrines);

			// Built only after all three lookups succeed; any failure jumps to the catch block and
			// nothing is returned.
			modelAndView = new ModelAndView("template/attribute/header", data);
		} catch (ActionException e) {
			LOG.error("Echec lors de la récupération des univers du catalogue:" + catalogId + " pour le store:" + storeId + " et la langue:" + langId, e);
			throw new ControllerException("Echec lors de la récupération des univers du catalogue:" + catalogId + " pour le store:" + storeId + " et la langue:" + langId, e);
		}
		return modelAndView;

	}

	@RequestMapping(method = RequestMethod.POST, params = "action=changeSiteEditMode")
	public ModelAndView changeSiteEditMode(HttpServletRequest req, HttpServletResponse res) throws ControllerException {
		Long storeId = (Long) req.getAttribute("storeId");
		try {
			IContext context = commonAction.getContext(storeId);
			// Reads the current flag and writes its negation, so two posts bring the mode back to
			// where it started; a null context would throw NullPointerException.
			commonAction.setSiteEditMode(!context.isSiteEditMode());
		} catch (ActionException e) {
			LOG.error("Echec pour le passage en mode siteEdit", e);
			throw new ControllerException("Echec pour le passage en mode siteEdit", e);
		}
		return null;
	}

}
