/*
 * Builds the printable summary of a return demand for the customer who owns it. The demand is
 * fetched by the optional returnDemandId parameter, and its order is then fetched to learn which
 * customer placed it. Only when that customer matches the one in the session are the customer, the
 * demand and the order passed to the view. A missing session customer redirects to the home page,
 * a mismatch redirects to the login page, and a lookup failure becomes a controller exception.
 */
package com.lorvavo.fwk.web.clientArea.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.web.clientArea.action.IOrderAction;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.OrderDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.ReturnDemandDisplayBean;
import com.lorvavo.fwk.web.clientArea.task.impl.CustomerTask;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

public class PrintRecapReturnDemandController {
    protected CustomerTask customerTask;

    protected IOrderAction orderAction;

    public void setOrderAction(IOrderAction orderAction) {
	this.orderAction = orderAction;
    }

    @Required
    public void setCustomerTask(CustomerTask customerTask) {
	this.customerTask = customerTask;
    }

    /**
     * Handles GET only when the request carries action=print; other GETs to the same mapping do
     * not reach this method.
     */
    @RequestMapping(method=RequestMethod.GET, params="action=print")
    public ModelAndView print(HttpServletRequest req, HttpSession session,
	    ModelAndView mav, @RequestParam(required = false) Long returnDemandId)
	    throws ControllerException {
	Long langId = (Long) req.getAttribute("langId");
	Long storeId = (Long) req.getAttribute("storeId");
	ReturnDemandDisplayBean returnDemand = null;
	OrderDisplayBean order = null;
	CustomerDisplayBean customer = customerTask.getCustomer(session);
	if (customer == null) {
	    mav.setViewName("redirect:/homePage.html");
	    return mav;
	}
	try {
	    // The demand is looked up without the store id; the store only scopes the order lookup
	    // that follows, which uses the demand's order id.
	    returnDemand = orderAction.getReturnDemand(returnDemandId, langId);
	    order = orderAction.getOrderById(returnDemand.getOrderId(), storeId,
		    langId);
	} catch (ActionException e) {
	    throw new ControllerException(e);
	}
	// Ownership is judged on the order, since the demand is tied to a customer only through its
	// order id.
	if (!customer.getCustomerId().equals(order.getCustomerId())) {
	    mav.setViewName("redirect:/secure/login.html");
	    return mav;
	}
	mav.addObject("customer", customer);
	mav.addObject("returnDemand", returnDemand);
	mav.addObject("order", order);
	mav.setViewName("clientArea/printRecapReturnDemand");
	return mav;
    }
}
