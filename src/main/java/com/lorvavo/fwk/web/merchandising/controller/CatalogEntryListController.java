/*
 * Spring MVC controller that serves the product listing pages for a category or a whole catalog.
 * Each of the three GET handlers asks catalogEntryListAction for a data map, then enriches that
 * same map through the helpers: facet context and breadcrumbs, a navigation-context string,
 * rewritten URLs, an animation and finally a view name chosen by catalog type. The map is shared
 * and mutated by every helper, so order matters: urlRewrite must have stored "urlRewritePageSize"
 * before getUrlRedirectNotPublished reads it. Invalid or moved categories become redirects. Empty
 * results become redirects to noMatchingResult.html with a cas code, or a 404.
 */
package com.lorvavo.fwk.web.merchandising.controller;

import com.lorvavo.fwk.catalog.entity.ICatalog;
import com.lorvavo.fwk.catalog.entity.ICategory;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.common.tool.Condition;
import com.lorvavo.fwk.search.bean.IFacet;
import com.lorvavo.fwk.search.bean.IFacetContext;
import com.lorvavo.fwk.search.bean.IFacetResult;
import com.lorvavo.fwk.search.bean.IFacetValue;
import com.lorvavo.fwk.search.bean.IFieldOrder;
import com.lorvavo.fwk.search.bean.IFiltre;
import com.lorvavo.fwk.urlrewrite.entity.IParameters;
import com.lorvavo.fwk.urlrewrite.entity.impl.Parameter;
import com.lorvavo.fwk.urlrewrite.entity.impl.Url;
import com.lorvavo.fwk.web.common.action.IUrlRewriteAction;
import com.lorvavo.fwk.web.content.action.IContentDisplayAction;
import com.lorvavo.fwk.web.merchandising.action.ICatalogAction;
import com.lorvavo.fwk.web.merchandising.action.ICatalogEntryListAction;
import com.lorvavo.fwk.web.merchandising.entity.Breadcrumb;
import com.lorvavo.fwk.web.merchandising.entity.Filter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;

public class CatalogEntryListController {
	
	/**
	 * Controller name used as the base of every built link and redirect, both relative ones and
	 * those passed to the URL rewriter.
	 */
	protected static final String CURRENT_URL = "catalogEntryList.html";
	
	/**
	 * Opens each group (filters, then sorts) in the string built by paramNavigationContext, e.g.
	 * "~color:red~price:asc".
	 */
	protected static final String PARAMETER_SEPARATOR = "~";
	
	/**
	 * Placed between two filters inside the filter group of paramNavigationContext; never placed
	 * before the first one.
	 */
	protected static final String FILTER_SEPARATOR = ",";

	private static final Log LOG = LogFactory.getLog(CatalogEntryListController.class);

	protected ICatalogEntryListAction catalogEntryListAction;

	protected IContentDisplayAction contentDisplayAction;
	
	protected ICatalogAction catalogAction;

	protected transient IUrlRewriteAction urlRewriteAction;
	
	
	public void setCatalogAction(ICatalogAction catalogAction) {
		this.catalogAction = catalogAction;
	}

	public void setCatalogEntryListAction(
			ICatalogEntryListAction catalogEntryListAction) {
		this.catalogEntryListAction = catalogEntryListAction;
	}

	public void setContentDisplayAction(
			IContentDisplayAction contentDisplayAction) {
		this.contentDisplayAction = contentDisplayAction;
	}

	public void setUrlRewriteAction(IUrlRewriteAction urlRewriteAction) {
		this.urlRewriteAction = urlRewriteAction;
	}


