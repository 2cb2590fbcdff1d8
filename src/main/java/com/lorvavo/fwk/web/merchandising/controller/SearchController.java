package com.lorvavo.fwk.web.merchandising.controller;

import com.lorvavo.fwk.catalog.entity.ICatalog;
import com.lorvavo.fwk.catalog.entity.ICategory;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Condition;
import com.lorvavo.fwk.search.bean.IFacet;
import com.lorvavo.fwk.search.bean.IFacetContext;
import com.lorvavo.fwk.search.bean.IFacetResult;
import com.lorvavo.fwk.search.bean.IFacetValue;
import com.lorvavo.fwk.search.bean.IFieldOrder;
import com.lorvavo.fwk.search.bean.IFiltre;
import com.lorvavo.fwk.search.enumeration.CollectionType;
import com.lorvavo.fwk.urlrewrite.entity.IParameters;
import com.lorvavo.fwk.urlrewrite.entity.impl.Parameter;
import com.lorvavo.fwk.urlrewrite.entity.impl.Url;
import com.lorvavo.fwk.web.common.action.ISearchAction;
import com.lorvavo.fwk.web.common.action.IUrlRewriteAction;
import com.lorvavo.fwk.web.content.action.IContentDisplayAction;
import com.lorvavo.fwk.web.merchandising.action.ICatalogEntryListAction;
import com.lorvavo.fwk.web.merchandising.entity.Breadcrumb;
import com.lorvavo.fwk.web.merchandising.entity.Filter;
import com.lorvavo.fwk.web.search.bean.SearchFullResponseDisplayBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;

/**
 * Controlleur gerant la recherche
 * 
 */
public class SearchController {

    private static final Log  LOG = LogFactory.getLog(SearchController.class);

    protected ICatalogEntryListAction catalogEntryListAction;
    protected IUrlRewriteAction urlRewriteAction;
    protected IContentDisplayAction contentDisplayAction;
    protected ISearchAction searchAction;

    /**
     * Associe la méthode de recherche
     * 
     * @param searchAction
     *            action de recherche
     */
    public void setSearchAction(ISearchAction searchAction) {
        this.searchAction = searchAction;
    }

    /**
     * Associe la méthode de recherche dans les animations
     *
     * @param contentDisplayAction
     *            action de contenu
     */
    public void setContentDisplayAction(IContentDisplayAction contentDisplayAction) {
        this.contentDisplayAction = contentDisplayAction;
    }

    /**
     * Donne le composant chargé de la réécriture d'url
     *
     * @param urlRewriteAction
     *            le composant chargé de la réécriture d'url
     */
    public void setUrlRewriteAction(IUrlRewriteAction urlRewriteAction) {
        this.urlRewriteAction = urlRewriteAction;
    }

    /**
     * associe la dependance catalogEntryListAction
     * @param catalogEntryListAction
     */
    public void setCatalogEntryListAction(ICatalogEntryListAction catalogEntryListAction) {
        this.catalogEntryListAction = catalogEntryListAction;
    }

    /* ************************ */
    /*         Méthodes         */
    /* ************************ */

