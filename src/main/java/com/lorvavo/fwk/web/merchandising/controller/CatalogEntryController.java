package com.lorvavo.fwk.web.merchandising.controller;

import com.lorvavo.fwk.catalog.entity.ICatalogEntry;
import com.lorvavo.fwk.catalog.entity.IPicture;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.common.tool.Condition;
import com.lorvavo.fwk.search.bean.INeighborDoc;
import com.lorvavo.fwk.urlrewrite.entity.impl.Parameter;
import com.lorvavo.fwk.urlrewrite.entity.impl.Url;
import com.lorvavo.fwk.web.common.action.IUrlRewriteAction;
import com.lorvavo.fwk.web.merchandising.action.ICatalogEntryAction;
import com.lorvavo.fwk.web.merchandising.bean.TextileProductDisplayBean;
import com.lorvavo.fwk.web.merchandising.entity.CatalogEntryDisplayBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;

/**
 * Gestion de la page catalog entry.
 */
public class CatalogEntryController {

    protected static final String PARAMETER_CE_ID = "ceId";
    protected static final String PARAMETER_LANG_ID = "langId";
    protected static final String PARAMETER_STORE_ID = "storeId";
    /**
     * The referer starts with this separator, so part 0 of a split is empty: "~a,b~price" gives
     * "", "a,b", "price". Neither separator is special in a regular expression, so split treats
     * both literally.
     */
    protected static final String PARAMETER_SEPARATOR = "~";
    protected static final String FILTER_SEPARATOR = ",";
    // Le logger
    private static final Log LOG = LogFactory.getLog(CatalogEntryController.class);
    // Les actions
    protected ICatalogEntryAction catalogEntryAction;
    protected IUrlRewriteAction urlRewriteAction;

    /**
     * Setteur de l'action catalogEntry.
     *
     * @param catalogEntryAction l'action catalog entry
     */
    public void setCatalogEntryAction(ICatalogEntryAction catalogEntryAction) {
        this.catalogEntryAction = catalogEntryAction;
    }

    /**
     * Setteur de l'action urlrewrite.
     *
     * @param urlRewriteAction l'action urlrewrite
     */
    public void setUrlRewriteAction(IUrlRewriteAction urlRewriteAction) {
        this.urlRewriteAction = urlRewriteAction;
    }