	/**
	 * Affiche une catégorie avec des filtres de facette
	 * 
	 * @param categoryId
	 * @param filters
	 *            filtres de facette
	 * @param page
	 * @param pageSize
	 * @param sort
	 *            tri des données, el forme 'fieldname:asc'
	 * @return
	 * @throws ControllerException
	 */
	@RequestMapping(method = RequestMethod.GET, params = {"categoryId", "f"})
	public ModelAndView getCategoryWithFilters(
			HttpServletRequest req,
			HttpServletResponse res,
			@RequestParam Long categoryId,
			@RequestParam("f") List<String> filters,
			@RequestParam(required = false) Integer page,
			@RequestParam(required = false) Integer pageSize,
			@RequestParam(required = false) String sort) throws ControllerException {

		Map<String, Object> data = null;
		Integer returnHomePage = null;
		ModelAndView view = null;
		
		Long langId = (Long)req.getAttribute("langId");
		Long storeId = (Long)req.getAttribute("storeId");
		Long catalogId = (Long)req.getAttribute("catalogId");
		
		// vérification du champ sort
		String sortAfterCheck = null;
		// The pattern only requires a colon somewhere, so "price:asc" and even ":" pass while
		// "price" is turned into null and the search runs unsorted.
		if (sort != null && sort.matches("^(.*):(.*)$")) {
			sortAfterCheck = sort;
		}
		
		// récupération des données
		if (categoryId != null) {
			try {
				// On ActionException the failure is only logged and data stays null, which falls
				// through to the 404 branch below.
				data = catalogEntryListAction.getDataFromSearchByCategory(categoryId, langId, storeId, filters, page, pageSize, sortAfterCheck);
				
			} catch (ActionException e) {
				LOG.warn("Echec de la récupération des données depuis solr pour les paramètres : categoryId="+categoryId+", langId="+langId+
						", storeId="+storeId+", filtre="+filters+", page="+page+", pageSize="+pageSize+", sort="+sortAfterCheck);
			}
		}
		if (data!= null && !data.isEmpty()) {
			
			Long catalogIdFromData = (Long)data.get("catalogId");
			// When the request is on the default catalog and the results come from it, catalogId
			// is blanked in the model so that links can omit it.
			if(catalogId!=null && catalogId.equals(catalogIdFromData) && (Boolean)req.getAttribute("isDefaultCatalogId")){
				data.put("catalogId", null);
			}
			
			// Stored even when null; urlRewrite and hasParam treat a null pageSize as "no pageSize
			// parameter".
			data.put("pageSize", pageSize);
			
			IFacetResult result = (IFacetResult) data.get("facetResult");
			if (result != null && result.getNumFound() > 0) {
				// resultat avec au moins un produit et avec filtres de facette
				
				IFacetContext facetContext = (IFacetContext) data.get("facetContext");
				
				// Adds facetResult, the root-to-leaf breadcrumb, the reversed title list and
				// facetContext to the model.
				data.putAll(setContextAndGetData(facetContext, result, page, pageSize));
				
				try {
					data.put("storeId", storeId);
					data.put("paramNavigationContext", paramNavigationContext(facetContext, storeId, langId, catalogIdFromData, req.getContextPath()));
					// redirection vers la vue
					view = getView(data, sortAfterCheck, storeId, langId, pageSize, req);
					
					ICategory category = (ICategory)data.get("category");
					// An unpublished category, or one with no description in this language, is
					// sent to the catalog-level URL; getUrlRedirectCatalog removes "category" from
					// the model before rewriting.
					if (category != null && !isCategoryValid(category, langId)){
						view = new ModelAndView(new RedirectView(getUrlRedirectCatalog(data, req, storeId, langId, pageSize)));	
					}
					else if (category != null && !category.getCategoryId().equals(categoryId)){
						view = new ModelAndView(new RedirectView(getUrlRedirectNotPublished(data)));
					}
				} catch (ControllerException e) {
					LOG.error("echec de la réécriture des urls", e);
					// Any URL-rewriting failure in this block ends as a redirect to
					// noMatchingResult.html?cas=0, replacing any view set so far.
					returnHomePage = 0;
				}
			} else{
				// redirection vers la catégorie sans filtre
				view = getViewForCategoryWithoutFilters(storeId, langId, categoryId, pageSize, sortAfterCheck, page);

				ICategory category = (ICategory)data.get("category");
				if (category != null && !isCategoryValid(category, langId)){
					view = new ModelAndView(new RedirectView(getUrlRedirectCatalog(data, req, storeId, langId, pageSize)));	
				}
				else if (category != null && !category.getCategoryId().equals(categoryId)){
					// Not inside a try block, so a ControllerException from URL rewriting
					// propagates out of this handler.
					view = new ModelAndView(new RedirectView(getUrlRedirectCategory(data, req, storeId, langId, pageSize)));
				}
			}
		}
		else{
			// After sendError the view stays null and is returned as null.
			generateError404(res);
		}
		
		if (returnHomePage != null){
			// Set only in the failure branches; it takes precedence over any view or redirect
			// chosen earlier.
			view = new ModelAndView(new RedirectView("noMatchingResult.html?cas=" + returnHomePage));
		}
		
		return view;
	}
	
	
	/**
	 * Affiche une catégorie sans filtre de facette
	 * 
	 * @param categoryId
	 * @param page
	 * @param pageSize
	 * @param sort tri des données, el forme 'fieldname:asc'
	 * @return
	 * @throws ControllerException
	 */
	@RequestMapping(method = RequestMethod.GET, params = {"categoryId"})
	public ModelAndView getCategoryWithoutFilters(
			HttpServletRequest req,
			HttpServletResponse res,
			@RequestParam Long categoryId,
			@RequestParam(required = false) Integer page,
			@RequestParam(required = false) Integer pageSize,
			@RequestParam(required = false) String sort) throws ControllerException {

		Map<String, Object> data = null;
		Integer returnHomePage = null;
		ModelAndView view = null;

		Long langId = (Long)req.getAttribute("langId");
		Long storeId = (Long)req.getAttribute("storeId");
		Long catalogId = (Long)req.getAttribute("catalogId");
		
		// Unlike getCategoryWithFilters, which blanks catalogId, this handler tells the view
		// through a withCatalogId flag whether links must carry catalogId.
		Boolean withCatalogId = true;
		
		// récupération des données
		if (categoryId != null) {
			try {
				// No facet filters are passed, and the raw sort is used without the colon check
				// applied in getCategoryWithFilters.
				data = catalogEntryListAction.getDataFromSearchByCategory(categoryId, langId, storeId, null, page, pageSize, sort);
				
			} catch (ActionException e) {
				LOG.warn("Echec de la récupération des données depuis solr pour les paramètres : categoryId="+categoryId+", langId="+langId+
						", storeId="+storeId+", page="+page+", pageSize="+pageSize+", sort="+sort);
			}
		}

		if (data!= null && !data.isEmpty()) {

			ICatalog catalog = (ICatalog) data.get("catalog");
			// The data map is expected to hold a catalog whenever it is non-empty; a null catalog
			// here throws NullPointerException.
			Long catalogIdFromData = catalog.getCatalogId();
			if(catalogId!=null && catalogId.equals(catalogIdFromData) && (Boolean)req.getAttribute("isDefaultCatalogId")){
				withCatalogId=false;
			}
			
			data.put("withCatalogId", withCatalogId);
			data.put("pageSize", pageSize);
			
			IFacetResult result = (IFacetResult) data.get("facetResult");
			if (result != null && result.getNumFound() > 0) {
				// resultat avec au moins un produit
				
				IFacetContext facetContext = (IFacetContext) data.get("facetContext");
				
				data.putAll(setContextAndGetData(facetContext, result, page, pageSize));
				
				try {
					data.put("storeId", storeId);
					data.put("paramNavigationContext", paramNavigationContext(facetContext, storeId, langId, catalogIdFromData, req.getContextPath()));
					
					// redirection vers la vue
					view = getView(data, sort, storeId, langId, pageSize, req);
					
					ICategory category = (ICategory)data.get("category");
					if (category != null && !isCategoryValid(category, langId)){
						view = new ModelAndView(new RedirectView(getUrlRedirectCatalog(data, req, storeId, langId, pageSize)));	
					}
					else if (category != null && !category.getCategoryId().equals(categoryId)){
						view = new ModelAndView(new RedirectView(getUrlRedirectNotPublished(data)));
					}
				} catch (ControllerException e) {
					LOG.error("echec de la réécriture des urls", e);
					returnHomePage = 0;
				}
			} else{
				// redirection vers une page parente (s'il y en a une) ou vers la page sans résultat
				// pas de filtre
				
				ICategory category = (ICategory)data.get("category");
				if ((category != null) && (!isCategoryValid(category, langId))){
					view = new ModelAndView(new RedirectView(getUrlRedirectCatalog(data, req, storeId, langId, pageSize)));	
				}
				else if (category != null && !category.getCategoryId().equals(categoryId)){
					view = new ModelAndView(new RedirectView(getUrlRedirectCategory(data, req, storeId, langId, pageSize)));
				}
				
				// on cherche la catégorie parente
				Long parentCategoryId = null;
				// The parent lookup replaces whatever view the category checks above chose. A
				// parent id gives a redirect to the parent's first page, because page is passed as
				// null. No parent gives cas=1, and a lookup failure gives cas=0.
				try {
					parentCategoryId = catalogEntryListAction.getParentCategoryId(category, storeId, langId);
				
					if (parentCategoryId != null){
						view = getViewForCategoryWithoutFilters(storeId, langId, parentCategoryId, pageSize, sort, null);
					}
					else{
						returnHomePage = 1;
					}
				
				} catch (ActionException e) {
					LOG.error("Erreur lors du chargement de l'id de la catégorie parente", e);
					returnHomePage = 0;
				}
			}
		}
		else{
			generateError404(res);
		}
		
		if (returnHomePage != null){
			view = new ModelAndView(new RedirectView("noMatchingResult.html?cas=" + returnHomePage));
		}
		
		return view;
	}
	
	
	/**
	 * Affiche un catalogue
	 * 
	 * @param filters
	 * @param page
	 * @param pageSize
	 * @param sort tri des données, el forme 'fieldname:asc'
	 * @return
	 * @throws ControllerException
	 */
	@RequestMapping(method = RequestMethod.GET, params = {"catalogId"})
	public ModelAndView getCatalogue(
			HttpServletRequest req,
			HttpServletResponse res,
			@RequestParam(value = "f", required = false) List<String> filters,
			@RequestParam(required = false) Integer page,
			@RequestParam(required = false) Integer pageSize,
			@RequestParam(required = false) String sort) throws ControllerException, ActionException {

		Map<String, Object> data = null;
		Integer returnHomePage = null;
		ModelAndView view = null;
		Boolean withCatalogId=true;

		Long langId = (Long)req.getAttribute("langId");
		Long storeId = (Long)req.getAttribute("storeId");
		Long catalogId = (Long)req.getAttribute("catalogId");

		// récupération des données
		try {
			// catalogId comes from a request attribute, not from the "catalogId" request parameter
			// that selects this mapping.
			data = catalogEntryListAction.getDataFromSearchByCatalog(catalogId, langId, storeId, filters, page, pageSize, sort);
		} catch (ActionException e1) {
			LOG.warn("Echec de la récupération des données depuis solr pour les paramètres : catalogId="+catalogId+", langId="+langId+
					", storeId="+storeId+", filtre="+filters+", page="+page+", pageSize="+pageSize+", sort="+sort);
		}

		if (data!= null && !data.isEmpty()) {
			
			if(data.get("catalog")==null) {
				// A data map without a catalog gives a 404 and a null view, because returnHomePage
				// stays null.
				generateError404(res);
			} else {
				ICatalog catalog = (ICatalog) data.get("catalog");
				Long catalogIdFromData = null;
				if(catalog!=null){
					catalogIdFromData = catalog.getCatalogId();
					// THEME catalogs skip the facet listing entirely and render a window of the
					// catalog's universes; an ActionException from getUniversesForCatalog
					// propagates out of this handler.
					if(ICatalog.THEME.equals(catalog.getCatalogTypeId())){
						List<ICategory> categoriesList = catalogAction.getUniversesForCatalog(catalog.getCatalogId(), storeId, langId);
						data.put("categoriesList", categoriesList);
						return new ModelAndView("merchandising/catalogDisplayWindow", data);
					}				
				}
				if(catalogId!=null && catalogId.equals(catalogIdFromData) && (Boolean)req.getAttribute("isDefaultCatalogId")){
					withCatalogId=false;
				}

				data.put("withCatalogId", withCatalogId);
				data.put("pageSize", pageSize);

				IFacetResult result = (IFacetResult) data.get("facetResult");
				if (result != null && result.getNumFound() > 0) {
					// resultat avec au moins un produit

					IFacetContext facetContext = (IFacetContext) data.get("facetContext");
					data.putAll(setContextAndGetData(facetContext, result, page, pageSize));

					try {
						data.put("storeId", storeId);
						data.put("paramNavigationContext", paramNavigationContext(facetContext, storeId, langId, catalogIdFromData, req.getContextPath()));
						// redirection vers la vue
						view = getView(data, sort, storeId, langId, pageSize, req);
					} catch (ControllerException e) {
						LOG.error("echec de la réécritures des urls", e);
						returnHomePage = 0;
					}
				} else{
					// The catalog was found but nothing matched, which gives cas=2.
					returnHomePage = 2;
				}
			}
		}
		else{
			// Unlike the category handlers, which answer 404, an empty or failed catalog search
			// redirects with cas=0.
			returnHomePage = 0;
		}

		if (returnHomePage != null){
			view = new ModelAndView(new RedirectView("noMatchingResult.html?cas=" + returnHomePage));
		}
		return view;
	}
	
	