    /**
     * Point d'entree dans la recherche fullText
     * 
     * @param text
     *            terme pour lequel la recherche fullText est lancée
     * @param req
     *            requete Http
     * @param filters
     *            filtres à apppliquer à la requete en plus de la requete
     *            principale
     * @param page
     *            numéro de page
     * @param pageSize
     *            taille de la page
     * @param sort
     *            le tri à appliquer à la page
     * @param categoryId
     *            la catégorie à restreindre
     * @param collectionTypeId
     *            type de collection sélectionnée
     * @param collectionId
     *            identifiant de la collection sélectionnée
     * @return la vue ou la réponse fullText
     * @throws Exception
     *             exception levée si la recherche fullText est impossible
     */
    @RequestMapping(method = RequestMethod.GET, params = { "text" })
    public ModelAndView getSearch(@RequestParam String text,
            HttpServletRequest req,
            @RequestParam(value = "f", required = false) List<String> filters,
            @RequestParam(required = false) Integer page,
            @RequestParam(required = false) Integer pageSize,
            @RequestParam(required = false) String sort,
            @RequestParam(required = false) Long categoryId,
            @RequestParam(required = false) Long collectionTypeId,
            @RequestParam(required = false) Long collectionId) throws Exception {

        // The catalog, language and store ids are read from request attributes, not from
        // parameters.
        Long catalogId = (Long) req.getAttribute("catalogId");
        Long collectionTypeIdParam = collectionTypeId;
        Long collectionIdParam = collectionId;
        ModelAndView mv = null;

        Long langId = (Long) req.getAttribute("langId");
        Long storeId = (Long) req.getAttribute("storeId");
        // vérification mot-clé pour redirection
        try {
            // A keyword mapped to a URL redirects at once and skips the search. If the lookup
            // fails, the error is only logged and the search goes on.
            String urlRedirection = searchAction.getUrlRedirectionForSearchWord(text, storeId, langId);
            if (urlRedirection != null) {
                return new ModelAndView(new RedirectView(urlRedirection));
            }
        } catch (ActionException e) {
            LOG.error(e.getMessage());
        }
        // recuperation des resultats de recherche par collection
        Map<CollectionType, List<SearchFullResponseDisplayBean>> bannerResult = searchAction
                .getResultsSearchInfo(text, catalogId, storeId, langId);

        // verification du produit apportant le max de résultats
        boolean hasResult = false;
        // A collection is picked only when the request names neither a collection type nor an id.
        // The count comparison is strict and starts at 0, so collections with no results are never
        // picked, and ties keep the first one met. For example, counts 3, 7, 7 pick the first 7.
        if (collectionTypeIdParam == null && collectionIdParam == null) {
            // The highest count seen so far, starting at 0.
            long numRowsMax = 0;
            if (bannerResult != null) {
                for (CollectionType c : bannerResult.keySet()) {
                    for (SearchFullResponseDisplayBean response : bannerResult.get(c)) {
                        if (response.getNumResults() > numRowsMax) {
                            collectionIdParam = response.getCollectionId();
                            collectionTypeIdParam = response.getCollectionType()
                                    .getCollectionTypeId();
                            numRowsMax = response.getNumResults();
                            hasResult = true;
                        }
                    }
                }
            }
        }
        // selection du produit apportant le max de résultats
        if (collectionIdParam != null && bannerResult != null
                && bannerResult.containsKey(CollectionType.valueOf(collectionTypeIdParam))
                && !bannerResult.get(CollectionType.valueOf(collectionTypeIdParam)).isEmpty()) {
            // affectation produit sélectionné
            for (SearchFullResponseDisplayBean response : bannerResult
                    .get(CollectionType.valueOf(collectionTypeIdParam))) {
                // Marks the bean whose id and collection type both match the selection, whether
                // that selection was picked above or given in the request.
                if (response.getCollectionId().equals(collectionIdParam) && response
                        .getCollectionType().getCollectionTypeId().equals(collectionTypeIdParam)) {
                    response.setSelected(true);
                }
            }

        }
        // affichage des résultats produits
        if (!hasResult
                || CollectionType.Produit.getCollectionTypeId().equals(collectionTypeIdParam)) {
            // The product view is built when nothing was picked, which includes every request that
            // names its own collection. When the content type is chosen, the next block replaces
            // this view.
            mv = this.getSearchCatalog(text, req, filters, page, pageSize, sort, categoryId);
        }
        // affichage des résultats contenu
        if (CollectionType.Contenu.getCollectionTypeId().equals(collectionTypeIdParam)) {
            mv = this.getSearchContent(text, collectionIdParam, langId, req.getContextPath(), page,
                    pageSize, storeId);
        }
        // affichage des résultats par type de collection 
        mv.addObject("bannerResult", bannerResult);
        // The bannerResult map is added to whichever view was built.
        return mv;

    }

    /**
     * Chercher les contenus en résultat de la recherche fullText.
     * 
     * @param text
     *            le texte pour lequel la recherche est demandée.
     * @param publicationId identifiant de la publication
     * @param langId identifiant de la langue
     * @param contextPath contexte d'url
     * @param currentPage numéro de la page
     * @param pageSize taille de la page
     * @param storeId identifiant du store
     * @return ModèleEtVue contient les données nécessaire pour l'affichage.
     */
    public ModelAndView getSearchContent(String text, Long publicationId, Long langId,
            String contextPath, Integer currentPage, Integer pageSize, Long storeId)
            throws ActionException {
        // objet contenant les données nécessaire à l'affichage.
        Map<String, Object> data = new HashMap<String, Object>();

        // Appel de l'action de recherche fullText pour le contenu
        data = searchAction.getDataFromSearchForFullText(publicationId, langId, storeId,
                currentPage, pageSize, text);

        // Création des urls
        // Url sans réécriture, c'est à dire contenant réellement les paramètres.
        String keywords = escapeQuote(text);
        // The text is put into the URL only in its encoded form.
        String searchUrlNoRewrite = "/search.html?text=" + keywords;
        data.put("searchUrlNoRewrite", searchUrlNoRewrite);
        // Url du contenu de la page courant
        String url = searchUrlNoRewrite + "&collectionId=" + publicationId + "&collectionTypeId="
                + CollectionType.Contenu.getCollectionTypeId();
        // The current URL names the content collection so rewriting keeps the selection.
        String currentUrl = urlRewriteAction.getUrlRewriteByUrl(contextPath, url, storeId);
        data.put("currentUrl", currentUrl);
        // ajoute de la pagination
        String urlPageSize = urlRewriteAction.getUrlRewriteByUrl(contextPath, url,
                "pageSize=", storeId);
        // This URL ends with "pageSize=" so the view appends the chosen size.
        data.put("currentUrlPageSize", urlPageSize);
        // The current page size is carried into page links only when one was given. For example,
        // 20 gives the prefix "pageSize=20&page=".
        String paramPageSize = (pageSize != null ? "pageSize=" + pageSize + "&" : "");
        String urlRewritePage = urlRewriteAction.getUrlRewriteByUrl(contextPath, url,
                paramPageSize + "page=", storeId);
        data.put("urlRewritePage", urlRewritePage);

        // retourne la vue
        return new ModelAndView("merchandising/contentSearch", data);
    }

