/*
 * Drives the form where a customer picks items of an order to return. The GET handler loads the
 * order, the return causes and the order's existing demands, flags lines already in a demand, and
 * renders the form with any error passed back. The POST handler checks that the session customer
 * owns the order, builds a demand from the ticked lines and their per-line cause and quantity
 * fields, saves it and redirects to the confirmation page. With nothing ticked it redirects back
 * to the form with an error, and a missing or foreign customer goes to the login page.
 */
package com.lorvavo.fwk.web.clientArea.controller;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.order.entity.ILineReturnDemand;
import com.lorvavo.fwk.order.entity.IReturnCause;
import com.lorvavo.fwk.order.entity.IReturnDemand;
import com.lorvavo.fwk.order.entity.impl.LineReturnDemand;
import com.lorvavo.fwk.order.entity.impl.ReturnDemand;
import com.lorvavo.fwk.web.clientArea.action.IOrderAction;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.OrderDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.OrderLineDisplayBean;
import com.lorvavo.fwk.web.clientArea.task.impl.CustomerTask;
import com.lorvavo.fwk.web.common.action.ICommonAction;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.support.RequestContext;

public class ReturnItemsController {
    protected CustomerTask customerTask;

    protected IOrderAction orderAction;

    /**
     * Used only by onSubmit, to read the store context whose date stamps the new demand.
     */
    protected ICommonAction commonAction;

    public void setOrderAction(IOrderAction orderAction) {
	this.orderAction = orderAction;
    }

    public void setCommonAction(ICommonAction commonAction) {
	this.commonAction = commonAction;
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
	// Read from the query string, which is how onSubmit passes its error message when it redirects
	// back here.
	String error = req.getParameter("error");
	List<IReturnCause> returnCauseList = new ArrayList<IReturnCause>();
	List<IReturnDemand> returnDemandList = new ArrayList<IReturnDemand>();
	CustomerDisplayBean customer = customerTask.getCustomer(session);
	if (customer == null) {
	    mav.setViewName("redirect:/secure/login.html");
	} else {
	    OrderDisplayBean orderDisplayBean = null;
	    try {
		// new Long throws NumberFormatException on a missing or non-numeric orderId, and the
		// ActionException handler does not catch it.
		Long orderId = new Long(req.getParameter("orderId"));
		orderDisplayBean = orderAction.getOrderById(orderId, storeId,
			langId);
		returnCauseList = orderAction.getReturnCauseList(langId,
			storeId);
		returnDemandList = orderAction.getReturnDemandListForOrder(
			orderId, storeId, langId);
	    } catch (ActionException e) {
		throw new ControllerException(e);
	    }
	    // The check comes after the lookups but before anything is added to the model, so another
	    // customer's order never reaches the view.
	    if (!customer.getCustomerId().equals(orderDisplayBean.getCustomerId())) {
		mav.setViewName("redirect:/secure/login.html");
		return mav;
	    }
	    // recherche des lignes commande qui ont deja une demande de retour
	    setIsReturnDemandExist(returnDemandList, orderDisplayBean);
	    orderDisplayBean.getIsReturnDemandExist();
	    mav.addObject("order", orderDisplayBean);
	    mav.addObject("returnCauseList", returnCauseList);
	    mav.addObject("customer", customer);
	    mav.addObject("error", error);
	    mav.setViewName("clientArea/returnItems");
	}
	return mav;
    }

    /**
     * Both parameters are optional so the method still runs with nothing ticked; returned gathers
     * every value of the repeated returned parameter.
     */
    @RequestMapping(method = RequestMethod.POST)
    public ModelAndView onSubmit(HttpServletRequest req,
	    HttpServletResponse res, HttpSession session, ModelAndView mav,
	    @RequestParam(required = false) Long returnCause,
	    @RequestParam(required = false) List<String> returned)
	    throws ControllerException {
	ReturnDemand returnDemand = new ReturnDemand();
	Long orderId = new Long(req.getParameter("orderId"));
	Long storeId = (Long) req.getAttribute("storeId");
	Long langId = (Long) req.getAttribute("langId");
	// Resolves the error message key in the request's locale when nothing is ticked.
	RequestContext cxt = new RequestContext(req);
	IContext context;
	try {
	    context = commonAction.getContext(storeId);
	} catch (ActionException e1) {
	    throw new ControllerException(e1);
	}
	OrderDisplayBean order = null;
	try {
	    order = orderAction.getOrderById(orderId, storeId, langId);
	} catch (ActionException e) {
	    throw new ControllerException(e);
	}
	CustomerDisplayBean customer = customerTask.getCustomer(session);
	// The order is loaded before the session customer is checked, so a failed order lookup becomes
	// a controller exception even for a visitor who is not signed in.
	if (customer == null || !customer.getCustomerId().equals(order.getCustomerId())) {
	    mav.setViewName("redirect:/secure/login.html");
	    return mav;
	}
	if (returned != null) {
	    completeReturnDemand(returnDemand, returnCause, context, returned,
		    order, req, mav);
	    try {
		// The confirmation redirect below reads the demand's id after this call, so it carries
		// whatever id the demand holds once saved.
		orderAction.addReturnDemand(order, returnDemand);
	    } catch (ServiceException e) {
		throw new ControllerException(e);
	    }
	    mav.setViewName("redirect:/secure/confirmReturnDemand.html?returnDemandId="
		    + returnDemand.getReturnDemandId());
	} else {
	    // Nothing is saved in this branch; the message travels on the redirect URL along with
	    // orderId.
	    String error = cxt.getMessage("controller.veuillezCocher");
	    mav.addObject("error", error);
	    mav.setViewName("redirect:/secure/returnItems.html?orderId="
		    + order.getOrderId());
	}
	return mav;
    }