	/**
	 * Builds one removable Filter per active facet filter except hids. Each Filter's params are
	 * filtersParam with its own "f=" entry taken out, so the link drops only that filter. With
	 * "f=a&f=b&f=c": removing b gives "f=a&f=c"; removing a strips the leading
	 * "&"; removing c strips the trailing one; a lone filter leaves "". Returns null when the
	 * context has no filter list.
	 */
	public List<Filter> createFilters(IFacetContext facetContext,
			String filtersParam) {

		List<Filter> filters = null;
		if (facetContext.getFilters() != null) {
			filters = new ArrayList<Filter>();

			for (IFiltre filtre : facetContext.getFilters()) {
				// Category filters are left out. Filters on published, type or isAvailable still
				// get a Filter, but createFiltersParam never writes them into filtersParam, so
				// their params come back unchanged.
				if(!"hids".equals(filtre.getField())){
					Filter filter = new Filter();

					String titre = filtre.getTitle();
					// Range titles arrive URL-encoded: "10%20TO%2050" is displayed as "10 TO 50".
					titre = titre.replace("%20TO%20", " TO ");
					filter.setValue(titre);

					String paramFilter = "f=" + filtre.getFilterQuery();

					// Pattern.quote makes regex characters in the filter query match literally.
					// The lookahead leaves the following "&" in place, and every occurrence is
					// removed, so "f=a&f=a" minus a gives "".
					String params = filtersParam.replaceAll("(^|&)" + Pattern.quote(paramFilter) + "(?=&|$)", "");
					params = params.replace("&&", "&");
					// Only one end is trimmed, since at most one stray "&" can remain after the
					// removal above.
					if (params.startsWith("&")) {
						params = params.substring(1);
					} else if (params.endsWith("&")) {
						params = params.substring(0, params.length() - 1);
					}

					filter.setParams(params);
					filter.setField(filtre.getField());

					filters.add(filter);
				}
			}
		}

		return filters;
	}

