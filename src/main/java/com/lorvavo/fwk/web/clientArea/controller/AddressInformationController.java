/*
 * Spring MVC form controller for editing the personal details of the session customer and linking
 * a fidelity card. For each request, the customerDisplayBean model attribute is loaded again from
 * the action layer together with its card, and then receives the bound form fields. initBinder
 * parses Date fields with a pattern taken from a locale message. GET shows the form with a sorted
 * country list. POST resolves an optional card number, saves the customer and puts the updated
 * bean back into the session.
 */
package com.lorvavo.fwk.web.clientArea.controller;

import com.lorvavo.fwk.admin.entity.ICountry;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.customer.entity.ICardFidelity;
import com.lorvavo.fwk.web.clientArea.action.ICustomerAction;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.task.ICustomerTask;

import edu.emory.mathcs.backport.java.util.Collections;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.validation.Valid;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.support.RequestContext;

public class AddressInformationController {
	private static final Log LOG = LogFactory.getLog(AddressInformationController.class);
	
	protected ICustomerTask customerTask;
	
	protected ICustomerAction customerAction;

	protected IAdminService adminService;
	
	
	
	public void setAdminService(IAdminService adminService) {
		this.adminService = adminService;
	}

	/**
	 * @param customerTask the customerTask to set
	 */
	public void setCustomerTask(ICustomerTask customerTask) {
		this.customerTask = customerTask;
	}

	
	/**
	 * @param customerAction the customerAction to set
	 */
	public void setCustomerAction(ICustomerAction customerAction) {
		this.customerAction = customerAction;
	}

	/**
	 * Builds the form object from a fresh load of the customer by id, not from the session copy,
	 * then attaches the fidelity card. With no session customer it returns null and leaves the
	 * login redirect to the handlers. An ActionException from either call is logged and rethrown,
	 * so a failed card lookup stops the page.
	 */
	@ModelAttribute("customerDisplayBean")
	protected CustomerDisplayBean modelAttribute(HttpSession session,
			HttpServletRequest req) throws ControllerException {
		Long storeId = (Long) req.getAttribute("storeId");
		CustomerDisplayBean customer = customerTask.getCustomer(session);
		CustomerDisplayBean customerDisplay = null;
		if (customer != null) {
			try {
				customerDisplay = new CustomerDisplayBean(
				customerAction.getCustomerForId(customer.getCustomerId(),
						storeId));
				customerAction.loadCardFidelityForCustomer(customerDisplay,
					storeId);
			} catch (ActionException e1) {
				LOG.error("Erreur lors de la recuperation de la carte de fidelit\u00e9",e1);
				throw new ControllerException("Erreur lors de la recuperation de la carte de fidelit\u00e9",e1);
			}
		}
		return customerDisplay;
	}

	@RequestMapping(method = RequestMethod.GET)
	protected ModelAndView referenceData(HttpServletRequest req, HttpSession session, ModelAndView mav) throws ControllerException
	{		
		Long storeId = (Long)req.getAttribute("storeId");
		Long langId = (Long)req.getAttribute("langId");
		CustomerDisplayBean customer = customerTask.getCustomer(session);
		
		mav.setViewName("clientArea/addressInformation");
		
		if (customer==null) {
			mav.setViewName("redirect:/secure/login.html");
		}
		else {
		
			List<ICountry> countries = null;
			try {
				countries = adminService.getListOfCountryByLang(langId, storeId);
			} catch (ServiceException e) {
				LOG.error("Erreur lors de la recuperation de la liste des pays",e);
				throw new ControllerException("Erreur lors de la recuperation de la liste des pays",e);
			}
			
			// Sorts the list in place by the natural ordering of its elements, through a raw List
			// cast.
			Collections.sort((List)countries);
			
			// Passes an optional message parameter on to the view, so a confirmation carried on
			// the redirect from onSubmit can be shown.
			if(req.getParameter("message") != null) {
				mav.addObject("message", req.getParameter("message"));
			}
			
			mav.addObject("countries", countries);	
		}
		return mav;
	}
	