    /**
     * Flags each order line whose id appears in any line of the given demands; a line named by
     * several demands is flagged again. A null or empty list leaves every flag unchanged.
     */
    protected void setIsReturnDemandExist(
	    List<IReturnDemand> returnDemandList,
	    OrderDisplayBean orderDisplayBean) {
	if (returnDemandList != null && !returnDemandList.isEmpty()) {
	    for (IReturnDemand returnDemand : returnDemandList) {
		for (ILineReturnDemand line : returnDemand.getLinesReturnDemand()) {
		    for (OrderLineDisplayBean orderLine : orderDisplayBean.getOrderLines()) {
			if (orderLine.getOrderLineId().equals(line.getOrderLineId())) {
			    orderLine.setIsReturnDemandExist(true);
			}
		    }
		}
	    }
	}
    }

    /**
     * Fills the demand's cause, date and comment, then turns each ticked entry into a return line.
     */
    protected void completeReturnDemand(ReturnDemand returnDemand,
	    Long returnCause, IContext context, List<String> returned,
	    OrderDisplayBean order, HttpServletRequest req, ModelAndView mav) {
	// The form-wide cause may be null here, while each line gets its own cause below.
	returnDemand.setReturnDemandCauseId(returnCause);
	returnDemand.setDateDemand(context.getDate());
	returnDemand.setCommentDemandReturn("commentaire");
	List<ILineReturnDemand> lineReturnDemandList = new ArrayList<ILineReturnDemand>();
	// Each value in returned is a position in the order's line list, not a line id: "2" picks the
	// third order line, whose own id, say 87, then names its fields returnCause87 and quantity87.
	if (returned != null) {
	    for (String id : returned) {
		// On recupere l id
		int num = Integer.valueOf(id);
		// On va chercher la ligne commande correspondante
		OrderLineDisplayBean line = order.getOrderLines().get(num);
		// On recupere les informations associees aux lignes de commande
		String returnCauseParam = req.getParameter("returnCause"
			+ line.getOrderLineId());
		String quantityParam = req.getParameter("quantity"
			+ line.getOrderLineId());
		// An absent or empty field becomes null instead of failing in valueOf; a non-numeric value
		// still throws NumberFormatException, as it also does for the quantity below.
		Long returnCauseId = (returnCauseParam == null || returnCauseParam
			.length() == 0) ? null : Long.valueOf(returnCauseParam);
		Integer quantity = (quantityParam == null || quantityParam
			.length() == 0) ? null : Integer.valueOf(quantityParam);
		// On verifie que tous les champs sont remplis
		if (returnCauseId != null && quantity != null) {
		    // A ticked line missing either its cause or its quantity is skipped, so the saved
		    // demand can hold fewer lines than were ticked, or none.
		    LineReturnDemand lineReturnDemand = new LineReturnDemand();
		    lineReturnDemand.setReturnCauseId(returnCauseId);
		    lineReturnDemand.setOrderLineId(line.getOrderLineId());
		    // The quantity is widened from int to long, e.g. "3" becomes 3L.
		    lineReturnDemand
			    .setQuantityReturn((long) quantity.intValue());
		    lineReturnDemand.setComment("comment");
		    lineReturnDemandList.add(lineReturnDemand);
		}
	    }
	    // The new list replaces any lines the demand already had; it is set only when returned is
	    // not null, which is the only case in which onSubmit calls this method.
	    returnDemand.setLinesReturnDemand(lineReturnDemandList);
	}
    }
}