    /**
     * Echapper les quotes de l'url
     * 
     * @param url
     *            url à traiter
     * @return url echappée
     */
    protected String escapeQuote(String url) {
        String encodingUrl = url;

        try {
            // Form encoding turns spaces into "+" and quotes, "&" and "=" into percent escapes, so
            // the text cannot break the query string. If encoding fails, the raw text is kept.
            encodingUrl = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LOG.error("L'encodage de l'url est incorrecte", e);
        }

        return encodingUrl;
    }

    /**
     * Chercher les catalogEntries en résultat de la recherche fullText.
     * 
     * @param text
     *            terme recherché
     * @param req
     *            requête Http
     * @param filters
     *            filtres à appliquer
     * @param page
     *            numéro de page
     * @param pageSize
     *            taille de la page
     * @param sort
     *            le tri
     * @param categoryId
     *            la catégorie à restreindre
     * 
     * @return ModèleEtVue contient les données nécessaire pour l'affichage du
     *         si trouvé sinon retourne la page à vide redirigé sur la page de
     *         d'accueil
     */
    public ModelAndView getSearchCatalog(@RequestParam String text, HttpServletRequest req,
            @RequestParam(value = "f", required = false) List<String> filters,
            @RequestParam(required = false) Integer page,
            @RequestParam(required = false) Integer pageSize,
            @RequestParam(required = false) String sort,
            @RequestParam(required = false) Long categoryId) throws Exception {
        // objet contenant les données nécessaire à l'affichage.
        Map<String, Object> data = null;
        // cas si la recherche n'as pas de résultat
        Integer returnHomePage = null;
        // Vue à renvoyer
        ModelAndView view = null;
        // Links carry the catalog id unless the check below turns it off.
        Boolean withCatalogId = true;
        // réccupération de théme et langue
        Long langId = (Long) req.getAttribute("langId");
        Long storeId = (Long) req.getAttribute("storeId");
        Long catalogId = (Long) req.getAttribute("catalogId");

        // Appel de l'action de recherche fullText
        data = catalogEntryListAction.getDataFromSearchForFullText(catalogId, langId, storeId,
                categoryId, filters, page, pageSize, sort, text);

        // Création des urls
        // Url sans réécriture, c'est à dire contenant réellement les paramètres.
        String keywords = escapeQuote(text);
        String searchUrlNoRewrite = "/search.html?text=" + keywords;

        // vérification si l'action c'est bien passé
        if ((data != null) && (!data.isEmpty())) {
            data.put("searchUrlNoRewrite", searchUrlNoRewrite);
            // A non-empty data map must hold the catalog.
            ICatalog catalog = (ICatalog) data.get("catalog");
            Long catalogIdFromData = catalog.getCatalogId();
            // withCatalogId est faux si le catalogue demandé est celui des
            // données et qu'il est le catalogue par défaut
            if ((catalogId != null) && (catalogId.equals(catalogIdFromData))
                    && ((Boolean) req.getAttribute("isDefaultCatalogId"))) {
                // The catalog id is dropped from links only when the requested catalog is the one
                // returned and the request marks it as the default.
                withCatalogId = false;
            }
            data.put("withCatalogId", withCatalogId);
            data.put("pageSize", pageSize);
            // Cas 1 si le nombre de résultats est > à 0
            IFacetResult result = (IFacetResult) data.get("facetResult");
            // There are three outcomes. Results give the full view; no results with a spelling
            // suggestion give the did-you-mean view; otherwise the user is redirected with cas=2.
            if ((result != null) && (result.getNumFound() > 0)) {
                // context de navigation
                IFacetContext facetContext = (IFacetContext) data.get("facetContext");
                // putAll writes facetResult and facetContext again with the same objects, and adds
                // the breadcrumb and title.
                data.putAll(this.setContextAndGetData(facetContext, result, page, pageSize));
                try {
                    // --------------------------------------------------------------------------------------------------------------------
                    // Cas descripteur Animation
                    data.put("storeId", storeId);
                    data.put("paramNavigationContext",
                            this.paramNavigationContext(facetContext));
                    data.put("searchPage", true);
                    data.put("urlEndOfSearch", urlEndOfSearch(storeId, langId,
                            categoryId, catalogId, pageSize, sort, filters, keywords, req));

                    // Génération de la vue
                    view = getView(data, sort, storeId, langId, pageSize, keywords, req);
                } catch (ActionException e) {
                    LOG.error("echec de la récupération des animations ou de la réécriture de l'url de suppression de la recherche fullText", e);
                    // A failure while building the end-of-search URL or the view sends the user to
                    // the no-result page with cas=0, like an empty data map.
                    returnHomePage = 0;
                }
            } else if ((result != null) && (result.getSpellCheckWord() != null)) {
                // view descripteur Garde
                view = getDidYouMean(result);
            } else {
                // view vu impossible aucun document trouvé
                // pas d'orthographe proposé
                returnHomePage = 2;
            }

        } else {
            // view vu impossible utilisation du theme
            // pas bon storeId balade dans l'API => page sans resultat
            returnHomePage = 0;
        }

        // Any case code set above replaces the view with a redirect relative to the current path.
        if (returnHomePage != null) {
            // utilisation de la page sans résultat
            view = new ModelAndView(new RedirectView("noMatchingResult.html?cas=" + returnHomePage));
        }
        return view;
    }