    /**
     * Méthode permettant de récupérer les données pour l'affichage de la ficheproduit.
     *
     * @param ceId        id de l'entrée de catalogue
     * @param req         la requete
     * @return un modelAndview contenant les informations requises pour l'affichage
     */
    @RequestMapping(method = RequestMethod.GET, params = PARAMETER_CE_ID)
    public ModelAndView getCatalogEntry(@RequestParam Long ceId, HttpServletRequest req, HttpSession session)
            throws ControllerException {
        Map<String, Object> data = new HashMap<>();
        ModelAndView view = null;
        List<ICatalogEntry> bundleList = null;

        // Récupération des paramètres requis d'après la requete
        Long langId = (Long) req.getAttribute(PARAMETER_LANG_ID);
        // Language, store and catalog ids come from request attributes, not query parameters. An
        // absent one is null and is written as "null" in the URLs built below.
        Long storeId = (Long) req.getAttribute(PARAMETER_STORE_ID);
        Long catalogId = (Long) req.getAttribute("catalogId");

        CatalogEntryDisplayBean catalogEntryDisplayBean = null;

        // récupération des données de l'entrée de catalogue
        try {
            // A failure here aborts the page with a ControllerException, while a null result only
            // redirects to the error page.
            catalogEntryDisplayBean = catalogEntryAction.getCatalogEntryDisplayBean(ceId, catalogId, storeId, langId);

        } catch (ActionException e1) {
            LOG.error(
                    "Erreur lors de la récupération de toutes les données de l'entrée de catalogue " + ceId, e1);
            throw new ControllerException(
                    "Erreur lors de la récupération de toutes les données de l'entrée de catalogue " + ceId, e1);
        }

        // cas=3 selects the "pas de fiche produit" message in NoMatchingResultController.
        if (catalogEntryDisplayBean == null) {
            // l'entrée de catalogue n'existe pas il faut répondre au client par une page d'erreur
            view = new ModelAndView(new RedirectView("noMatchingResult.html?cas=3"));
        } else {


            // Ajout d'un paramètre
            data.put("urlReview", "&classId=1&objectInstanceId=" + catalogEntryDisplayBean.getObjectInstanceId()
                    + "&subClassId=" + catalogEntryDisplayBean.getSubClassId() + "&langueId=" + langId);

            // Ajout des urls de navigation
            catalogEntryDisplayBean.setUrlPageCatalogEntryList("/catalogEntryList.html?" + PARAMETER_STORE_ID + "="
                    + storeId + "&" + PARAMETER_LANG_ID + "=" + langId + "&"
                    + "catalogId" + "=" + catalogId);
            // Ends with "ceId=" so the view can append an entry id. The store and catalog part is
            // kept apart in paramUrlWithoutEcId.
            catalogEntryDisplayBean.setUrlWithoutEcId("/" + "catalogEntry" + ".html?"
                    + PARAMETER_LANG_ID + "=" + langId + "&" + PARAMETER_CE_ID + "=");
            catalogEntryDisplayBean.setParamUrlWithoutEcId(PARAMETER_STORE_ID + "=" + storeId + "&"
                    + "catalogId" + "=" + catalogId);

            // Placement de l'objet contenant toutes les données de la catalogEntry
            data.put("ceDisplay", catalogEntryDisplayBean);

            // Récupération des informations de la catalogEntry pour les twitter
            try {
                // calcul de la description de twitter et ajout dans la map
                data.put("twitterDescription", getTwitterDescription(req, catalogEntryDisplayBean, storeId));
            } catch (ActionException e) {
                // Only logged: the page is still shown, without a twitterDescription entry.
                LOG.error("Erreur lors de la récupération des données pour twitter", e);
            }

            // Récupération de la liste des bundles auxquels l'entrée de catalogue est rattachée
            try {
                // Unlike the twitter and textile lookups, a failure here aborts the whole page.
                bundleList = catalogEntryAction.getBundleListForCatalogEntry(catalogEntryDisplayBean.getCatalogEntry(),
                        storeId, langId);
            } catch (ActionException e1) {
                LOG.error("Erreur lors de la récupération des bundles de l'entrée catalogue" + ceId, e1);
                throw new ControllerException(
                        "Erreur lors de la récupération des bundles de l'entrée catalogue " + ceId, e1);
            }

            if (bundleList != null && !bundleList.isEmpty()) {
                // On ne récupère que le premier bundle de la liste, les autres sont ignorés.
                ICatalogEntry bundle = bundleList.get(0);
                Map<String, List<IPicture>> pictures = bundle.getPictures();
                if (pictures != null) {
                    // Only the first picture under this key is used; when there is none,
                    // bundlePicturePath is not set.
                    List<IPicture> smallPictures = pictures.get("VIGNETTE COULEUR");
                    if (!Condition.isNullOrEmpty(smallPictures))
                        data.put("bundlePicturePath", smallPictures.get(0).getPath());
                }
            }


            // Defaults to false so a failed lookup falls back to the standard or bundle view.
            Boolean isTextile = false;
            try {
                isTextile = catalogEntryAction.isTextileProduct(ceId, storeId, langId);
            } catch (ActionException e) {
                LOG.error("Erreur lors du test permettant de savoir si le produit est un textile", e);
            }

            //Si le produit est un produit de type textile on affiche pas la même page.
            // Le type d'entrée de catalogue 4 correspond à un bundle.
            if (isTextile && !catalogEntryDisplayBean.getCatalogEntry().getCatalogEntryTypeId().equals(4)) {
                // Reached only for textile entries that are not bundles; a textile bundle goes to
                // the bundle view instead.
                view = new ModelAndView("merchandising/textileProduct", data);
            } else if (catalogEntryDisplayBean.getCatalogEntry().getCatalogEntryTypeId().equals(4)) {
                //Si on a un bundle, on va charger les données des différents produits rattachés au bundle.
                List<CatalogEntryDisplayBean> childrenList = new ArrayList<>();
                Map<Integer, Map<String, String>> textileProductList = new HashMap<>();
                try {
                    // Fills both collections in place. A failure is only logged, and the bundle
                    // view still renders with whatever they hold.
                    catalogEntryAction.setChildrenDataMapForBundle(childrenList, textileProductList,
                            catalogEntryDisplayBean, catalogId, storeId, langId);

                } catch (ActionException e) {
                    LOG.error("Erreur lors du chargement des données des produits du bundle", e);
                }

                data.put("listeTextileProduct", textileProductList);
                data.put("ceChildrenList", childrenList);
                view = new ModelAndView("merchandising/bundleCatalogEntry", data);
            } else {
                view = new ModelAndView("merchandising/catalogEntry", data);
            }
        }
        return view;
    }

