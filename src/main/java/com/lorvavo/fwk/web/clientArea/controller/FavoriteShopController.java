package com.lorvavo.fwk.web.clientArea.controller;

import com.lorvavo.fwk.admin.entity.ICountry;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.web.clientArea.action.ICustomerAction;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.task.ICustomerTask;
import com.lorvavo.fwk.web.storeLocator.action.IShopAction;
import com.lorvavo.fwk.web.storeLocator.bean.ShopDisplayBean;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.validator.constraints.Length;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.support.RequestContext;

/**
 * Le controller associé aux méthodes permettant de configurer ou d'afficher le magasin préféré du client
 * {@link FavoriteShopController}.
 * <ul>
 * <li>Teste de la présence du client en session.</li>
 * <li>Si la session est vide l'utilisateur est redirigé vers l'authentification.</li>
 * <li>La méthode referenceData permet de préparer l'affichage de la page de sélection du magasin.</li>
 * <li>La méthode setShop permet de mettre à jour le magasin du client dans la base de données et en session.</li>
 * <li>Lors de l'affichage, le magasin du client est récupéré si il existe. Ainsi qu'une liste de magasins si un code
 * postal à été saisi.</li>
 * </ul>
 */
public class FavoriteShopController {

    private static final Log LOG = LogFactory.getLog(FavoriteShopController.class);

    /** L'interface de tâches client. */
    protected ICustomerTask customerTask;

    /** L'interface d'action client. */
    protected ICustomerAction customerAction;

    /** L'interface d'action shop. */
    protected IShopAction shopAction;

    /**
     * Permet de {@see IShopAction}.
     * 
     * @param shopAction
     *            of type {@link IShopAction}
     */
    public void setShopAction(final IShopAction shopAction) {
        this.shopAction = shopAction;
    }

    /**
     * Permet de {@see ICustomerTask}.
     * 
     * @param customerTask
     *            of type {@link ICustomerTask}
     */
    public void setCustomerTask(final ICustomerTask customerTask) {
        this.customerTask = customerTask;
    }

    /**
     * Permet de {@see ICustomerAction}.
     * 
     * @param customerAction
     *            of type {@link ICustomerAction}
     */
    public void setCustomerAction(final ICustomerAction customerAction) {
        this.customerAction = customerAction;
    }

    /**
     * Cette méthode permet de préparer l'affichage de la page de configuration du magasin.
     * 
     * @param req
     *            la requete contenant des informations sur le client
     * @param session
     *            la session
     * @param mav
     *            le modele et la vue
     * @return mv le model et la vue
     * @throws ControllerException
     *             en cas d'erreur
     */
    @RequestMapping(method = RequestMethod.GET)
    protected ModelAndView referenceData(final HttpServletRequest req, final HttpSession session, final ModelAndView mav)
            throws ControllerException {

        Long storeId = (Long) req.getAttribute("storeId");
        Long langId = (Long) req.getAttribute("langId");
        String contextPath = req.getContextPath();
        ShopDisplayBean shopDisplayBean = null;

        // Récupération du client en session
        CustomerDisplayBean customer = customerTask.getCustomer(session);
        mav.setViewName("clientArea/favoriteShop");

        // On teste si le client est dans la session
        if (customer == null) {
            mav.setViewName("redirect:/secure/login.html");
            return mav;
        }

        // Si le client a déjà configuré un magasin préféré
        if (customer.getShopDefaultId() != null) {
            try {
                // Recherche du magasin
                shopDisplayBean = shopAction.findShopByShopId(contextPath, customer.getShopDefaultId(), storeId, langId);

            } catch (ActionException e) {
                LOG.error("Erreur lors de la recuperation du magasin avec le shopId " + customer.getShopDefaultId(), e);
                throw new ControllerException("Erreur lors de la recuperation du magasin avec le shopId "
                        + customer.getShopDefaultId(), e);
            }
        }
        mav.addObject("shop", shopDisplayBean);
        return mav;
    }

    /**
     * Cette méthode permet de configurer le magasin préféré du client.
     * 
     * @param shopId
     *            of type Long
     * @param req
     *            of type HttpServletRequest
     * @param mav
     *            of type ModelAndView
     * @param session
     *            of type HttpSession
     * @return ModelAndView mav
     * @throws ControllerException
     *             on error
     */
    @RequestMapping(method = RequestMethod.POST, params = "action=setShop")
    protected ModelAndView setShop(@RequestParam(required = false) final Long shopId,
            final HttpServletRequest req,
            final ModelAndView mav,
            final HttpSession session)
            throws ControllerException {

        Long storeId = (Long) req.getAttribute("storeId");
        RequestContext cxt = new RequestContext(req);

        // Récupération du client en session
        CustomerDisplayBean customer = customerTask.getCustomer(session);

        // On teste si le client est dans la session
        if (customer == null) {
            mav.setViewName("redirect:/secure/login.html");
            return mav;
        }

        // Si le client à bien sélectionné son ID de magasin
        if (shopId != null) {

            // Configuration du magasin préféré
            customer.setShopDefaultId(shopId);

            try {
                // Mise en base de donnée
                customerAction.updateCustomer(customer, storeId);

            } catch (ActionException e) {
                LOG.error("Erreur lors de la mise à jour du client", e);
                throw new ControllerException("Erreur lors de la mise à jour du client", e);
            }

            // Mise à jour en session
            customerTask.setCustomerInSession(customer, session);

            mav.setViewName("redirect:/secure/favoriteShop.html");
        } else {
            // On affiche un message d'erreur si l'utilisateur n'a pas sélectionné le magasin
            mav.addObject("error", cxt.getMessage("favoriteShop.noShopSelected"));
            referenceData(req, session, mav);
        }

        return mav;
    }

    /**
     * Permet de retourner la liste des magasin pour un code postal. Le code postale doit être composé de 5 chiffres.
     * 
     * @param zipCode
     *            le code poistal à rechercher
     * @param req
     *            la requete générer
     * @param mav
     *            le model and view
     * @param session
     *            la session en cours
     * @return le model and view
     * @throws ControllerException
     *             en cas d'erreur
     */
    @RequestMapping(method = RequestMethod.POST, params = "action=searchShop")
    protected ModelAndView getCountryListByZipCode(@RequestParam(required = true) @Length(min = 5, max = 5) final String zipCode,
            final HttpServletRequest req,
            final ModelAndView mav,

            final HttpSession session) throws ControllerException {


        ModelAndView mv = mav;
        Long storeId = (Long) req.getAttribute("storeId");
        Long langId = (Long) req.getAttribute("langId");
        String contextPath = req.getContextPath();
        List<ShopDisplayBean> shopList = new ArrayList<ShopDisplayBean>();

        try {
            // Récupère le pays France par son code pays
            ICountry country = shopAction.getCountryByCountryCode("FRA", langId, storeId);

            // Retourne la liste des magasins disponible pour un code postal
            shopList = shopAction.findShopsByCountryAndZipCode(contextPath, country.getCountryId(), zipCode, storeId, langId);

        } catch (ActionException e) {
            LOG.error("Erreur lors de la recuperation des magasin", e);
            throw new ControllerException(e);
        }

        // Récupération du client en session
        CustomerDisplayBean customer = customerTask.getCustomer(session);

        // On teste si le client est dans la session
        if (customer == null) {
            mv.setViewName("redirect:/secure/login.html");

        } else {
            mv.addObject("shopList", shopList);
            mv = referenceData(req, session, mv);
        }

        return mv;
    }

}
