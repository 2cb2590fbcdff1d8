/*
 * Handles content requests that Spring selects by their "action" request parameter, and fetches
 * all content through the injected contentDisplayAction. The four animation handlers and
 * getXmlShowcase write their markup straight into the response through write() and return null, so
 * no view is rendered for them. getPageContent instead builds a model holding html, meta,
 * breadcrumb and menu for the "content/contentDisplay" view. Most handlers read store and language
 * ids from request attributes, but getXmlShowcase reads them from request parameters. Invalid
 * input and every ActionException are logged and then raised as a ControllerException, and
 * setContentDisplayAction must be called before any request is served.
 */
package com.lorvavo.fwk.web.content.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.common.tool.Converter;
import com.lorvavo.fwk.common.tool.Pattern;
import com.lorvavo.fwk.content.entity.IItem;
import com.lorvavo.fwk.content.entity.IMenuItem;
import com.lorvavo.fwk.content.entity.IMeta;
import com.lorvavo.fwk.web.content.action.IContentDisplayAction;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.TransformerException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;
import org.w3c.dom.Document;

// ============================================================================
// CLASS
// ============================================================================
public class ContentDisplayController {

    // ========================================================================
    // CONSTANTS
    // ========================================================================
    private static final Log LOG = LogFactory
            .getLog(ContentDisplayController.class);

    // ========================================================================
    // ATTRIBUTES
    // ========================================================================
    protected IContentDisplayAction contentDisplayAction;

    // ========================================================================
    // CONSTRUCTOR
    // ========================================================================

    public ContentDisplayController() {

    }

    // ========================================================================
    // SETTER
    // ========================================================================

    public void setContentDisplayAction(
            IContentDisplayAction contentDisplayAction) {
        // Injection point for the action that every handler dereferences; until it is set the
        // field is null, and any handler reaching the action would throw a NullPointerException.
        this.contentDisplayAction = contentDisplayAction;
    }

    // ========================================================================
    // METHODS
    // ========================================================================
    /**
     * récupération d'une animation associée à un ems
     * 
     * @param req
     * @param res
     * @return
     * @throws ControllerException
     */
    @RequestMapping(params = "action=getAnimationForEmsByEmsName")
    public ModelAndView getAnimationForEmsByEmsName(HttpServletRequest req,
            HttpServletResponse res, @RequestParam(required = true) String emsName)
            throws ControllerException {
        // récupération des informations de la requête
        Long langId = (Long) req.getAttribute("langId");
        // Store and language come from request attributes, not parameters, so they must already be
        // set upstream as Long values; an attribute of another type makes this cast throw
        // ClassCastException before validation runs.
        Long storeId = (Long) req.getAttribute("storeId");
        // validation des données de la requête
        if ((emsName == null) || (emsName.equals(""))
                || (storeId == null) || (langId == null)) {
            // Lists every input, and a null value prints as "null", so the log shows which value
            // failed. For example, a missing storeId attribute gives a line ending in "storeId :
            // null".
            String errorMessage = new StringBuilder()
            .append("La récupération d'une animation associée à "
                    + "l'EMS a échoué\n").append(
                    "Les paramètres suivants ne sont pas cohérents :\n")
                    .append("emsName              : ").append(emsName)
                    .append("\n")
                    .append("storeId              : ").append(storeId)
                    .append("\n")
                    .append("langId               : ").append(langId).toString();
            LOG.error(errorMessage);
            throw new ControllerException(errorMessage);
        }
        // récupération d'une animation pour l'ems
        Map<String, String> parameters = new HashMap<String, String>();
        // The web application's context path is the only extra parameter handed to the action for
        // building the markup.
        parameters
                .put("contextPath", req.getContextPath());
        try {
            // The returned markup is written as is, with no view or template applied by this
            // controller.
            String html = this.contentDisplayAction.getAnimationForEms(
                    emsName, storeId, langId, parameters);
            // Any ActionException raised by the action or by this write is logged here with the
            // full context and then rethrown as a ControllerException.
            this.write(res, html);
        } catch (ActionException e) {
            LOG.error("Erreur lors de la récupération de l'animation de l'ems:"
                    + emsName + ", le store:" + storeId
                    + " et la langue:" + langId, e);
            throw new ControllerException(
                    "Erreur lors de la récupération de l'animation de l'ems:"
                            + emsName + ", le store:" + storeId
                            + " et la langue:" + langId, e);
        }
        // Returning null tells Spring the response body is already written, so no view is
        // resolved.
        return null;
    }