    /**
     * Getter de la description pour twitter.
     *
     * @param req         la requête
     * @param ceDisplay   l'entrée de catalogue
     * @param storeId     l'id du store
     * @return la description pour twitter
     */
    protected String getTwitterDescription(HttpServletRequest req, CatalogEntryDisplayBean ceDisplay, Long storeId)
            throws ActionException {
        // Order of preference is title2, then hook, then description. The first two are skipped
        // when empty, but the description is used even when empty. Returns null when there is no
        // description object.
        String twitterDescription = null;
        // calcul de la description
        if (ceDisplay.getCatalogEntryDescription() != null) {
            if (ceDisplay.getCatalogEntryDescription().getTitle2() != null
                    && !"".equals(ceDisplay.getCatalogEntryDescription().getTitle2())) {
                twitterDescription = ceDisplay.getCatalogEntryDescription().getTitle2();
            } else if (ceDisplay.getCatalogEntryDescription().getHook() != null
                    && !"".equals(ceDisplay.getCatalogEntryDescription().getHook())) {
                twitterDescription = ceDisplay.getCatalogEntryDescription().getHook();
            } else {
                twitterDescription = ceDisplay.getCatalogEntryDescription().getDescription();
            }

            // Gestion des caractères spéciaux et de la longueur de la description
            if (twitterDescription != null) {
                // Escaping runs before the cut, so added backslashes count toward 117. For
                // example, a 117-char text with one quote becomes 118 chars and then loses its
                // last char.
                twitterDescription = twitterDescription.replace("'", "\\'");
                if (twitterDescription.length() > 117) {
                    twitterDescription = twitterDescription.substring(0, 117);
                    if (twitterDescription.endsWith("\\"))
                        twitterDescription = twitterDescription.substring(0, 116);
                }
            }
        }
        return twitterDescription;
    }

    /**
     * Méthode permettant la récupération des voisins d'une entrée de catalogue.
     *
     * @param catalogId la catalog id
     * @param ceId      l'id de l'entrée de catalogue
     * @param referer   le referer
     * @param req       la requete
     * @return la liste des d'urls des voisins
     */
    @RequestMapping(method = RequestMethod.GET, params = { "action=neighbors", PARAMETER_CE_ID })
    public @ResponseBody
    String[] getNeighbors(@RequestParam Long catalogId, @RequestParam Long ceId, @RequestParam String referer,
                          HttpServletRequest req) {
        // Récupération des paramètres requis d'après la requete
        Long langId = (Long) req.getAttribute(PARAMETER_LANG_ID);
        // On failure the error is only logged and null is returned. The referer is passed on
        // without the leading-separator check done in getDataFromAjax.
        String contextPath = req.getContextPath();

        String[] neighbors = null;

        try {
            neighbors = neighbors(catalogId, ceId, referer, langId, contextPath);
        } catch (ControllerException e) {
            LOG.error("Erreur lors de la récupération des voisins de l'entrée de catalogue " + ceId, e);
        }

        return neighbors;
    }

