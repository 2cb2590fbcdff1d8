/*
 * Sends the PDF document of a return demand as a download. The session customer must own the order
 * of the return demand, or the request is redirected to the login page. The document bytes come
 * from the order action, with a fixed resource path and number, and are written through the
 * response writer. When no document is produced, the request is redirected to a page under the
 * context path.
 */
package com.lorvavo.fwk.web.clientArea.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.web.clientArea.action.IOrderAction;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.ReturnDemandDisplayBean;
import com.lorvavo.fwk.web.clientArea.task.impl.CustomerTask;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;

public class DownloadPdfForReturnDemandController {

    protected CustomerTask customerTask;

    protected IOrderAction orderAction;
    
    /**
     * @param orderAction the orderAction to set
     */
    public void setOrderAction(IOrderAction orderAction) {
        this.orderAction = orderAction;
    }

    @Required
    public void setCustomerTask(CustomerTask customerTask) {
        this.customerTask = customerTask;
    }
    
    @RequestMapping(method = RequestMethod.GET)
    public ModelAndView display(HttpServletRequest req, HttpServletResponse res, HttpSession session,@RequestParam(required=true) Long returnDemandId) throws ControllerException
    {
        Long langId = (Long)req.getAttribute("langId");
        Long storeId = (Long)req.getAttribute("storeId");	
        CustomerDisplayBean customer = customerTask.getCustomer(session);

        byte[] documents = null;
        try
        {
            ReturnDemandDisplayBean returnDemand = orderAction.getReturnDemand(returnDemandId, langId);
            // The ownership check runs only when the return demand exists. It redirects when there
            // is no customer in the session or when the order belongs to a different customer id.
            if (returnDemand != null && (customer == null
                    || !customer.getCustomerId().equals(orderAction.getOrderById(returnDemand.getOrderId(), storeId, langId).getCustomerId()))) {
                return new ModelAndView(new RedirectView(req.getContextPath()+"/secure/login.html"));
            }
            documents = orderAction.getPdfForReturnDemand(returnDemandId, "/SampleFacture.pdf", new Integer(10), storeId, langId);
        } catch (ServiceException | ActionException e1)
        {
            throw new ControllerException(e1);
        }
        if (documents != null) {
            // ISO-8859-15 is a single-byte charset, so each byte becomes one char and is written
            // back as the same byte. This keeps the output identical to the document and makes the
            // char count equal the byte count.
            String pdf = new String(documents, java.nio.charset.Charset.forName("ISO-8859-15"));
            res.setContentType("application/octet-stream; charset=ISO-8859-15"); 
            res.setCharacterEncoding("ISO-8859-15");
            res.setContentLength(pdf.length());
            try
            {
                res.getWriter().write(pdf);
            } catch (IOException e)
            {
                throw new ControllerException(e);
            }
            // Returning null tells Spring the response is already written, so no view is rendered.
            return null;
        }
        else {
            return new ModelAndView(new RedirectView(req.getContextPath()+"/.html"));
        }
    }
    
    
	
}
