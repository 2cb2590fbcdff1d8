package com.lorvavo.fwk.web.clientArea.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.web.clientArea.action.IOrderAction;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.OrderDisplayBean;
import com.lorvavo.fwk.web.clientArea.task.impl.CustomerTask;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

/**
 * Détail d'une commande
 * <li> Vue : clientArea/viewOrderDetails
 *
 */
public class ViewOrderDetailsController {
	/** CustomerTask **/
	protected CustomerTask customerTask;

	/** OrderAction **/
	protected IOrderAction orderAction;

	/**
	 * Setter orderAction
	 * 
	 * @param orderAction
	 */
	public void setOrderAction(IOrderAction orderAction) {
		this.orderAction = orderAction;
	}

	/**
	 * Setter customerTask
	 * 
	 * @param customerTask
	 */
	@Required
	public void setCustomerTask(CustomerTask customerTask) {
		this.customerTask = customerTask;
	}

	/**
	 * Détail d'une commande par orderId pour un client donné
	 *
	 * @param req
	 * @param session
	 * @return ModelAndView contenant la commande, redirection vers la page
	 *         de login si aucun client en session ou si la commande n'est pas la sienne
	 * @throws ControllerException
	 */
	@RequestMapping(method = RequestMethod.GET)
	public ModelAndView display(HttpServletRequest req, HttpSession session, ModelAndView mav)
			throws ControllerException {
		OrderDisplayBean order = null;
		Long storeId = (Long) req.getAttribute("storeId");
		Long langId = (Long) req.getAttribute("langId");

		/** Récupération du client en session **/
		CustomerDisplayBean customer = customerTask.getCustomer(session);
		if (customer == null) {
			mav.setViewName("redirect:/secure/login.html");
		} else {
			/** Récupération de la commande **/
			try {
				Long orderId = new Long(req.getParameter("orderId"));
				order = orderAction.getOrderById(orderId, storeId, langId);
			} catch (ActionException e) {
				throw new ControllerException(e);
			}
			if (!customer.getCustomerId().equals(order.getCustomerId())) {
				mav.setViewName("redirect:/secure/login.html");
				return mav;
			}

			mav.addObject("order", order);
			mav.addObject("customer", customer);
			mav.setViewName("clientArea/viewOrderDetails");
		}
		return mav;
	}
}