	protected String paramNavigationContext(IFacetContext facetContext,
			Long storeId, Long langId, Long catalogId, String contextPath) {

		// Builds "~filter1,filter2~field:order". With filters color:red and a category filter it
		// gives "~color:red,<category url>", and an extra "~price:asc" when one sort field is set.
		StringBuffer params = new StringBuffer();

		List<IFiltre> filtersList = facetContext.getFilters();
		if (Condition.isNullOrEmpty(filtersList) == false) {
			// ajout des filtres
			// ajout du séparateur
			params.append(PARAMETER_SEPARATOR);
			for (IFiltre filtre : facetContext.getFilters()) {

				// ajout du séparateur sauf pour le premier filtre
				if (params.length() != 1) {
					params.append(FILTER_SEPARATOR);
				}

				// récupération du paramètre du filtre (sous forme d'id ou d'url
				// dans le cas du filtre sur catégories)
				String param = transformFilterIfCategory(filtre, storeId, langId);
				// Non-category filters, and category filters whose URL lookup failed, fall back to
				// their raw filter query.
				if (param == null) {
					param = filtre.getFilterQuery();
				}
				params.append(param);
			}
		}

		// ajout des trie
		List<IFieldOrder> sortList = facetContext.getSortFields();
		if (sortList != null && sortList.isEmpty() == false) {
			// ajout du séparateur
			params.append(PARAMETER_SEPARATOR);
			for (IFieldOrder sort : sortList) {
				params.append(sort.getFieldName()).append(':')
						.append(sort.getOrder());
			}
		}

		return params.toString();
	}

