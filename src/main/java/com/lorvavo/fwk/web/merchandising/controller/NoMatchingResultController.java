package com.lorvavo.fwk.web.merchandising.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.web.content.action.IContentDisplayAction;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;

/**
 * Classe gérant les résultats de recherches infructueuses.
 */
public class NoMatchingResultController {

    // Le logger
    private static final Log LOG = LogFactory.getLog(NoMatchingResultController.class);
    // l'action de content display
    protected IContentDisplayAction contentDisplayAction;

    /**
     * Setteur du content display.
     *
     * @param contentDisplayAction l'action de content display
     */
    public void setContentDisplayAction(IContentDisplayAction contentDisplayAction) {
        this.contentDisplayAction = contentDisplayAction;
    }

    /**
     * Méthode de traitement de l'absence de correspondance à la requete du client.
     *
     * @param req l'objet requete
     * @param cas entier définissant le cas et qui permettra de sélectionner le bon message à afficher
     * @return le modelandview contenant le message à afficher pour l'utilisateur
     */
    @RequestMapping(method = RequestMethod.GET, params = "cas")
    public ModelAndView getMessage(HttpServletRequest req, @RequestParam Integer cas) throws ControllerException {
        ModelAndView view = null;
        String animation = null;
        String casString = null;
        // Shared prefix for cases 0 to 2; for example, cas 1 gives the name "Message - pas de
        // résultat (catégorie)".
        String noResult = "pas de résultat (";
        Map<String, Object> data = new HashMap<>();

        Long langId = (Long) req.getAttribute("langId");
        Long storeId = (Long) req.getAttribute("storeId");

        // Recherche d'un formatage de message en fonction du cas.
        switch (cas) {
            case 0:
                casString = noResult + "erreur)";
                break;
            case 1:
                casString = noResult + "catégorie)";
                break;
            case 2:
                casString = noResult + "catalogue)";
                break;
            case 3:
                // This is the case CatalogEntryController redirects to when a catalog entry is
                // missing.
                casString = "pas de fiche produit";
                break;
            // Any other value leaves casString null, so the looked-up name becomes "Message -
            // null".
            default:
                break;
        }

        // Récupération du message stocké dans la base.
        try {
            // No parameter map is passed here, unlike on the home page. A failure is only logged
            // and then handled like a missing message.
            animation =
                    contentDisplayAction.getAnimationForEms(
                            "ems message", // type de L'EMS
                            "Message - " + casString, // nom de l'EMS
                            storeId, // storeId
                            langId, // langId
                            null // Map de paramètres
                            );
        } catch (ActionException e) {
            LOG.error("Le ou les animations n'ont pu être récupérées pour les paramètres : cas:" + casString
                    + " | storeId:" + storeId + " | langId:" + langId, e);
        }

        // A null animation, including after a failed lookup, redirects to the home page rather
        // than showing an error page.
        if (animation != null) {
            data.put("animation", animation);
            view = new ModelAndView("merchandising/noMatchingResult", data);
        } else {
            // Si on n'a pas pu récuperer l'animation correspondant au cas demandé, on redirige sur la home page.
            view = new ModelAndView(new RedirectView("homePage.html"));
        }
        return view;
    }
}