    /**
     * Point d'entrée pour l'auto-complétion sur une recherche
     * 
     * @param term
     *            le texte entré par l'utilisateur
     * @param req
     *            la requête HTTP
     * @param categoryId
     *            identifiant de la catégorie à restreindre
     * @return la liste des suggestions
     * @throws Exception
     *             exception levée si la récupération d'auto-complétion est impossible
     */
    @RequestMapping(method = RequestMethod.GET, params = { "term" })
    @ResponseBody
    public List<String> getSuggest(@RequestParam String term,
            HttpServletRequest req, @RequestParam(required = false) Long categoryId) throws Exception {
        Long langId = (Long) req.getAttribute("langId"); // langue
        // de la
        // requête
        Long storeId = (Long) req.getAttribute("storeId"); // store
        // de la
        // requête
        Long catalogId = (Long) req.getAttribute("catalogId"); //  catalog

        // On interroge l'action de recherche
        List<String> suggestList = searchAction.getSuggestion(catalogId, langId, storeId, term);
        // The joined string is built only to be logged. The response body is the list itself.
        String string = this.transformToAutoCompleteFormat(suggestList);
        LOG.warn(string);

        return suggestList;
    }

    /**
     * Transformer une liste de suggestion en une chaine compatible avec le
     * format de retour de l'auto-complétion.
     * 
     * @param suggestList
     *            liste de suggestion
     * @return chaine autocomplete
     */
    protected String transformToAutoCompleteFormat(List<String> suggestList) {
        StringBuffer autoComplete = new StringBuffer();

        // A null or empty list gives "". ["a","b"] gives "a\nb".
        if (!Condition.isNullOrEmpty(suggestList)) {
            autoComplete.append(suggestList.get(0));
            for (int index = 1; index < suggestList.size(); index++) {
                autoComplete.append("\n");
                autoComplete.append(suggestList.get(index));
            }
        }

        return autoComplete.toString();
    }

    /**
     * Renvoyer le descripteur proposant d'autres requêtes
     * 
     * @param facetRes
     *            les résultats de la recherche.
     * @return le descripteur.
     */
    protected ModelAndView getDidYouMean(IFacetResult facetRes) {
        // The view gets the whole facet result to show the spelling suggestion.
        ModelAndView mav = new ModelAndView("merchandising/didYouMean");

        mav.addObject("facetResult", facetRes);

        return mav;
    }

    /**
     * Creation de la chaine contenant les critere de navigation
     * 
     * @param facetContext
     *            le context de facette.
     * @return chaine contenant les criteres de navigation
     */
    protected String paramNavigationContext(IFacetContext facetContext) {
        StringBuffer params = new StringBuffer();

        List<IFiltre> filtersList = facetContext.getFilters();
        if ((filtersList != null) && (!filtersList.isEmpty())) {
            // Filters follow a '-' and are comma separated. Since the buffer is empty before this,
            // a length of 1 means no filter has been written yet.
            params.append('-');
            for (IFiltre filtre : facetContext.getFilters()) {
                if (params.length() != 1) {
                    params.append(',');
                }
                params.append(filtre.getFilterQuery());
            }
        }
        List<IFieldOrder> sortList = facetContext.getSortFields();
        if ((sortList != null) && (!sortList.isEmpty())) {
            // Sort fields follow a second '-' with no separator between them. For example, one
            // filter brand:x and a sort on price give "-brand:x-price:" followed by the order
            // value.
            params.append('-');
            for (IFieldOrder sort : sortList) {
                params.append(sort.getFieldName()).append(':').append(sort.getOrder());
            }
        }

        return params.toString();
    }

    /**
     * 
     * Renvoyer la ModelAndView contenant les informations pour les animations
     * 
     * @param data
     *            les donnees faites par la recherche fullText
     * @param sort
     *            le tri
     * @param storeId
     *            l'id du store
     * @param langId
     *            l'id de la langue
     *@param pageSize
     *            nombre de résultat
     * @param keywords
     *            mot clés de la recherche 
     * @param req
     *            requête HTTP  
     * @return la ModelAndView correspondante
     * @throws ActionException
     *             exception
     */
    protected ModelAndView getView(Map<String, Object> data, String sort, Long storeId, Long langId,
            Integer pageSize, String keywords, HttpServletRequest req) throws ActionException {

        IFacetContext facetContext = (IFacetContext) data.get("facetContext");

        if (facetContext != null) {
            // creation param pour la navigation (tri)
            data.putAll(addParamForSort(facetContext, sort));
            
            // creation param pour la navigation (affichage des filtres)
            String filtersParam = createFiltersParam(facetContext, keywords);
            data.put("filtersParam", filtersParam);
            
            // creation des filtres
            data.put("filters", createFilters(facetContext, filtersParam, keywords));
            
            // creation des url
            urlRewrite(storeId, langId, pageSize, keywords, data, req);
        }

        data.put("animation", getAnimation(storeId, langId, req));

        return new ModelAndView("merchandising/catalogEntrySearch", data);
    }