	/**
	 * Applies only to the customerDisplayBean binding, and the null field path makes it cover
	 * every Date field. Non-lenient parsing rejects values such as day 32 instead of rolling them
	 * over, and allowEmpty true turns a blank field into a null Date.
	 */
	@InitBinder("customerDisplayBean")
	protected void initBinder(HttpServletRequest request, WebDataBinder binder) {
		
		 RequestContext cxt = new RequestContext(request);
		 
		 SimpleDateFormat dateFormat = new SimpleDateFormat(cxt.getMessage("addressInformation.formatDate"));
		 dateFormat.setLenient(false);
		 binder.registerCustomEditor(Date.class,null, new CustomDateEditor(dateFormat, true));
	}
	
	/**
	 * Valid input is saved and followed by a redirect back to the GET page. When there are binding
	 * or validation errors, the form is shown again through referenceData, so the errors stay
	 * attached to the bound bean.
	 */
	@RequestMapping(method = RequestMethod.POST)
	protected ModelAndView onSubmit(@Valid @ModelAttribute("customerDisplayBean") CustomerDisplayBean customerDisplayBean,
			BindingResult binder,HttpServletRequest req,ModelAndView mav, HttpSession session) throws ControllerException
	{
		 RequestContext cxt = new RequestContext(req);
		 ModelAndView mv = mav;
		 Long storeId = (Long)req.getAttribute("storeId");
		 CustomerDisplayBean customer = customerTask.getCustomer(session);
		 
		 if (customer==null) {
			 	mv.setViewName("redirect:/secure/login.html");
		 }
		 else {
			 if (!binder.hasErrors()) {
				try {
					// The redirect is set first and replaced only on the unknown-card path.
					mv.setViewName("redirect:/secure/addressInformation.html");
						// A non-empty card number must match a known card. If it does, the bean
						// takes the stored number, id and card, and the card is linked before the
						// customer update. If it does not, an error message is added and the form
						// is shown again without saving anything.
						if(customerDisplayBean.getNumCardBiz() != null && !"".equals(customerDisplayBean.getNumCardBiz())) {
							ICardFidelity fidelityCard = customerAction.getCardFidelityByNumBiz(customerDisplayBean.getNumCardBiz());				
							if(fidelityCard != null){
								customerDisplayBean.setNumCardBiz(fidelityCard.getNumCardBiz());
								customerDisplayBean.setCardFidelityId(fidelityCard.getCardId());
								customerDisplayBean.setCardFidelity(fidelityCard);
								customerAction.linkCardFidelityToCustomer(fidelityCard,customerDisplayBean);
							} else {
								mv.addObject("errorFidelityCard", cxt.getMessage("customer.carteNonConnue"));
								mv = this.referenceData(req,session,mv);
								return mv;
							}
						}
					

						customerAction.updateCustomer(customerDisplayBean, storeId);
						// These values come from the session customer rather than from the
						// submitted bean, so the bean stored in the session keeps them.
						customerDisplayBean.setLogin(customer.getLogin());
						customerDisplayBean.setShippingAddressBookId(customer.getShippingAddressBookId());
						customerDisplayBean.setBillingAddressBookId(customer.getBillingAddressBookId());
						customerTask.setCustomerInSession(customerDisplayBean, session);
						mv.addObject("message", cxt.getMessage("controller.miseAJour"));

				}
				catch (ActionException e) {
					LOG.error("Erreur lors de la mise \u00e0 jour du client",e);
					throw new ControllerException("Erreur lors de la mise \u00e0 jour du client",e);
				}
			}
			else {
				mv = this.referenceData(req,session,mv);
			}			
		}
		return mv;
	}
	
	/**
	 * Selected by a whereIsMyCardNumber parameter of any value. It only shows the help page and
	 * does not look for a session customer.
	 */
	@RequestMapping(method = RequestMethod.GET, params ="whereIsMyCardNumber")
	protected ModelAndView whereIsMyCardNumber(HttpServletRequest req, HttpSession session, ModelAndView mav) throws ControllerException
	{	
		mav.setViewName("clientArea/whereFindNum");
		return mav;
	}
}
