package com.lorvavo.fwk.web.clientArea.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.promotion.entity.ICoupon;
import com.lorvavo.fwk.web.clientArea.action.ICustomerAction;
import com.lorvavo.fwk.web.clientArea.entity.impl.CardFidelityDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.task.ICustomerTask;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

/**
 * Implémentation du Controller Client.
 * 
 * <ul>
 * <li>La méthode referenceData permet de récupérer les informations de la carte de fidélité du client.</li>
 * </ul>
 */
public class MyFidelityCardController {

    private static final Log LOG = LogFactory.getLog(MyFidelityCardController.class);

    /** L'interface de tâches client. */
    protected ICustomerTask customerTask;

    /** L'interface d'actions client. */
    protected ICustomerAction customerAction;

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
     * La méthode referenceData permet de récupérer les informations de la carte de fidélité le client à partir de la
     * session et de donnée à afficher sur sa page.
     * 
     * @param req
     *            la requete contenant des informations sur le client
     * @param session
     *            la session
     * @param mav
     *            le modele et la vue
     * @return mv le model and view
     * @throws ControllerException
     *             en cas d'erreur
     */
    @RequestMapping(method = RequestMethod.GET)
    protected ModelAndView referenceData(final HttpServletRequest req, final HttpSession session, final ModelAndView mav)
            throws ControllerException {

        Long storeId = (Long) req.getAttribute("storeId");
        List<ICoupon> couponList = null;

        // Récupération du client en session
        CustomerDisplayBean customer = customerTask.getCustomer(session);
        CardFidelityDisplayBean card = null;


        // On teste si le client est dans la session
        if (customer == null) {
            mav.setViewName("redirect:/secure/login.html");
            return mav;
        }

        try {
            // Récupération des informations de fidélité associé au client
            customerAction.loadCardFidelityForCustomer(customer, storeId);
            if (customer.getCardFidelity() != null) {
                card = new CardFidelityDisplayBean(customer.getCardFidelity());
            }

        } catch (ActionException e) {
            LOG.error("Erreur lors de la recuperation de la carte de fidelite", e);
            throw new ControllerException("Erreur lors de la recuperation de la carte de fidelite", e);
        }

        mav.addObject("fidelityCard", card);
        mav.addObject("couponList", couponList);
        mav.setViewName("/clientArea/myFidelityCard");

        return mav;
    }

}
