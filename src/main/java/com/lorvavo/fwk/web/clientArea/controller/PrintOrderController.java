/*
 * Shows one order for printing, but only to the customer who placed it. The customer comes from
 * the session through the customer task. The order comes from the order action, looked up by the
 * optional orderId parameter with the store and language ids taken from request attributes. A
 * missing session customer and an order belonging to someone else both end in a redirect to the
 * login page, and a failed lookup is rethrown as a controller exception.
 */
package com.lorvavo.fwk.web.clientArea.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.web.clientArea.action.IOrderAction;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.OrderDisplayBean;
import com.lorvavo.fwk.web.clientArea.task.impl.CustomerTask;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

/**
 * Contrôleur d'affichage d'une commande
 */
public class PrintOrderController {

    protected CustomerTask customerTask;
    protected IOrderAction orderAction;

    public void setOrderAction(IOrderAction orderAction) {
        this.orderAction = orderAction;
    }

    @Required
    public void setCustomerTask(CustomerTask customerTask) {
        this.customerTask = customerTask;
    }

    @RequestMapping(method = RequestMethod.GET)
    public ModelAndView display(HttpServletRequest req,
	    HttpServletResponse res, HttpSession session, ModelAndView mav,
	    @RequestParam(required = false) Long orderId)
	    throws ControllerException {
	Long storeId = (Long) req.getAttribute("storeId");
	Long langId = (Long) req.getAttribute("langId");
	CustomerDisplayBean customer = customerTask.getCustomer(session);
	if (customer == null) {
	    mav.setViewName("redirect:/secure/login.html");
	    return mav;
	}
	OrderDisplayBean orderDisplayBean = null;
	try {
	    orderDisplayBean = orderAction.getOrderById(orderId, storeId,
		    langId);
	} catch (ActionException e) {
	    throw new ControllerException(e);
	}
	// Comparing with equals keeps two distinct Long objects holding the same value equal, which ==
	// would not guarantee.
	if (!customer.getCustomerId().equals(orderDisplayBean.getCustomerId())) {
	    mav.setViewName("redirect:/secure/login.html");
	    return mav;
	}
	// The order bean is the only model entry the print view receives.
	mav.addObject("order", orderDisplayBean);
	mav.setViewName("clientArea/printOrder");
	return mav;
    }
}