    /**
     * récupération d'une animation associée à un ems
     * 
     * @param req
     * @param res
     * @return
     * @throws ControllerException
     */
    @RequestMapping(params = "action=getAnimationForEmsByEmsId")
    public ModelAndView getAnimationForEmsByEmsId(HttpServletRequest req,
            HttpServletResponse res, @RequestParam(required = true) Long emsId)
            throws ControllerException {
        // récupération des informations de la requête
        Long langId = (Long) req.getAttribute("langId");
        // Same lookup as the name-based handler, but the EMS is identified by a numeric id, so
        // only nulls are rejected and there is no empty-string check.
        Long storeId = (Long) req.getAttribute("storeId");
        // validation des données de la requête
        if ((emsId == null) || (storeId == null) || (langId == null)) {
            String errorMessage = new StringBuilder()
            .append("La récupération d'une animation associée à "
                    + "l'EMS a échoué.\n").append(
                    "Les paramètres suivants ne sont pas cohérents :\n")
                    .append("emsId                : ").append(emsId)
                    .append("\n")
                    .append("storeId              : ").append(storeId)
                    .append("\n")
                    .append("langId               : ").append(langId).toString();
            LOG.error(errorMessage);
            throw new ControllerException(errorMessage);
        }
        // récupération d'une animation pour l'ems
        Map<String, String> parameters = new HashMap<String, String>();
        parameters
                .put("contextPath", req.getContextPath());
        try {
            // Calls the Long-id overload of getAnimationForEms, which is chosen by the argument
            // type of emsId.
            String html = this.contentDisplayAction.getAnimationForEms(emsId,
                    storeId, langId, parameters);
            this.write(res, html);
        } catch (ActionException e) {
            LOG.error("Erreur lors de la récupération de l'animation de l'ems:"
                    + emsId + ", le store:" + storeId
                    + " et la langue:" + langId, e);
            throw new ControllerException(
                    "Erreur lors de la récupération de l'animation de l'ems:"
                            + emsId + ", le store:" + storeId
                            + " et la langue:" + langId, e);
        }
        return null;
    }

    /**
     * récupération d'une animation associée à un ems
     * 
     * @param req
     * @param res
     * @return
     * @throws ControllerException
     */
    @RequestMapping(params = "action=getAnimationForEmsByEmsNameAnimationName")
    public ModelAndView getAnimationForEmsByEmsNameAnimationName(
            HttpServletRequest req, HttpServletResponse res,
            @RequestParam(required = true) String emsName,
            @RequestParam(required = true) String animationName)
            throws ControllerException {
        // récupération des informations de la requête
        Long langId = (Long) req.getAttribute("langId");
        // Both names must be non-empty here, so a request such as animationName= with no value
        // fails validation even though the parameter is present.
        Long storeId = (Long) req.getAttribute("storeId");
        // validation des données de la requête
        if ((emsName == null) || (emsName.equals(""))
                || (animationName == null)
                || (animationName.equals(""))
                || (storeId == null) || (langId == null)) {
            String errorMessage = new StringBuilder()
            .append("La récupération d'une animation associée à "
                    + "l'EMS a échoué.\n").append(
                    "Les paramètres suivants ne sont pas cohérents :\n")
                    .append("emsName              : ").append(emsName)
                    .append("\n")
                    .append("animationName        : ").append(animationName)
                    .append("\n")
                    .append("storeId              : ").append(storeId)
                    .append("\n")
                    .append("langId               : ").append(langId).toString();
            LOG.error(errorMessage);
            throw new ControllerException(errorMessage);
        }
        // récupération d'une animation pour l'ems
        Map<String, String> parameters = new HashMap<String, String>();
        parameters
                .put("contextPath", req.getContextPath());
        try {
            // Five-argument overload, which selects a specific animation by name for the EMS
            // instead of the three-value lookup used by the handlers above.
            String html = this.contentDisplayAction.getAnimationForEms(emsName,
                    animationName, storeId, langId, parameters);
            this.write(res, html);
        } catch (ActionException e) {
            LOG.error(
                    "Erreur lors de la récupération de l'animation:"
                            + animationName + " pour l'ems:" + emsName
                            + ", le store:"
                            + storeId + " et la langue:" + langId, e);
            throw new ControllerException(
                    "Erreur lors de la récupération de l'animation:"
                            + animationName + " pour l'ems:" + emsName
                            + ", le store:"
                            + storeId + " et la langue:" + langId, e);
        }
        return null;
    }

