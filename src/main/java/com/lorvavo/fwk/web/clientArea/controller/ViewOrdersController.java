package com.lorvavo.fwk.web.clientArea.controller;

import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.web.clientArea.action.IOrderAction;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.OrderDisplayBean;
import com.lorvavo.fwk.web.clientArea.task.impl.CustomerTask;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

/**
 * Historique des commandes
 * <li> Vue : clientArea/viewOrders
 *
 */
public class ViewOrdersController {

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
	 * Historique des commandes pour un client donné
	 *
	 * @param req
	 * @param session
	 * @return ModelAndView contenant la liste des commandes, redirection vers
	 *         la page de login si aucun client en session
	 * @throws ControllerException
	 */
	@RequestMapping(method = RequestMethod.GET)
	public ModelAndView display(HttpServletRequest req, HttpSession session, ModelAndView mav)
			throws ControllerException {

		/**********************************************************************
		 * INITIALISATIONS
		 *********************************************************************/
		/** Récupération du storeId **/
		Long storeId = (Long) req.getAttribute("storeId");

		/** Récupération du langId **/
		Long langId = (Long) req.getAttribute("langId");

		/**
		 * Récupération du client en session
		 **/
		CustomerDisplayBean customer = customerTask.getCustomer(session);
		if (customer == null) {
			mav.setViewName("redirect:/secure/login.html");
		} else {
			/** Récupération de la liste des commandes **/
			List<OrderDisplayBean> orderDisplayBeanList = null;
			try {
				orderDisplayBeanList = orderAction.getHistoricsOrder(customer.getCustomerId(), storeId, langId);
			} catch (ServiceException e) {
				throw new ControllerException(e);
			}

			mav.setViewName("clientArea/viewOrders");
			mav.addObject("orderList", orderDisplayBeanList);
			mav.addObject("customer", customer);
		}
		return mav;
	}
}