	protected String transformFilterIfCategory(IFiltre filtre, Long storeId,
			Long langId) {
		String param = null;

		// si c'est un filtre sur catégorie, récupération de l'url de la
		// catégorie
		// sinon on retourne null
		if ("hids".equals(filtre.getField())) {

			// The value of a category filter is parsed as a category id; a non-numeric value
			// throws NumberFormatException, which is not caught here.
			Long categoryId = Long.valueOf(filtre.getValue());
			try {
				param = catalogEntryListAction.getUrlCategoryFilterByCategoryId(categoryId, storeId, langId);
			} catch (ActionException e) {
				// Logged without rethrowing, so the method returns null and the caller falls back
				// to the filter query.
				LOG.error("Erreur lors de la transformation du filtre de la catégorie en url (categorie:"+categoryId+")");
			}
		}

		return param;
	}

	/**
	 * Retourne l'objet ModelAndView permettant de rediriger vers la page
	 * catalogEntryList pour une categorie sans filtres
	 * 
	 * @param storeId
	 * @param langId
	 * @param categoryId
	 * @param pageSize
	 * @param sort
	 * @param page
	 * @return
	 */
	protected ModelAndView getViewForCategoryWithoutFilters(Long storeId,
			Long langId, Long categoryId, Integer pageSize, String sort,
			Integer page) {

		// With storeId 10, langId 1, categoryId 5, page 3, pageSize 24 and no sort this yields
		// "catalogEntryList.html?storeId=10&langId=1&categoryId=5&page=3&pageSize=24". A page of 1
		// or null is omitted, and the sort is appended as given, without encoding.
		StringBuffer url = new StringBuffer(50);

		url.append(CURRENT_URL);
		url.append("?storeId=").append(storeId);
		url.append("&langId=").append(langId);
		url.append("&categoryId=").append(categoryId);
		if (page != null) {
			if (page.intValue() > 1) {
				url.append("&page=").append(page);
			}
		}
		if (pageSize != null) {
			url.append("&pageSize=").append(pageSize);
		}
		if (sort != null) {
			url.append("&sort=").append(sort);
		}

		return new ModelAndView(new RedirectView(url.toString()));
	}

	/**
	 * Retourne l'objet ModelAndView permettant de rediriger vers la page
	 * catalogEntryList
	 * 
	 * @param data
	 * @param sort
	 * @return
	 * @throws ControllerException
	 */
	protected ModelAndView getView(Map<String, Object> data, String sort, Long storeId, Long langId, Integer pageSize, HttpServletRequest req) throws ControllerException {
		
		IFacetContext facetContext = (IFacetContext) data.get("facetContext");
		ModelAndView mav = null;
		if (facetContext != null) {
			// Must run first, because urlRewrite reads the "paramOrderField" entry it adds.
			data.putAll(addParamForSort(facetContext, sort));
			// createFilters strips individual entries out of this string, so both must use the
			// same "f=" entries joined by "&".
			String filtersParam = createFiltersParam(facetContext);
			data.put("filtersParam", filtersParam);
			data.put("filters", createFilters(facetContext, filtersParam));
			
			// url rewrite
			try {
				urlRewrite(storeId, langId, pageSize, data, req);
			} catch (ActionException e) {
				LOG.error("Echec lors de la réécriture des urls", e);
				// Rewriting failures are rethrown, which the handlers turn into cas=0. An
				// animation failure just below is only logged, leaving "animation" absent from the
				// model.
				throw new ControllerException("Echec lors de la réécriture des urls", e);
			}
		}
		
		try {
			data.put("animation", getAnimation(storeId, langId, req));
		} catch (ActionException e) {
			LOG.error("echec de la récupération des animations", e);
		}
		
		ICatalog catalog = (ICatalog) data.get("catalog");
		// With no catalog in the model no view is chosen and null is returned; otherwise the
		// catalog type selects one of three templates.
		if(catalog!=null){
			catalog.getCatalogId();
			if(ICatalog.THEME.equals(catalog.getCatalogTypeId())){

				mav = new ModelAndView("merchandising/displayWindowEntryList", data);
			} else if(ICatalog.BOUTIQUE.equals(catalog.getCatalogTypeId())){
				mav = new ModelAndView("merchandising/boutiqueEntryList", data);
			} else {

				mav = new ModelAndView("merchandising/catalogEntryList", data);
			}
		}
		
		return mav;
	}
	
