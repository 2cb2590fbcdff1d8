/*
 * Serves the bare HTML of an article, category or publication page without any store context,
 * using the same precedence as the full page controller: article, then category, then publication.
 * The language comes from an optional request parameter, and every action call receives a null
 * storeId. No menu, meta or breadcrumb is built; the markup is written straight to the response
 * and the handler returns null. setContentDisplayAction must be called before requests are served.
 */
package com.lorvavo.fwk.web.content.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.web.content.action.IContentDisplayAction;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

// ============================================================================
// CLASS
// ============================================================================
public class ContentDisplayStandaloneController {

    // ========================================================================
    // CONSTANTS
    // ========================================================================
    private static final Log LOG = LogFactory
            .getLog(ContentDisplayStandaloneController.class);

    // ========================================================================
    // ATTRIBUTES
    // ========================================================================
    protected IContentDisplayAction contentDisplayAction;

    // ========================================================================
    // CONSTRUCTOR
    // ========================================================================

    public ContentDisplayStandaloneController() {

    }

    // ========================================================================
    // SETTER
    // ========================================================================

    public void setContentDisplayAction(
            IContentDisplayAction contentDisplayAction) {
        // The handler dereferences this field, so it must be injected before any request arrives.
        this.contentDisplayAction = contentDisplayAction;
    }

    // ========================================================================
    // METHODS
    // ========================================================================
    /**
     * méthode pour récupérer le html valide de l'article
     */
    @RequestMapping(params = "action=getPageContent")
    public ModelAndView getPageContent(HttpServletRequest req,
            HttpServletResponse res, @RequestParam(required = false) Long langId,
            @RequestParam(required = false) Long articleId,
            @RequestParam(required = false) Long categoryId,
            @RequestParam(required = false) Long publicationId) throws ControllerException {
        // initialisation des params
        Map<String, String> parameters = new HashMap<String, String>();
        // The context path is the only extra parameter passed to the action, the same as in the
        // store-aware controller.
        parameters
                .put("contextPath", req.getContextPath());

        // Stays null when no id is given, which triggers the error below.
        String html = null;

        // Only the first non-null id is used; for example, articleId=3 with publicationId=7
        // renders article 3 only. langId is not checked and may be null.
        if (articleId != null) {
            /*
             * récupération du contenu d'un article, sans store
             */
            try {
                // storeId is deliberately passed as null, so the action must handle content
                // requested without a store.
                html = this.contentDisplayAction.getArticlePage(articleId,
                        null, langId, parameters);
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
             * récupération du contenu d'une categorie, sans store
             */
            try {
                html = this.contentDisplayAction.getCategoryPage(categoryId,
                        null, langId, parameters);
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
             * récupération du contenu d'une publication, sans store
             */
            try {
                html = this.contentDisplayAction.getHomePage(publicationId,
                        null, langId, parameters);
            } catch (ActionException e) {
                LOG.error(
                        "Echec lors de la récupération d'une donnée de la publication "
                                + publicationId, e);
                throw new ControllerException(
                        "Echec lors de la récupération d'une donnée de la publication "
                                + publicationId, e);
            }
        }

        // Fails both when no id was supplied and when the action returned null markup for the id
        // it was given.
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
            // After this check html is non-null, so the write below always has markup to send.
            LOG.error(errorMessage);
            throw new ControllerException(errorMessage);
        }
        // envoi de la réponse
        this.write(res, html);
        // réponse vide
        return null;
    }

    // ========================================================================
    // UTILS
    // ========================================================================
    protected void write(HttpServletResponse res, String html)
            throws ControllerException {
        // Content type and encoding must be set before getWriter, or the UTF-8 charset would not
        // apply to the writer.
        res.setContentType("text/html; charset=UTF-8");
        res.setCharacterEncoding("UTF-8");
        try {
            PrintWriter out = res.getWriter();
            out.write(html);
        } catch (IOException e) {
            // An IOException is logged and wrapped as a ControllerException, as in the other
            // handlers.
            LOG.error("Erreur lors de l'obtention d'un printWriter", e);
            throw new ControllerException(
                    "Erreur lors de l'obtention d'un printWriter", e);
        }
    }
}
