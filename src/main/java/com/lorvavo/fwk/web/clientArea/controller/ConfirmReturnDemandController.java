/*
 * Shows the confirmation page of a return demand together with its order. The return demand is
 * loaded by id, and then its order is loaded. The page is shown only when that order belongs to
 * the session customer. Otherwise, as when there is no session customer, the request is redirected
 * to the login page.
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

public class ConfirmReturnDemandController {
    
    protected CustomerTask customerTask;
    
    protected IOrderAction orderAction;

    /**
     * @param orderAction the orderAction to set
     */
    public void setOrderAction(IOrderAction orderAction) {
        this.orderAction = orderAction;
    }

    /**
     * @param customerTask the customerTask to set
     */
    @Required
    public void setCustomerTask(CustomerTask customerTask) {
        this.customerTask = customerTask;
    }
    
    
    @RequestMapping(method = RequestMethod.GET)
    public ModelAndView display(HttpServletRequest req, HttpSession session,@RequestParam(required=true)Long returnDemandId, ModelAndView mav) throws ControllerException {
        Long langId = (Long)req.getAttribute("langId");
        Long storeId = (Long)req.getAttribute("storeId");
        CustomerDisplayBean customer = customerTask.getCustomer(session); 
        if (customer == null) {
            mav.setViewName("redirect:/secure/login.html");
        } else {
            ReturnDemandDisplayBean returnDemand = null; 
            OrderDisplayBean order = null;
            try {
                returnDemand = orderAction.getReturnDemand(returnDemandId, langId );
                order = orderAction.getOrderById(returnDemand.getOrderId(), storeId , langId );
            } catch (ActionException e) {
                throw new ControllerException(e);
            }
            // The model is filled only after this check passes, so nothing of a foreign order
            // reaches the view.
            if (!customer.getCustomerId().equals(order.getCustomerId())) {
                mav.setViewName("redirect:/secure/login.html");
                return mav;
            }
            mav.addObject("order", order);
            mav.addObject("returnDemand", returnDemand);
            mav.setViewName("clientArea/confirmReturnDemand");
        }
        return mav;
    }

}