	protected String getAnimation(Long storeId, Long langId,
			HttpServletRequest req) throws ActionException {
		List<String> animations = null;
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("contextPath", req.getContextPath());
		parameters.put("mediaPath", (String) req.getAttribute("mediaPath"));
		parameters.put("catalogPath", (String)req.getAttribute("catalogPath"));
		animations = contentDisplayAction.getAnimationsForEms(3, 0, storeId, langId, 1, parameters);
		// Returns the first animation, or null when the content action returns no list.
		return animations==null?null:animations.get(0);
	}

	/**
	 * Requires a catalog in the model and non-null storeId and langId, all of which are
	 * dereferenced here.
	 */
	protected void urlRewrite(Long storeId, Long langId, Integer pageSize, Map<String, Object> data, HttpServletRequest req) throws ActionException {
		String paramOrderField = (String) data.get("paramOrderField");
		List<String> filterList = filterParametersInUrl((IFacetContext) data.get("facetContext"));
		ICategory category = (ICategory) data.get("category");
		ICatalog catalog = (ICatalog) data.get("catalog");
		Url url = new Url();
		data.put("urlCurrentPage", CURRENT_URL);

		String baseUrlWithoutCatalogId = "/catalogEntryList.html?storeId=" + storeId +"&langId=" + langId;
		data.put("baseUrlWithoutCatalogId", baseUrlWithoutCatalogId);
		data.put("baseUrlWithoutCategoryId", baseUrlWithoutCatalogId + "&catalogId=" + catalog.getCatalogId());

		// Two relative query strings for the views: "paramRewriteCategory" keeps filters and
		// pageSize but drops the sort, and "paramRewriteRemoveFilter" keeps sort and pageSize but
		// drops the filters.
		putParamUnRewrited("paramRewriteCategory", CURRENT_URL, storeId, null, filterList, pageSize, data);
		putParamUnRewrited("paramRewriteRemoveFilter", CURRENT_URL, storeId, paramOrderField, null, pageSize, data);

		url.setContextPath("");

		url.setController(CURRENT_URL);
		url.setStoreId(storeId);

		String baseUrlRewrited = "";
		Parameter parameter = new Parameter("storeId", storeId.toString());
		url.addParametersRewrited(parameter);
		parameter = new Parameter("langId", langId.toString());
		url.addParametersRewrited(parameter);
		parameter = new Parameter("catalogId", catalog.getCatalogId().toString());
		url.addParametersRewrited(parameter);
		// Example: storeId 10, langId 1, catalog 7, category 5 gives
		// "/catalogEntryList.html?storeId=10&langId=1&catalogId=7&categoryId=5". After
		// getUrlRedirectCatalog has removed the category, categoryId is left out both here and in
		// the rewritten parameters.
		baseUrlRewrited = baseUrlWithoutCatalogId + "&catalogId=" + catalog.getCatalogId();
		if (category != null) {
			parameter = new Parameter("categoryId", category.getCategoryId().toString());
			url.addParametersRewrited(parameter);
			baseUrlRewrited = baseUrlRewrited + "&categoryId=" + category.getCategoryId();
		}
		data.put("baseUrlRewrited", baseUrlRewrited);

		// The same Url object is reused for all four rewritten links. Each setParameterUnrewrited
		// call resets only the unrewritten parameters; the rewritten ones and this context path
		// stay in place.
		url.setContextPath(req.getContextPath());
		// creation de l'url rewrite du sort
		setParameterUnrewrited(url, null, filterList, pageSize);
		data.put("urlRewriteSort", urlRewriteAction.getUrlRewriteByUrl(url));

		// creation de l'url rewrite du filter
		setParameterUnrewrited(url, paramOrderField, filterList, pageSize);
		data.put("urlRewriteFilter", urlRewriteAction.getUrlRewriteByUrl(url));

		// creation de l'url rewrite du page
		parameter = new Parameter("page", "");
		url.addParametersUnRewrited(parameter);
		data.put("urlRewritePage", urlRewriteAction.getUrlRewriteByUrl(url));

		// creation de l'url rewrite du page size

		setParameterUnrewrited(url, paramOrderField, filterList, -1);
		data.put("urlRewritePageSize", urlRewriteAction.getUrlRewriteByUrl(url));
		
		data.put("hasParam", hasParam(paramOrderField, filterList, pageSize));
		
	}

