package com.lorvavo.fwk.web.merchandising.controller;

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
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

/**
 * Affichage de la home page.
 */
public class HomePageController {

    // Le logger
    private static final Log LOG = LogFactory.getLog(HomePageController.class);
    // L'action de l'ems
    protected IContentDisplayAction contentDisplayAction;

    /**
     * Setteur de l'action de contentDisplay.
     *
     * @param contentDisplayAction l'action
     */
    public void setContentDisplayAction(IContentDisplayAction contentDisplayAction) {
        this.contentDisplayAction = contentDisplayAction;
    }

    /**
     * Méthode de traitement d'une requete sur la home page.
     *
     * @param res réponse de la requete
     * @param req la requete
     * @return la requête modelAndView
     */
    @RequestMapping(method = RequestMethod.GET)
    public ModelAndView handleRequest(HttpServletRequest req, HttpServletResponse res) throws ControllerException {
        Map<String, Object> data = new HashMap<>();
        ModelAndView modelAndView = null;
        // Read from request attributes; each is null when absent and passed on as is.
        Long storeId = (Long) req.getAttribute("storeId");
        Long langId = (Long) req.getAttribute("langId");

        // création d'un map contenant des paramètres pour la récupération de l'animation
        Map<String, String> parameters = new HashMap<>();
        // The same parameter map is shared by the three calls below.
        parameters.put("contextPath", req.getContextPath());
        parameters.put("mediaPath", (String) req.getAttribute("mediaPath"));
        parameters.put("catalogPath", (String) req.getAttribute("catalogPath"));

        // Each slot is fetched in its own try, so one failure only leaves its key out and the page
        // still renders. The three calls differ only in valueId (0, 1, 2) and the maximum count.
        try {
            // Récupération des animations pour le diaporama
            List<String> animationsDiapo =
                    contentDisplayAction.getAnimationsForEms(
                            2, // referentielId
                            0, // valueId
                            storeId, // storeId
                            langId, // langId
                            1, // nombre d'animations maximum
                            parameters // Map de parametre
                            );
            // Only the first element is kept, matching the maximum of 1. A null list stores null
            // under the key.
            data.put("animationDiapo",
                    animationsDiapo == null ? null : (String) animationsDiapo.get(0));
        } catch (ActionException e) {
            LOG.error("Echec de la récupération des animations pour la diapo", e);
        }

        try {
            // Récupération des animations pour les partie à droite
            List<String> animationsDroite =
                    contentDisplayAction.getAnimationsForEms(
                            2, // referentielId
                            1, // valueId
                            storeId, // storeId
                            langId, // langId
                            3, // nombre d'animations maximum
                            parameters // Map de parametre
                            );
            // The list is stored as returned, null included.
            data.put("animationDroite", animationsDroite);
        } catch (ActionException e) {
            LOG.error("Echec de la récupération des animations pour la parties à droite", e);
        }
        try {
            // Récupération des animations pour la partie en bas
            List<String> animationsBas =
                    contentDisplayAction.getAnimationsForEms(
                            2, // referentielId
                            2, // valueId
                            storeId, // storeId
                            langId, // langId
                            3, // nombre d'animations maximum
                            parameters // Map de parametre
                            );
            data.put("animationBas", animationsBas);
        } catch (ActionException e) {
            LOG.error("Echec de la récupération des animations pour la partie en bas", e);
        }
        // Always rendered, even when every fetch failed.
        modelAndView = new ModelAndView("merchandising/homePage", data);
        return modelAndView;
    }
}