    /**
     * Lancer un appel à l'action d'affichage de contenu pour récuperer une animation
     * 
     * @param storeId
     *            id du store
     * @param langId
     *            id de la langue
     * @param req
     *            requête HTTP
     * @return l'animation
     * @throws ActionException
     *             exception de l'action d'affichage
     */
    protected String getAnimation(Long storeId, Long langId, HttpServletRequest req)
            throws ActionException {
        List<String> animations = null;
        Map<String, String> parameters = new HashMap<String, String>();

        // Paramètres transmis à l'action d'affichage de contenu
        parameters.put("contextPath", req.getContextPath());
        // Media and catalog paths are read from request attributes and passed to the content
        // action.
        parameters.put("mediaPath", (String) req.getAttribute("mediaPath"));
        parameters.put("catalogPath",
                (String) req.getAttribute("catalogPath"));

        // Appel de l'action.
        animations = contentDisplayAction.getAnimationsForEms(3, 0,
                storeId, langId, 1, parameters);

        // The action must return null or a non-empty list. Only the first animation is used.
        return animations == null ? null : animations.get(0);
    }

    /**
     * Calculer l'url de fin de recherche fullText
     * 
     * @param storeId
     *            identifiant du store
     * @param langId
     *            identifiant de la langue
     * @param categoryId
     *            identifiant de la catégorie
     * @param catalogId
     *            identifiant du catalogue
     * @param pageSize
     *            taille de la page
     * @param sort
     *            le tri
     * @param filters
     *            liste des facettes à appliquer
     * @param keywords
     *            mot clés
     * @param req
     *            requête Http
     * @return url de ferméture de recherche
     * @throws ActionException
     *             exception
     */
    protected String urlEndOfSearch(Long storeId, Long langId, Long categoryId, Long catalogId,
            Integer pageSize, String sort, List<String> filters, String keywords, HttpServletRequest req)
            throws ActionException {

        String urlRewrite = null;

        Url urlSearch = new Url();

        // Creation de la partie non rewrite
        urlSearch.setContextPath(req.getContextPath());
        // Leaving the search goes to the catalog entry list with the same store, language,
        // catalog, category, sort, page size and filters.
        urlSearch.setController("catalogEntryList.html");

        urlSearch.setStoreId(storeId);
        // storeId, langId and catalogId are dereferenced here, so all three must be non-null.
        Parameter parameter = new Parameter("storeId", storeId.toString());
        urlSearch.addParametersRewrited(parameter);
        // creation de la partie rewritable
        parameter = new Parameter("langId", langId.toString());
        urlSearch.addParametersRewrited(parameter);

        parameter = new Parameter("catalogId", catalogId.toString());
        urlSearch.addParametersRewrited(parameter);

        if (categoryId != null) {
            parameter = new Parameter("categoryId", categoryId.toString());
            urlSearch.addParametersRewrited(parameter);
        }

        // This must come before the filter loop, because setParameterUnrewrited clears the
        // unrewritten list and would drop any f parameters already added. No keywords are passed,
        // so the end-of-search URL carries no text.
        this.setParameterUnrewrited(urlSearch, sort, null, pageSize, null);

        if ((filters != null) && (!filters.isEmpty())) {
            for (String filter : filters) {
                // ajout de la catégorie dans les paramètres réécrits
                if (filter.startsWith("hids:")) {
                    parameter = new Parameter("categoryId", filter.substring(5));
                    urlSearch.addParametersRewrited(parameter);
                } else {
                    parameter = new Parameter("f", filter);
                    urlSearch.addParametersUnRewrited(parameter);
                }

            }
        }

        try {
            urlRewrite = urlRewriteAction.getUrlRewriteByUrl(urlSearch);
        } catch (ActionException e) {
            LOG.error("erreur lors de la réécriture de l'url");
            // The wrapped ActionException reaches getSearchCatalog, which answers with the
            // no-result redirect.
            throw new ActionException("erreur lors de la réécriture de l'url", e);
        }
        return urlRewrite;
    }