	protected void setParameterUnrewrited(Url url, String paramOrderField, List<String> filterList, Integer pageSize) {
		// An alias of the argument, not a copy, so the caller's Url is changed.
		Url rewrite = url;
		// Clearing first makes every call start from an empty unrewritten list, in the order sort,
		// then filters, then pageSize.
		rewrite.setParametersUnRewrited(null);

		if ((paramOrderField != null) && (!paramOrderField.isEmpty())) {
			Parameter parameter = new Parameter("sort", paramOrderField);
			rewrite.addParametersUnRewrited(parameter);
		}
		if (filterList != null && !filterList.isEmpty()) {
			for (String filter : filterList) {
				Parameter parameter = new Parameter("f", filter);
				rewrite.addParametersUnRewrited(parameter);
			}
		}
		if (pageSize != null) {
			String pageSizeString = pageSize.toString();
			// -1 is the marker for an empty pageSize value; getUrlRedirectNotPublished later
			// strips "?pageSize=" and "&pageSize=".
			if (pageSize.equals(-1)) {
				pageSizeString = "";
			}
			Parameter parameter = new Parameter("pageSize", pageSizeString);
			rewrite.addParametersUnRewrited(parameter);
		}
	}
	
	/**
	 * True as soon as one of the three is present; a pageSize of 0 or -1 still counts.
	 */
	protected boolean hasParam(String paramOrderField, List<String> filterList, Integer pageSize) {
		boolean hasParam = false;
		
		if ((paramOrderField != null) && (!paramOrderField.isEmpty())) {
			hasParam = true;
		}
		if (filterList != null && !filterList.isEmpty()) {
			hasParam = true;
		}
		if (pageSize != null) {
			hasParam = true;
		}
		return hasParam;
	}

	protected void putParamUnRewrited(String key, String urlCurrentPage, Long storeId, String paramOrderField, List<String> filterList, Integer pageSize,
			Map<String, Object> data) {
		Url url = new Url();
		url.setContextPath("");
		url.setController(urlCurrentPage);
		url.setStoreId(storeId);
		setParameterUnrewrited(url, paramOrderField, filterList, pageSize);

		IParameters paramUnRewriteList = url.getParametersUnRewrited();
		// Stores null rather than an empty string when the Url returns no unrewritten parameter
		// list.
		if (paramUnRewriteList == null) {
			data.put(key, null);
		} else {
			data.put(key, paramUnRewriteList.toString());
		}
	}

	protected Map<String, Object> addParamForSort(IFacetContext facetContext,
			String orderField) {
		Map<String, Object> data = new HashMap<String, Object>();
		// The request sort only acts as a switch: the stored value is the facet context's first
		// sort field, e.g. "price:asc", and any other sort fields are ignored.
		if ((orderField != null) && (!orderField.isEmpty()) && (facetContext.getSortFields()!= null)) {
			IFieldOrder fieldOrder = facetContext.getSortFields().get(0);
			data.put("paramOrderField", fieldOrder.getFieldName() + ":"
					+ fieldOrder.getOrder());
		}
		return data;
	}

	protected String createFiltersParam(IFacetContext facetContext) {
		StringBuffer filtersParam = new StringBuffer();
		List<IFiltre> filtersList = facetContext.getFilters();
		if (filtersList != null) {
			for (IFiltre filtre : facetContext.getFilters()) {
				// System filters (published, hids, type, isAvailable) are kept out of URLs; the
				// same list of exclusions is repeated in filterParametersInUrl, and the two must
				// stay in step.
				if(!filtre.getField().equals("published") && !filtre.getField().equals("hids") && !filtre.getField().equals("type") && !filtre.getField().equals("isAvailable")){
					if (filtersParam.length() != 0) {
						filtersParam.append('&');
					}
					filtersParam.append("f=").append(filtre.getFilterQuery());
				}
			}
		}
		return filtersParam.toString();
	}

	protected List<String> filterParametersInUrl(IFacetContext facetContext) {
		// Stays null instead of an empty list when no filter is kept; setParameterUnrewrited and
		// hasParam both treat null as "no filters".
		List<String> paramList = null;
		List<IFiltre> filtersList = facetContext.getFilters();
		if (filtersList != null) {
			for (IFiltre filtre : facetContext.getFilters()) {
				if(!filtre.getField().equals("published") && !filtre.getField().equals("hids") && !filtre.getField().equals("type") && !filtre.getField().equals("isAvailable")){
					if (paramList == null) {
						paramList = new ArrayList<String>();
					}
					paramList.add(filtre.getFilterQuery());
				}
			}
		}

		return paramList;
	}