    /**
     * récupération d'une animation associée à un ems
     * 
     * @param req
     * @param res
     * @return
     * @throws ControllerException
     */
    @RequestMapping(params = "action=getAnimationForEmsByEmsIdAnimationId")
    public ModelAndView getAnimationForEmsByEmsIdAnimationId(
            HttpServletRequest req, HttpServletResponse res,
            @RequestParam(required = true) Long emsId,
            @RequestParam(required = true) Long animationId)
            throws ControllerException {
        // récupération des informations de la requête
        Long langId = (Long) req.getAttribute("langId");
        // Id-based version of the EMS-plus-animation lookup; the store and language attributes are
        // still required.
        Long storeId = (Long) req.getAttribute("storeId");
        // validation des données de la requête
        if ((emsId == null) || (animationId == null) || (storeId == null)
                || (langId == null)) {
            String errorMessage = new StringBuilder()
            .append("La récupération d'une animation associée à "
                    + "l'EMS a échoué\n").append(
                    "Les paramètres suivants ne sont pas cohérents :\n")
                    .append("emsId                : ").append(emsId)
                    .append("\n")
                    .append("animationId          : ").append(animationId)
                    .append("\n")
                    .append("storeId              : ").append(storeId)
                    .append("\n")
                    .append("langId               : ").append(langId).toString();
            LOG.error(errorMessage);
            throw new ControllerException(errorMessage);
        }
        // récupération d'une animation pour l'ems
        Map<String, String> parameters = new HashMap<String, String>();
        parameters
                .put("contextPath", req.getContextPath());
        try {
            // Passes both numeric ids to the id overload; the markup is written and the handler
            // returns null like the others.
            String html = this.contentDisplayAction.getAnimationForEms(emsId,
                    animationId, storeId, langId, parameters);
            this.write(res, html);
        } catch (ActionException e) {
            LOG.error("Erreur lors de la récupération de l'animation:"
                    + animationId + " pour l'ems:" + emsId
                    + ", le store:" + storeId
                    + " et la langue:" + langId, e);
            throw new ControllerException(
                    "Erreur lors de la récupération de l'animation:"
                            + animationId + " pour l'ems:" + emsId
                            + ", le store:"
                            + storeId + " et la langue:" + langId, e);
        }
        return null;
    }