    /**
     * Calculer les url du système de navigation
     * 
     * @param storeId
     *            identifiant du store
     * @param langId
     *            identifiant de la langue
     * @param pageSize
     *            taille de la page
     * @param keywords
     *            mots clés
     * @param data
     *            map contenant les données pour la vue
     * @param req
     *            requête HTTP
     * @throws ActionException
     *             exception levée lors de la réécriture des urls
     */
    protected void urlRewrite(Long storeId, Long langId, Integer pageSize, String keywords,
            Map<String, Object> data, HttpServletRequest req) throws ActionException {
        // This key exists only when a sort was requested (see addParamForSort). Otherwise it is
        // null and no sort parameter is added.
        String paramOrderField = (String) data.get("paramOrderField");
        List<String> filterList = filterParametersInUrl((IFacetContext) data
                .get("facetContext"));
        ICategory category = (ICategory) data.get("category");
        ICatalog catalog = (ICatalog) data.get("catalog");

        Url url = new Url();

        String urlCurrentPage = "search.html";
        data.put("urlCurrentPage", urlCurrentPage);
        // These base URLs hold only numeric ids and are built without the rewrite action.
        String baseUrlWithoutCatalogId = "/" + urlCurrentPage + "?storeId=" + storeId + "&langId="
                + langId;
        data.put("baseUrlWithoutCatalogId", baseUrlWithoutCatalogId);
        data.put("baseUrlWithoutCategoryId", baseUrlWithoutCatalogId + "&catalogId="
                + catalog.getCatalogId());
        // paramRewriteCategory keeps text, filters and page size but no sort.
        // paramRewriteRemoveFilter keeps sort and page size but neither filters nor text.
        putParamUnRewrited("paramRewriteCategory", urlCurrentPage, storeId, null, filterList, pageSize,
                keywords, data);
        putParamUnRewrited("paramRewriteRemoveFilter", urlCurrentPage, storeId,
                paramOrderField, null, pageSize, null, data);

        // ---------------------------------------------------------------------------------------------------------------
        // Cas controller deja un param dans l'url, réécriture avec les
        // parametres non réécrit en ?
        // classement
        url.setContextPath("");

        url.setController("search.html");

        // ajout des parametres storeId et langId dans les paramètres réécrits
        url.setStoreId(storeId);
        // Replaced below once the catalog id is known.
        String baseUrlRewrited = "";
        Parameter parameter = new Parameter("storeId", storeId.toString());
        url.addParametersRewrited(parameter);
        parameter = new Parameter("langId", langId.toString());
        url.addParametersRewrited(parameter);

        // recherche du catalogId
        parameter = new Parameter("catalogId", catalog.getCatalogId().toString());
        url.addParametersRewrited(parameter);

        // The catalog id always follows; a category id follows only when the data holds a
        // category.
        baseUrlRewrited = baseUrlWithoutCatalogId + "&catalogId=" + catalog.getCatalogId();

        // recherche de la catégorie
        if (category != null) {
            parameter = new Parameter("categoryId", category.getCategoryId()
                    .toString());
            url.addParametersRewrited(parameter);
            baseUrlRewrited = baseUrlRewrited + "&categoryId=" + category.getCategoryId();
        }

        data.put("baseUrlRewrited", baseUrlRewrited);
        // ajout du context path de la requête
        url.setContextPath(req.getContextPath());

        // ajout des parametres non réécrit s'il y a lieu
        this.setParameterUnrewrited(url, null, filterList, pageSize, keywords);

        // Each getUrlRewriteByUrl call reads the Url as it is at that moment, and the same Url is
        // changed between calls, so the order of these steps sets each URL's content. The sort URL
        // leaves out the current sort so the view can append a new one.
        data.put("urlRewriteSort", urlRewriteAction.getUrlRewriteByUrl(url));

        // Filtre
        this.setParameterUnrewrited(url, paramOrderField, filterList, pageSize, keywords);

        data.put("urlRewriteFilter", urlRewriteAction.getUrlRewriteByUrl(url));

        // ajout de la page
        parameter = new Parameter("page", "");
        // The page parameter is added after the filter reset and has an empty value, so the view
        // appends the page number. The next setParameterUnrewrited call clears it again, so the
        // page-size URL never carries a page.
        url.addParametersUnRewrited(parameter);
        data.put("urlRewritePage", urlRewriteAction.getUrlRewriteByUrl(url));

        // modification de la taille de la page
        this.setParameterUnrewrited(url, paramOrderField, filterList, -1, keywords);
        // The page size of -1 leaves pageSize empty, so the view appends a new size.
        data.put("urlRewritePageSize", urlRewriteAction.getUrlRewriteByUrl(url));

        // indique si l'url possède des paramètres de tri, de filtre ou de
        // taille de page
        data.put("hasParam", this.hasParam(paramOrderField, filterList, pageSize));

    }

    /**
     * ajouter les parametres non rewritable s'il y a lieu
     * 
     * @param url
     *            objet contenant les parametres de l'url
     * @param paramOrderField
     *            parametre de classement
     * @param filterList
     *            paramètre de filtre
     * @param pageSize
     *            paramètre de nombre de resultat par page
     * @param keywords
     *            mots clés
     */
    protected void setParameterUnrewrited(Url url, String paramOrderField,
            List<String> filterList, Integer pageSize, String keywords) {
        // This is the same Url the caller passed in, not a copy, so the caller sees every change.
        Url rewrite = url;
        Parameter parameter;
        // Each call first clears the unrewritten parameters, so callers can reuse one Url and get
        // only the parameters of this call. They are added in the order text, each f, sort, then
        // pageSize.
        rewrite.setParametersUnRewrited(null);
        if ((keywords != null) && (!keywords.isEmpty())) {
            parameter = new Parameter("text", keywords);
            rewrite.addParametersUnRewrited(parameter);
        }
        if ((filterList != null) && (!filterList.isEmpty())) {
            for (String filter : filterList) {
                parameter = new Parameter("f", filter);
                rewrite.addParametersUnRewrited(parameter);
            }
        }
        if ((paramOrderField != null) && (!paramOrderField.isEmpty())) {
            parameter = new Parameter("sort", paramOrderField);
            rewrite.addParametersUnRewrited(parameter);
        }

        if (pageSize != null) {
            String pageSizeString = pageSize.toString();
            // -1 donne un paramètre pageSize sans valeur
            if (pageSize.equals(-1)) {
                pageSizeString = "";
            }
            parameter = new Parameter("pageSize", pageSizeString);
            rewrite.addParametersUnRewrited(parameter);
        }
    }