    /**
     * Récupération des données par ajax en fonction des paramètres en entrée.
     *
     * @param ceId      l'id de l'entrée de catalogue
     * @param catalogId l'id du catalogue en cours
     * @param referer   le referer
     * @param req       la requête
     * @return Une map contenant les données récupérées
     */
    @RequestMapping(method = RequestMethod.GET, params = { "action=dataFromAjax", PARAMETER_CE_ID })
    public @ResponseBody
    Map<String, Object> getDataFromAjax(@RequestParam Long ceId, @RequestParam Long catalogId,
                                        @RequestParam String referer, HttpServletRequest req) {
        Map<String, Object> map = new HashMap<>();
        Long langId = (Long) req.getAttribute(PARAMETER_LANG_ID);
        Long storeId = (Long) req.getAttribute(PARAMETER_STORE_ID);
        // Neighbors are looked up only when the referer starts with "~" and carries more than
        // that. Otherwise the map has no "neighbors" key.
        if (referer != null && referer.startsWith(PARAMETER_SEPARATOR) && !referer.equals(PARAMETER_SEPARATOR)) {

            // Si le referer est formé d'au moins un séparateur de paramètre, alors la récupération des voisins peut
            // se faire
            String contextPath = req.getContextPath();

            // Récupération des voisins sous forme d'url
            try {
                map.put("neighbors", neighbors(catalogId, ceId, referer, langId, contextPath));
            } catch (ControllerException e) {
                LOG.error("Erreur lors de la récupération des voisins de l'entrée de catalogue " + ceId, e);
            }

        }

        // Récupération des attributs discriminants si le produit est un produit Textile
        try {
            // The "attributes" key is set only for a non-empty list, and a failure is only logged.
            List<TextileProductDisplayBean> discriminatingAttribute =
                    catalogEntryAction.getDiscriminantForTextileProduct(ceId, storeId, langId);
            if (discriminatingAttribute != null && !discriminatingAttribute.isEmpty()) {
                map.put("attributes", discriminatingAttribute);
            }
        } catch (ActionException e) {
            LOG.error("Erreur lors de la récupération des attributs Textile de l'entrée de catalogue " + ceId, e);
        }
        return map;
    }