    /**
     * méthode pour récupérer le html valide de l'article
     * 
     * @param req
     * @param res
     * @param articleId
     * @param categoryId
     * @param publicationId
     * @return
     * @throws ControllerException
     */
    @RequestMapping(params = "action=getPageContent")
    public ModelAndView getPageContent(HttpServletRequest req,
            HttpServletResponse res,
            @RequestParam(required = false) Long articleId,
            @RequestParam(required = false) Long categoryId,
            @RequestParam(required = false) Long publicationId)
            throws ControllerException {

        // paramètres de la réponse
        ModelAndView modelAndView = null;
        // Becomes the model of the returned ModelAndView; its four keys are read by the
        // content/contentDisplay view.
        Map<String, Object> data = new HashMap<String, Object>();
        // Unlike the animation handlers, these attributes are not validated, so null storeId or
        // langId values are passed on to the action unchanged.
        Long langId = (Long) req.getAttribute("langId");
        Long storeId = (Long) req.getAttribute("storeId");

        // initialisation des params
        Map<String, String> parameters = new HashMap<String, String>();
        parameters
                .put("contextPath", req.getContextPath());

        // Each of these stays null unless a branch fills it; html alone decides whether the
        // request fails.
        String html = null;
        IMeta meta = null;
        List<IItem> breadcrumb = null;
        List<IMenuItem> menu = null;

        // Only one branch runs, and article takes precedence over category, which takes precedence
        // over publication. For example, articleId=5 with categoryId=9 renders article 5 and
        // ignores the category.
        if (articleId != null) {
            /*
             * récupération des informations d'un article, on renseigne le
             * publicationId pour le menu
             */
            try {
                // Any publicationId sent by the client is overwritten with the article's own
                // publication, so the menu always matches the article.
                publicationId = contentDisplayAction
                        .getPublicationIdForArticle(articleId);
                // récupération du menu
                menu = contentDisplayAction.getMenuPageForPublication(
                        publicationId, storeId, langId);
                // The calls run in sequence, menu first; if any of them throws, the whole request
                // fails and no partial data is returned.
                html = this.contentDisplayAction.getArticlePage(articleId,
                        storeId, langId, parameters);
                meta = contentDisplayAction.getMetaPageForArticle(
                        articleId, storeId, langId);
                breadcrumb = contentDisplayAction.getBreadcrumbForArticle(
                        articleId, storeId, langId);

            } catch (ActionException e) {
                LOG.error(
                        "Echec lors de la récupération d'une donnée de l'article "
                                + articleId, e);
                throw new ControllerException(
                        "Echec lors de la récupération d'une donnée de l'article "
                                + articleId, e);
            }
        } else if (categoryId != null) {
            /*
             * récupération des informations d'une categorie, on renseigne le
             * publicationId pour le menu
             */
            try {
                // Same as the article branch: the category's publication replaces any
                // publicationId sent by the client before the menu is fetched.
                publicationId = contentDisplayAction
                        .getPublicationIdForCategory(categoryId);
                // récupération du menu
                menu = contentDisplayAction.getMenuPageForPublication(
                        publicationId, storeId, langId);
                html = this.contentDisplayAction.getCategoryPage(categoryId,
                        storeId, langId, parameters);
                meta = contentDisplayAction.getMetaPageForCategory(
                        categoryId, storeId, langId);
                breadcrumb = contentDisplayAction
                        .getBreadcrumbForCategory(categoryId, storeId, langId);
            } catch (ActionException e) {
                LOG.error(
                        "Echec lors de la récupération d'une donnée de la rubrique "
                                + categoryId, e);
                throw new ControllerException(
                        "Echec lors de la récupération d'une donnée de la rubrique "
                                + categoryId, e);
            }
        } else if (publicationId != null) {
            /*
             * récupération des informations d'une publication
             */
            try {
                // récupération du menu
                menu = contentDisplayAction.getMenuPageForPublication(
                        publicationId, storeId, langId);
                // A publication home page has no breadcrumb call, so breadcrumb stays null in the
                // model for this branch.
                html = contentDisplayAction.getHomePage(publicationId, storeId,
                        langId, parameters);
                meta = contentDisplayAction.getMetaPageForPublication(
                        publicationId, storeId, langId);
            } catch (ActionException e) {
                LOG.error(
                        "Echec lors de la récupération d'une donnée de la publication "
                                + publicationId, e);
                throw new ControllerException(
                        "Echec lors de la récupération d'une donnée de la publication "
                                + publicationId, e);
            }
        }

        // html is null either when no id was given, so no branch ran, or when the action returned
        // null. The message then shows publicationId after any reassignment, and storeId is not
        // included.
        if (html == null) {
            // validation des données de la requête
            String errorMessage = new StringBuilder()
                    .append("La récupération du contenu d'une page a "
                            + "échoué\n").append(
                            "Les paramètres suivants ne sont pas "
                                    + "cohérents :\n")
                    .append("publicationId        : ").append(publicationId)
                    .append("\n")
                    .append("categoryId           : ").append(categoryId)
                    .append("\n")
                    .append("articleId            : ").append(articleId)
                    .append("\n")
                    .append("langId               : ").append(langId)
                    .toString();

            LOG.error(errorMessage);
            throw new ControllerException(errorMessage);
        }

        // sauvegarde du contenu html
        data.put("html", html);

        // sauvegarde des données
        data.put("meta", meta);
        // Null values are stored as well, so the view must handle a missing breadcrumb or menu.
        data.put("breadcrumb", breadcrumb);
        data.put("menu", menu);

        // Renders the named view with the model; this is the only handler in the class that
        // returns a view.
        modelAndView = new ModelAndView("content/contentDisplay", data);

        return modelAndView;
    }

