package com.lorvavo.fwk.web.tunnel.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.web.clientArea.action.IOrderAction;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.OrderDisplayBean;
import com.lorvavo.fwk.web.clientArea.task.impl.CustomerTask;
import com.lorvavo.fwk.web.content.action.IContentDisplayAction;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

/**
 * Controleur permettant d'afficher la page de remerciement du tunnel de paiement.
 */
public class AcknowledgmentController {
    
    /** Logger. */
    private static final Log LOG = LogFactory.getLog(AcknowledgmentController.class);
    
    /** les actions associees aux contenus. */
    protected IContentDisplayAction contentDisplayAction;
    
    /** les actions associees aux commandes. */
    protected IOrderAction orderAction;
    
    /** la tache client. */
    protected CustomerTask customerTask;
    
    /**
     * Sette l'attribut orderAction
     *
     * @param orderAction The orderAction to set.
     */
    public void setOrderAction(final IOrderAction orderAction) {
        this.orderAction = orderAction;
    }
	
	/**
	 * @param contentDisplayAction the contentDisplayAction to set
	 */
    @Required
	public void setContentDisplayAction(final IContentDisplayAction contentDisplayAction) {
		this.contentDisplayAction = contentDisplayAction;
	}

	/**
	 * @param customerTask the customerTask to set
	 */
    @Required
	public void setCustomerTask(final CustomerTask customerTask) {
		this.customerTask = customerTask;
	}

	/**
	 * Charge la commande et l'animation de la page.
	 * @param req : la request HTTP.
	 */
	@RequestMapping(method = RequestMethod.GET)
	public ModelAndView display(final HttpServletRequest req,
	                            final HttpServletResponse res,
	                            final HttpSession session,
	                            final ModelAndView mav,
	                            @RequestParam(required = true) final Long orderId) throws ControllerException {
	    final Long storeId = (Long) req.getAttribute("storeId");
		final Long langId = (Long) req.getAttribute("langId");
		final CustomerDisplayBean customer = customerTask.getCustomer(session);
		try {
            OrderDisplayBean order = orderAction.getOrderById(orderId, storeId, langId);
            if (customer == null || !customer.getCustomerId().equals(order.getCustomerId())) {
                mav.setViewName("redirect:/secure/login.html");
                return mav;
            }
            mav.addObject("order", order);
        } catch (final ActionException e) {
            LOG.error("Echec lors de la récupération de la commande", e);
        }
		try {
            String animationBody = getAnimationBody(req, storeId, langId);
            mav.addObject("animationBody", animationBody);
        } catch (final ActionException e) {
            LOG.error("Echec lors de la récupération des animations", e);
        }

		mav.setViewName("tunnel/acknowledgment");
		
		return mav;
	}

    /**
     * Recupere le contenu de l'animation de la page de remerciement.
     * @param req : la requete HTTP.
     * @param storeId : l'identifiant du magasin.
     * @param langId : l'identifiant de la langue.
     * @return le contenu de l'animation.
     * @throws ActionException
     */
    protected String getAnimationBody(final HttpServletRequest req, final Long storeId, final Long langId) throws ActionException {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("contextPath", req.getContextPath());
        parameters.put("mediaPath", (String) req.getAttribute("mediaPath"));
        parameters.put("catalogPath", (String) req.getAttribute("catalogPath"));
        return contentDisplayAction.getAnimationForEms("ems page remerciement", storeId, langId, parameters);
    }

}
