/*
 * Lists the signed-in customer's return demands for the current store and language, and attaches
 * to each demand that has a return the first repayment found for it. The store and language ids
 * come from request attributes and the customer comes from the session through the customer task.
 * A visitor with no customer in the session is sent to the login page instead. A service failure
 * is rethrown as a controller exception, so no partial list reaches the view.
 */
package com.lorvavo.fwk.web.clientArea.controller;

import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.order.entity.IRepayment;
import com.lorvavo.fwk.order.entity.IReturnDemand;
import com.lorvavo.fwk.web.clientArea.action.IOrderAction;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.task.impl.CustomerTask;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

public class MyReturnsController {
    /**
     * Marked required on its setter, and display reads it first on every request, before any other
     * step.
     */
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
    public ModelAndView display(HttpServletRequest req, HttpSession session,
	    ModelAndView mav) throws ControllerException {
	Long storeId = (Long) req.getAttribute("storeId");
	Long langId = (Long) req.getAttribute("langId");
	CustomerDisplayBean customer = customerTask.getCustomer(session);
	if (customer == null) {
	    mav.setViewName("redirect:/secure/login.html");
	} else {
	    List<IReturnDemand> returnDemandList = null;
	    try {
		returnDemandList = orderAction.getReturnDemandListForCustomer(
			customer.getCustomerId(), storeId, langId);
		for (IReturnDemand returnDemand : returnDemandList) {
		    // Only demands that already have a return can carry a repayment, and it is looked up
		    // by the demand's return id.
		    if (returnDemand.getReturn() != null) {
			List<IRepayment> repaymentList = orderAction
				.getRepaymentForReturn(
					returnDemand.getReturnId(), storeId,
					langId);
			// A null or empty list leaves the return's repayment as it was rather than failing on
			// get(0); with two repayments, e.g., only the first is attached.
			if (repaymentList != null && !repaymentList.isEmpty()) {
			    returnDemand.getReturn().setRepayment(
				    repaymentList.get(0));
			}
		    }
		}
	    } catch (ServiceException e) {
		throw new ControllerException(e);
	    }
	    // The same list objects that were given repayments above are handed to the view.
	    mav.addObject("returnDemandList", returnDemandList);
	    mav.setViewName("clientArea/myReturns");
	}
	return mav;
    }
}
