package com.lorvavo.fwk.web.clientArea.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.customer.entity.ICustomer;
import com.lorvavo.fwk.web.clientArea.action.ICustomerAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.support.RequestContext;

/**
 * La classe ForgotPasswordController permet à l'utilisateur de générer un nouveau mot de passe si il l'a oublié.
 * <ul>
 * <li>La méthode forgotPasswordDisplay permet d'afficher la page le mot de passe est oublié.</li>
 * <li>La méthode getNewPassword permet d'envoyer un mail à l'utilisateur pour lui donné un nouveau mot de passe saisi
 * dans le mail.</li>
 * </ul>
 */
public class ForgotPasswordController {

    private static final Log LOG = LogFactory.getLog(ForgotPasswordController.class);

    /** L'interface d'actions client. */
    protected ICustomerAction customerAction;

    /**
     * @param customerAction
     *            of type ICustomerAction
     */
    public void setCustomerAction(final ICustomerAction customerAction) {
        this.customerAction = customerAction;
    }

    /**
     * Affiche la page le mot de passe est oublié. Cette page contient un champ pour entrer un Login.
     * 
     * @param login
     *            of type String
     * @param req
     *            of type HttpServletRequest
     * @param res
     *            of type HttpServletResponse
     * @param mav
     *            of type ModelAndView
     * @return ModelAndView mav
     */
    @RequestMapping(method = RequestMethod.GET)
    public ModelAndView forgotPasswordDisplay(final String login,
            final HttpServletRequest req,
            final HttpServletResponse res,
            final ModelAndView mav) {
        mav.addObject("login", login);
        mav.setViewName("clientArea/forgotPassword");
        return mav;
    }

    /**
     * La mètode POST vérifie et envoi un mail au client pour lui permettre d'avoir un nouveau mot de passe.
     * 
     * @param login
     *            of type String
     * @param req
     *            of type HttpServletRequest
     * @param res
     *            of type HttpServletResponse
     * @param mav
     *            of type ModelAndView
     * @return mav of type ModelAndView
     */
    @RequestMapping(method = RequestMethod.POST)
    public ModelAndView getNewPassword(final String login,
            final HttpServletRequest req,
            final HttpServletResponse res,
            final ModelAndView mav) {

        Long storeId = (Long) req.getAttribute("storeId");
        Long langId = (Long) req.getAttribute("langId");
        RequestContext cxt = new RequestContext(req);

        mav.addObject("login", login);
        ICustomer customer = null;

        // Vérification du Login
        if ((login != null) && !login.isEmpty()) {
            try {
                // On teste dans la base de données si le Mail existe
                customer = customerAction.getLogin(login, storeId);
            } catch (ActionException e) {
                LOG.error("Erreur lors de la récupération du login " + login + " pour le store " + storeId);
                mav.addObject("error", cxt.getMessage("controller.erreurRecupInfo"));
                mav.setViewName("clientArea/forgotPassword");
            }

            // Si l'adresse Mail existe :
            if (customer != null) {

                String password = null;
                mav.setViewName("clientArea/thanksForgotPassword");

                try {
                    // Génération d'un nouveau mot de passe
                    password = customerAction.generateNewPassword(customer.getMail(), storeId);
                } catch (ActionException e) {
                    LOG.error("Erreur lors de la génération du mot de passe pour le compte " + login + " pour le store " + storeId);
                    mav.addObject("error", cxt.getMessage("controller.erreurGeneration"));
                    mav.setViewName("clientArea/forgotPassword");
                }

                try {
                    // Envoi d'un mail au client pour l'informer de son nouveau mot de passe
                    if (password != null) {
                        customerAction.sendNewPasswordMail(customer, password, storeId, langId, 2);
                    }
                } catch (ActionException e) {
                    LOG.error("Erreur lors de l'envoi du mail pour le compte " + login + " pour le store " + storeId);
                    mav.addObject("error", cxt.getMessage("controller.erreurEnvoiMail"));
                    mav.setViewName("clientArea/forgotPassword");
                }

                // Sinon On averti l'utilisateur que son Mail n'est pas correct
            } else {
                LOG.warn("Le client " + login + " n'a pas été trouvé");
                mav.addObject("error", cxt.getMessage("controller.adresseEmailInconnue"));
                mav.setViewName("clientArea/forgotPassword");
            }

            // Sinon on averti l'utilisateur que le champ login est vide
        } else {
            LOG.warn("Le paramètre login est vide");
            mav.addObject("error", cxt.getMessage("controller.adresseEmailVide"));
            mav.setViewName("clientArea/forgotPassword");
        }

        return mav;
    }

}