    /**
     * verifiate si l'url posséde des paramètres additionnels pour l'encodage
     * 
     * @param paramOrderField
     *            parametre de classement
     * @param filterList
     *            paramètre de filtre
     * @param pageSize
     *            paramètre de nombre de resultat par page
     * @return vrai si au moins un paramètre est présent
     */
    protected boolean hasParam(String paramOrderField, List<String> filterList, Integer pageSize) {
        // Keywords are not counted. A page size counts as soon as it is non-null.
        boolean hasParam = false;

        if ((paramOrderField != null) && (!paramOrderField.isEmpty())) {
            hasParam = true;
        }
        if ((filterList != null) && (!filterList.isEmpty())) {
            hasParam = true;
        }
        if (pageSize != null) {
            hasParam = true;
        }
        return hasParam;
    }

    /**
     * Intégrer les paramètres non rewritables dans la map data
     * 
     * @param key
     *            clé associée aux parametres dans la map data paramètres non
     *            convertis.
     * @param urlCurrentPage
     *            page courante
     * @param storeId
     *            identifiant du store
     * @param paramOrderField
     *            ordre du champ alphabétiquement
     * @param filterList
     *            paramètres de filtres
     * @param pageSize
     *            taille de la page
     * @param keywords
     *            mots clés
     * @param data
     *            map contenant les données du modèle
     */
    protected void putParamUnRewrited(String key, String urlCurrentPage,
            Long storeId, String paramOrderField, List<String> filterList,
            Integer pageSize, String keywords, Map<String, Object> data) {
        Url url = new Url();

        url.setContextPath("");
        url.setController(urlCurrentPage);

        // ajout des parametres storeId dans les paramètres réécrits
        url.setStoreId(storeId);

        this.setParameterUnrewrited(url, paramOrderField, filterList, pageSize, keywords);

        // null is stored under the key when the Url holds no unrewritten parameter list.
        IParameters paramUnRewriteList = url.getParametersUnRewrited();
        if (paramUnRewriteList != null) {
            data.put(key, paramUnRewriteList.toString());
        } else {
            data.put(key, null);
        }
    }

    /**
     * Lancer les traitements d'ajout des données de tri dans la map data
     * 
     * @param facetContext
     *            le context de facette.
     * @param orderField
     *            ordre du champ alphabétiquement
     * @return map contenant les données à ajouter
     */
    protected Map<String, Object> addParamForSort(IFacetContext facetContext, String orderField) {
        // contient les données à ajouter
        Map<String, Object> data = new HashMap<String, Object>();

        // Only the first sort field is used, so a non-empty sort request needs a non-empty sort
        // list in the context. Without a sort the key is absent, not null.
        if ((orderField != null) && !(orderField.isEmpty())
                && (facetContext.getSortFields() != null)) {
            IFieldOrder fieldOrder = facetContext.getSortFields().get(0);
            data.put("paramOrderField", fieldOrder.getFieldName() + ":" + fieldOrder.getOrder());
        }
        return data;
    }

    /**
     * Lancer les traitements de creation des parametres liés aux filtres
     * 
     * @param facetContext
     *            liste du context de facette
     * @param keywords
     *            mots clés
     * @return chaine contenant les paramètres de filtre et de texte
     */
    protected String createFiltersParam(IFacetContext facetContext, String keywords) {

        StringBuffer filtersParam = new StringBuffer();

        List<IFiltre> filtersList = facetContext.getFilters();
        if (filtersList != null) {

            for (IFiltre filtre : facetContext.getFilters()) {
                // Suppression des filtres sur certains champs
                if ((filtre.getField().equals("published"))
                        || (filtre.getField().equals("type"))
                        || (filtre.getField().equals("isAvailable"))) {
                    continue;
                }
                if (filtersParam.length() != 0) {
                    filtersParam.append("&");
                }
                // For example, filters brand:x and color:y with keywords red give
                // "f=brand:x&f=color:y&text=red".
                filtersParam.append("f=").append(filtre.getFilterQuery());
            }
            // A separator is added only when the text parameter follows.
            if (keywords != null) {
                filtersParam.append("&");
            }
        }
        // Text is added even when the context has no filter list.
        if (keywords != null) {
            filtersParam.append("text").append("=").append(keywords);
        }

        return filtersParam.toString();
    }

    /**
     * Créer une liste de paramètres contenant les filtres de recherche pour la réécriture url
     * 
     * @param facetContext
     *            liste du context de facette.
     * @return liste de paramètres contenant les filtres
     */
    protected List<String> filterParametersInUrl(IFacetContext facetContext) {
        List<String> paramList = null;

        // Iteration reads the filters again from the context.
        List<IFiltre> filtersList = facetContext.getFilters();
        if (filtersList != null) {

            for (IFiltre filtre : facetContext.getFilters()) {
                // Suppression des filtres sur certains champs
                if ((filtre.getField().equals("published"))
                        || (filtre.getField().equals("type"))
                        || (filtre.getField().equals("isAvailable"))) {
                    continue;
                }
                // The list is created only when a visible filter exists, so this returns null, not
                // an empty list, when there is none. Callers check for null before using it.
                if (paramList == null) {
                    paramList = new ArrayList<String>();
                }
                paramList.add(filtre.getFilterQuery());
            }
        }
        return paramList;
    }
    