    /**
     * Méthode gérant le calcul des voisins.
     *
     * @param catalogId   l'id du catalogue en cours
     * @param ceId        l'id de l'entrée de catalogue requete
     * @param referer     la référence en provenance de la page précédente
     * @param langId      l'identifiant de la langue courante
     * @param contextPath Le context path
     * @return un tableau contenant les voisins sous forme d'urls
     */
    protected String[] neighbors(Long catalogId, Long ceId, String referer, Long langId, String contextPath)
            throws ControllerException {
        // Récupération des paramètres commun aux 2 sources (ajax & url)
        List<String> filters = null;
        String sort = null;

        String[] refererPart = referer.split(PARAMETER_SEPARATOR);

        if (refererPart != null) {
            // Two parts ("~a,b") give filters only. Three or more give filters and sort, and parts
            // past index 2 are ignored. Since split drops trailing empty strings, "~a,b~" also
            // gives two parts. Fewer parts leave both filters and sort null.
            if (refererPart.length == 2) {
                // un référer en ajax ne comporte pas le "trie"
                filters = splitFilterParams(refererPart[1]);
            } else if (refererPart.length >= 3) {
                // un référer en url comporte les 3 parties (mais le "filtre" peut être vide)
                String filterPart = refererPart[1];
                if (!filterPart.isEmpty()) {
                    filters = splitFilterParams(filterPart);
                }
                sort = refererPart[2];
            }
        }

        // Creation d'une url (utilisé par la suite)
        Url url = new Url();

        // Création d'un tableau qui contiendra les url
        String[] urlNeighbors = { "", "" };

        INeighborDoc neighbors = null;

        // récupération des identifiants des cataloEntry voisines en fonction des filtres et des tries
        try {
            // Filters and sort may be null here.
            neighbors = catalogEntryAction.getNeighbors(catalogId, langId, ceId, filters, sort);
        } catch (ActionException e) {
            LOG.error("Erreur lors de la récupération des voisins de l'entrée de catalogue " + ceId, e);
            throw new ControllerException(
                    "Erreur lors de la récupération des voisins de l'entrée de catalogue " + ceId, e);
        }

        try {
            // A side without a neighbor keeps its empty string, so a returned array always holds
            // two entries. With no neighbor data both entries stay empty.
            if (neighbors != null) {
                // récupération de l'url correspondant à la fiche produit du voisin de gauche
                if (neighbors.getPreviousId() != null) {

                    createNeighborsUrl(url, langId, neighbors.getPreviousId(), catalogId, contextPath);

                    // récupération de l'url réécrite du voisin de gauche
                    urlNeighbors[0] = urlRewriteAction.getUrlRewriteByUrl(url);
                }

                // récupération de l'url correspondant à la fiche produit du voisin de droite
                url = new Url();

                // The right side uses a fresh Url because createNeighborsUrl only sets and adds
                // fields and never clears those added for the left side.
                if (neighbors.getNextId() != null) {
                    createNeighborsUrl(url, langId, neighbors.getNextId(), catalogId, contextPath);

                    // récupération de l'url réécrite du voisin de droite
                    urlNeighbors[1] = urlRewriteAction.getUrlRewriteByUrl(url);
                }
            }

            return urlNeighbors;

        } catch (ActionException e) {
            LOG.error("Erreur lors de la réécriture des url des voisins de l'entrée de catalogue " + ceId, e);
            throw new ControllerException(
                    "Erreur lors de la réécriture des url des voisins de l'entrée de catalogue " + ceId, e);
        }
    }

    /**
     * Création de ce voisin.
     *
     * @param url         l'url générique
     * @param langId      l'id de la langue
     * @param neighbors   le voisin
     * @param catalogId   l'id du catalogue
     * @param contextPath Le context path
     */
    protected void createNeighborsUrl(Url url, Long langId, Long neighbors, Long catalogId, String contextPath) {
        // langId, the neighbor id and catalogId must be non-null, since each is turned into a
        // string. Store id is cleared; lang and entry ids become rewritten parameters, while
        // catalogId stays an unrewritten one.
        url.setContextPath(contextPath);
        url.setController("/" + "catalogEntry" + ".html");
        url.setStoreId(null);

        Parameter parameter = new Parameter(PARAMETER_LANG_ID, langId.toString());
        url.addParametersRewrited(parameter);

        parameter = new Parameter(PARAMETER_CE_ID, neighbors.toString());
        url.addParametersRewrited(parameter);

        parameter = new Parameter("catalogId", catalogId.toString());
        url.addParametersUnRewrited(parameter);
    }

    /**
     * Split les paramètres de la requete.
     *
     * @param filterParams les paramètres de la requete sous forme de chaine
     * @return La liste des filtres
     */
    protected List<String> splitFilterParams(String filterParams) {
        // Chaque filtre est séparé par une virgule
        List<String> filters = null;
        // An empty string in the middle is kept ("a,,b" gives "a", "", "b"), while trailing ones
        // are dropped. An empty input gives one empty filter. Input made only of commas yields no
        // parts, and the method then returns null, never an empty list.
        String[] filterList = filterParams.split(FILTER_SEPARATOR);

        if (filterList != null && filterList.length != 0) {
            for (String filter : filterList) {
                if (filters == null)
                {
                    filters = new ArrayList<>();
                }
                filters.add(filter);
            }
        }
        return filters;
    }

}