	protected Map<String, Object> setContextAndGetData(IFacetContext facetContext, IFacetResult result, Integer currentpage, Integer pageSize) {

		Map<String, Object> data = new HashMap<String, Object>();

		if(result!=null) {
			data.put("facetResult", result);
			
			List<Breadcrumb> breadcrumb = getBreadcrumb(result);
			data.put("breadcrumb", breadcrumb);
			// Copied before reversing so the breadcrumb keeps root-to-leaf order while the title
			// lists the leaf first: breadcrumb [A, B] gives title [B, A].
			List<Breadcrumb> title = new ArrayList<Breadcrumb>(breadcrumb);
			Collections.reverse(title);
			data.put("title", title);
		}
		data.put("facetContext", facetContext);

		return data;
	}

	protected List<Breadcrumb> getBreadcrumb(IFacetResult result) {
		List<Breadcrumb> breadcrumb = new ArrayList<Breadcrumb>();
		List<IFacet> facetList = result.getFacets();
		if (facetList != null && !facetList.isEmpty()) {
			for (IFacet facet : facetList) {
				// Only the category facet feeds the breadcrumb; the selected values of every other
				// facet are ignored.
				if (facet.getFieldName().equals("hids")) {
					for (IFacetValue facetValue : facet.getValues()) {
						breadcrumb.addAll(breadcrumbCategoryChild(facetValue));
					}
				}
			}
		}
		return breadcrumb;
	}

	protected List<Breadcrumb> breadcrumbCategoryChild(IFacetValue facetValue) {
		List<Breadcrumb> breadcrumbList = new ArrayList<Breadcrumb>();
		// Depth-first walk that follows only selected values. Selected A with a selected child B
		// and an unselected child C yields [A, B]; an unselected value yields an empty list.
		if (facetValue.isSelected()) {

			Breadcrumb breadcrumb = new Breadcrumb();
			breadcrumb.setLibelle(facetValue.getValue());
			// The facet value's id is stored as the breadcrumb URL, and its value as the label.
			breadcrumb.setUrl(facetValue.getId());
			breadcrumbList.add(breadcrumb);

			List<IFacetValue> childList = facetValue.getChilds();
			if (childList != null && !childList.isEmpty()) {
				for (IFacetValue child : childList) {
					if (child.isSelected()) {
						breadcrumbList.addAll(breadcrumbCategoryChild(child));
					}
				}
			}
		}

		return breadcrumbList;
	}

	
	protected String getUrlRedirectNotPublished(Map<String, Object> data) {
		// Precondition: urlRewrite must already have stored "urlRewritePageSize"; without it url
		// is null and contains() throws.
		String url = (String) data.get("urlRewritePageSize");

		//Dans  le cas du url control
		if(url.contains("?url")){
			// Everything from "?url" onward is dropped, which also removes any query string that
			// begins with a url parameter.
			url = url.substring(0, url.indexOf("?url"));
		}
		// Removes the empty pageSize marker added by urlRewrite, e.g. "/ctx/list.html?pageSize="
		// becomes "/ctx/list.html".
		url = url.replace("?pageSize=", "");
		url = url.replace("&pageSize=", "");

		return url;
	}

	protected String getUrlRedirectCatalog(Map<String, Object> data,
			HttpServletRequest req, Long storeId, Long langId, Integer pageSize)
			throws ControllerException {
		// The removal also changes the caller's model, so urlRewrite then builds catalog-level
		// URLs without a categoryId.
		data.remove("category");
		return getUrlRedirectCategory(data, req, storeId, langId, pageSize);
	}

	private String getUrlRedirectCategory(Map<String, Object> data,
			HttpServletRequest req, Long storeId, Long langId, Integer pageSize)
			throws ControllerException {
		try {
			// Recomputes every rewritten URL from the current model before reading
			// "urlRewritePageSize" back out of it.
			urlRewrite(storeId, langId, pageSize, data, req);
		} catch (ActionException e) {
			LOG.error("Erreur de reécriture de l'url", e);
			throw new ControllerException("Erreur de reécriture de l'url", e);
		}
		return getUrlRedirectNotPublished(data);
	}

	protected void generateError404(HttpServletResponse res)
			throws ControllerException {
		try {
			// The container sends the 404 response; the handlers then return a null view.
			res.sendError(HttpServletResponse.SC_NOT_FOUND);
		} catch (IOException e) {
			LOG.error("Echec de redirection page non trouvée", e);
			throw new ControllerException("Echec de redirection page non trouvée", e);
		}
	}
	
	protected boolean isCategoryValid(ICategory category, Long langId){
		// Valid only when the category is published and has a description for this exact language
		// id; getPublished is unboxed, so a null value throws.
		return category.getPublished() && category.getCategoryDescriptions()!=null
		&& category.getCategoryDescriptions().containsKey(langId);
		
	}
}