    /**
     * Composer la liste des filtres à retourner à la vue
     * 
     * @param facetContext
     *            liste du context de facette.
     * @param filtersParam
     *            paramètres de filtre sous une forme d'une seule
     *            chaine de caractères
     * @param keywords
     *            mot clés
     * @return liste de filtres
     */
    public List<Filter> createFilters(IFacetContext facetContext, String filtersParam,
            String keywords) {
        List<Filter> filters = null;
        String paramFilter;
        String params;

        // Les options de filtres sont affichées
        // uniquement si un filtre existe
        if(facetContext.getFilters() != null) {
            filters = new ArrayList<Filter>();
            // recherche de la liste de filtres
            for (IFiltre filtre : facetContext.getFilters()) {
                Filter filter = new Filter();
                String titre = filtre.getTitle();
                // The filter title is shown with its range separator decoded.
                titre = titre.replace("%20TO%20", " TO "); // remplace %20TO%20 par TO
                filter.setValue(titre);
                // Supprimer le filtre des paramètres du filtre
                paramFilter = "f=" + filtre.getFilterQuery();
                params = filtersParam.replaceAll("(^|&)" + Pattern.quote(paramFilter) + "(?=&|$)", "");
                params = params.replace("&&", "&");
                // Only a leading or a trailing separator is removed, never both.
                if (params.startsWith("&")) {
                    // supprimer le premier &
                    params = params.substring(1);
                } else if (params.endsWith("&")) {
                    params = params.substring(0, params.length()-1);
                }
                filter.setParams(params);
                filter.setField(filtre.getField());
                filters.add(filter);
            }
        }
        
        return filters;
    }
    

    /**
     * Mettre à jour le contenu des données à transmettre à la vue (dans
     * l'objet Model And View)
     * 
     * @param facetContext
     *            le context de facette.
     * @param result
     *            le résultat de la recherche
     * @param currentpage
     *            numéro de la page sélectionnée
     * @param pageSize
     *            taille
     * @return les données mises à jour
     * @throws ServiceException
     *             exception
     */
    protected Map<String, Object> setContextAndGetData(IFacetContext facetContext,
            IFacetResult result, Integer currentpage, Integer pageSize) throws ServiceException {
        // contient les données à ajouter
        Map<String, Object> data = new HashMap<String, Object>();

        // Without a result, only the facet context is added.
        if (result != null) {
            data.put("facetResult", result);

            List<Breadcrumb> breadcrumb = getBreadcrumb(result);
            data.put("breadcrumb", breadcrumb);
            // titre de la page dépend du fil d'ariane
            List<Breadcrumb> title = new ArrayList<Breadcrumb>(breadcrumb);
            Collections.reverse(title);
            data.put("title", title);

        }

        // The facet context is stored even when there is no result.
        data.put("facetContext", facetContext);

        return data;
    }

    /**
     * Lancer la création du fil d'ariane
     * 
     * @param result
     *            le résultat des facettes de la recherche
     * @return la liste des fil d'arianes
     */
    protected List<Breadcrumb> getBreadcrumb(IFacetResult result) {

        // An empty breadcrumb, never null, is returned when no facet applies.
        List<Breadcrumb> breadcrumb = new ArrayList<Breadcrumb>();

        List<IFacet> facetList = result.getFacets();
        // Creation du fil d'ariane;
        if ((facetList != null) && (!facetList.isEmpty())) {
            for (IFacet facet : facetList) {
                // Only the "hids" facet feeds the breadcrumb.
                if (facet.getFieldName().equals("hids")) {
                    for (IFacetValue facetValue : facet.getValues()) {
                        breadcrumb.addAll(breadcrumbCategoryChild(facetValue));
                    }
                }
            }
        }
        // Entries follow the order of the facets and their values.
        return breadcrumb;
    }

    /**
     * Ajouter la catégorie et ses enfants à la liste des filtres de recherche
     * servant à la création du fil d'ariane
     * 
     * @param facetValue
     *            valeur de la facette courante
     * @return liste des filtres de la catégorie et de ses enfants
     */
    protected List<Breadcrumb> breadcrumbCategoryChild(IFacetValue facetValue) {
        List<Breadcrumb> breadcrumbList = new ArrayList<Breadcrumb>();
        // An unselected value yields an empty list, and its children are not visited. The
        // recursion adds a parent before its selected children. For example, selected A with
        // selected child B gives [A, B], and the title becomes [B, A].
        if (facetValue.isSelected()) { // filtre previamment sélectionné
            Breadcrumb breadcrumb = new Breadcrumb();

            breadcrumb.setLibelle(facetValue.getValue());

            // The breadcrumb URL field holds the facet value id.
            breadcrumb.setUrl(facetValue.getId());

            breadcrumbList.add(breadcrumb);

            // Only selected children are followed, so the breadcrumb tracks the selected path.
            List<IFacetValue> childList = facetValue.getChilds();
            if ((childList != null) && (!childList.isEmpty())) {
                for (IFacetValue child : childList) {
                    if (child.isSelected()) {
                        breadcrumbList.addAll(breadcrumbCategoryChild(child));
                    }
                }
            }
        }
        
        return breadcrumbList;
    }
}