    /**
     * récupération d'un xml de type catalogEntry
     * 
     * @param req
     * @param res
     * @return
     * @throws ControllerException
     */
    @RequestMapping(params = "action=getXmlShowcase")
    public ModelAndView getXmlShowcase(HttpServletRequest req,
            HttpServletResponse res) throws ControllerException {
        // récupération des informations de la requête
        String storeId = req.getParameter("storeId");
        // These arrive as raw strings from request parameters, not from request attributes, so the
        // handler validates them itself before parsing.
        String langId = req.getParameter("langId");
        String catalogEntriesBiz = req
                .getParameter("catalogEntriesBiz");
        // Stock is requested only when the parameter is exactly "true", which is case-sensitive; a
        // missing value, "TRUE" or "1" all mean false.
        String withStock = req.getParameter("withStock");
        // transformation en liste
        List<String> catalogEntriesBizList = this
                .splitCatalogEntriesBiz(catalogEntriesBiz);
        // validation des données de la requête
        if ((!Pattern.isInteger(storeId)) || (!Pattern.isInteger(langId))
                || (catalogEntriesBizList.isEmpty())) {
            // Also rejects a list with no usable entry, for example catalogEntriesBiz=";;", which
            // splits into nothing.
            String errorMessage = new StringBuilder()
            .append("La récupération de la vitrine a échoué.\n").append(
                    "Les paramètres suivants ne sont pas cohérents :\n")
                    .append("storeId              : ").append(storeId)
                    .append("\n")
                    .append("langId               : ").append(langId)
                    .append("\n")
                    .append("catalogEntriesBiz    : ")
                    .append(catalogEntriesBiz).toString();
            LOG.error(errorMessage);
            throw new ControllerException(errorMessage);
        }

        // récupération du document xml
        try {
            // Parsing happens only after Pattern.isInteger has accepted both strings.
            Document xmlShowcase = this.contentDisplayAction.getXmlShowcase(
                    catalogEntriesBizList, Long.parseLong(storeId), Long
                            .parseLong(langId), "true"
                            .equals(withStock));

            // The debug conversion runs only when debug logging is on, so its cost is not paid
            // otherwise. The response uses the flag false, while the log uses true.
            if (LOG.isDebugEnabled()) {
                LOG.debug(Converter.domToString(xmlShowcase, true));
            }
            this.write(res, Converter.domToString(xmlShowcase, false));
        } catch (ActionException e) {
            LOG
                    .error(
                            "Erreur lors de la récupération du xml de la liste d'entrée de catalogue : "
                                    + catalogEntriesBizList.toString(), e);
            throw new ControllerException(
                    "Erreur lors de la récupération du xml de la liste d'entrée de catalogue : "
                            + catalogEntriesBizList.toString(), e);
        } catch (TransformerException e) {
            // A conversion failure is logged and raised as a ControllerException.
            LOG.error("Echec de la conversion du xml en string", e);
            // A TransformerException from either domToString call ends the request here, after
            // nothing has been written.
            throw new ControllerException(
                    "Echec de la conversion du xml en string", e);
        }
        // The XML text is already in the response body, so there is no view to render.
        return null;
    }

    // ========================================================================
    // UTILS
    // ========================================================================
    protected void write(HttpServletResponse res, String html)
            throws ControllerException {
        // The content type and encoding are set before getWriter, because the servlet writer takes
        // its charset when it is obtained and later changes to the encoding are ignored.
        res.setContentType("text/html; charset=UTF-8");
        res.setCharacterEncoding("UTF-8");
        try {
            PrintWriter out = res.getWriter();
            out.write(html);
        } catch (IOException e) {
            // Only an IOException from obtaining or using the writer is converted here, logged and
            // wrapped as a ControllerException.
            LOG.error("Erreur lors de l'obtention d'un printWriter", e);
            throw new ControllerException(
                    "Erreur lors de l'obtention d'un printWriter", e);
        }
    }

    /**
     * Splits on ';' and drops empty pieces without trimming them. For example, "A;;B;" gives
     * ["A","B"], " A" keeps its leading space, and null or "" gives an empty list rather than
     * null.
     */
    protected List<String> splitCatalogEntriesBiz(String catalogEntriesBiz) {
        List<String> catalogEntriesBizList = new ArrayList<String>();
        if ((catalogEntriesBiz != null)
                && (!catalogEntriesBiz.equals(""))) {
            String[] list = catalogEntriesBiz.split(";");
            for (int i = 0; i < list.length; i++) {
                if ((list[i] != null)
                        && (!list[i].equals(""))) {
                    catalogEntriesBizList.add(list[i]);
                }
            }
        }
        return catalogEntriesBizList;
    }
}
