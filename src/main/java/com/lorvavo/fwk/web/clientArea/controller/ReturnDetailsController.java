/*
 * Shows the details of one return demand to the customer who owns it. The demand is loaded first,
 * then its order, so that the order's customer can be compared with the session customer. A
 * mismatch or a missing session customer redirects to the login page. When no demand is found the
 * view is still rendered, with a null demand in the model.
 */
package com.lorvavo.fwk.web.clientArea.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.order.entity.IReturnDemand;
import com.lorvavo.fwk.web.clientArea.action.IOrderAction;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.task.impl.CustomerTask;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

public class ReturnDetailsController {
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
     * Because the parameter is not declared optional, Spring rejects a request without
     * returnDemandId before this method runs.
     */
    @RequestMapping(method = RequestMethod.GET)
    public ModelAndView display(HttpServletRequest req, HttpSession session,
	    ModelAndView mav, @RequestParam Long returnDemandId)
	    throws ControllerException {
	Long langId = (Long) req.getAttribute("langId");
	Long storeId = (Long) req.getAttribute("storeId");
	CustomerDisplayBean customer = customerTask.getCustomer(session);
	if (customer == null) {
	    mav.setViewName("redirect:/secure/login.html");
	} else {
	    IReturnDemand returnDemand = null;
	    try {
		returnDemand = orderAction.getReturnDemand(returnDemandId,
			langId);
		// The order is fetched only when a demand was found; a null demand skips the ownership
		// check and falls through to the view.
		if (returnDemand != null && !customer.getCustomerId().equals(orderAction.getOrderById(
			returnDemand.getOrderId(), storeId, langId).getCustomerId())) {
		    mav.setViewName("redirect:/secure/login.html");
		    // Returning here skips adding the demand to the model, so another customer's demand is
		    // never exposed.
		    return mav;
		}
	    } catch (ActionException e) {
		throw new ControllerException(e);
	    }
	    mav.addObject("returnDemand", returnDemand);
	    mav.setViewName("clientArea/returnDetails");
	}
	return mav;
    }
}
