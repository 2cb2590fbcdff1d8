/*
 * Renders a clientArea page whose name comes from the request path, with the current customer from
 * the session in the model. customerTask must be injected, and the @Required annotation makes
 * Spring check that when the bean is created.
 */
package com.lorvavo.fwk.web.common.controller;

import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.task.impl.CustomerTask;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

/**
 * Contrôleur de redirection vers une page
 * 
 */

public class RedirectNewPageController {

	/* Tâches générales */
	private CustomerTask customerTask;

	@Required
	public void setCustomerTask(CustomerTask customerTask) {
		this.customerTask = customerTask;
	}
	
	@RequestMapping(method = RequestMethod.GET)
	public ModelAndView addItemToCart(HttpServletRequest req,HttpSession session, HttpServletResponse res) throws ControllerException {
		
		Map<String, Object> data = new HashMap<String, Object>();

		/*Client*/
		CustomerDisplayBean customer = customerTask.getCustomer( session );
		data.put("customer", customer);

		String jspName = req.getServletPath();
		// Strips the leading slash and the .html suffix, e.g. /account/orders.html becomes
		// account/orders and is rendered as clientArea/account/orders; a path not matching the
		// pattern is kept whole.
		jspName = jspName.replaceAll("^/(.*)\\.html$", "$1");
		
		return new ModelAndView("clientArea/" + jspName, data);
	}
}
