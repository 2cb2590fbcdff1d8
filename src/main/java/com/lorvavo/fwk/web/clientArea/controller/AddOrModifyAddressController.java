/*
 * Shows and submits the form that adds or edits a customer address. modelAttribute runs before
 * each handler and supplies the bound address: a new empty bean, or the customer's stored address
 * when an addressId is given and someone is logged in. GET fills the form with the requested
 * addressType and the countries for the language, sorted. POST validates the bound address, then
 * creates it in the customer's shipping address book when the service finds no existing address
 * for it, or updates it otherwise, and redirects to the address book. On validation errors the
 * form is rebuilt through referenceData with the shipping type.
 */
package com.lorvavo.fwk.web.clientArea.controller;

import com.lorvavo.fwk.admin.entity.ICountry;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.web.clientArea.action.ICustomerAction;
import com.lorvavo.fwk.web.clientArea.entity.impl.AddressDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.task.ICustomerTask;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.validation.Valid;

import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

public class AddOrModifyAddressController {

	/**
	 * Field customerTask of type ICustomerTask - 
	 */
	protected ICustomerTask customerTask;
	
	protected ICustomerAction customerAction;
	
	protected IAdminService adminService;
	
	/**
	 * Method setAdminService.
	 * @param adminService IAdminService
	 */
	public void setAdminService(IAdminService adminService) {
		this.adminService = adminService;
	}

	/**
	 * Method setCustomerTask.
	 * @param customerTask ICustomerTask
	 */
	public void setCustomerTask(ICustomerTask customerTask) {
		this.customerTask = customerTask;
	}

	/**
	 * Method setCustomerAction.
	 * @param customerAction ICustomerAction
	 */
	public void setCustomerAction(ICustomerAction customerAction) {
		this.customerAction = customerAction;
	}

	/**
	 * Method modelAttribute.
	 * @param addressId Long
	 * @return AddressDisplayBean
	 * @throws ControllerException
	 */
	@ModelAttribute("address")
	protected AddressDisplayBean modelAttribute(
			@RequestParam(required=false) Long addressId, HttpSession session, HttpServletRequest req) throws ControllerException {
		
		Long storeId = (Long) req.getAttribute("storeId");
        
		CustomerDisplayBean customer = this.customerTask.getCustomer(session);
		AddressDisplayBean address = new AddressDisplayBean();
		// Without a logged-in customer or an id, the form starts from the new empty bean;
		// otherwise the lookup passes the customer's id together with addressId.
		if (customer != null && addressId != null) {
			try {
				address = this.customerAction.getAddressForAddress(customer.getCustomerId(), addressId, storeId);
			} catch (ActionException e) {
				throw new ControllerException(e);
			}
        }
        return address;
    }

	@RequestMapping( method = RequestMethod.GET )
	protected ModelAndView referenceData(@RequestParam(required=true) String addressType, HttpServletRequest req, HttpSession session, ModelAndView mav) throws ControllerException {
		Long storeId = (Long) req.getAttribute("storeId");
		Long langId = (Long) req.getAttribute("langId");

		List<ICountry> countries = null;
		try {
			countries = this.adminService.getListOfCountryByLang(langId, storeId);
		} catch (ServiceException e) {
			throw new ControllerException(e);
		}
		// Sorts by ICountry's natural ordering before the list reaches the view.
		Collections.sort(countries);
		
		// The view receives the requested address type unchanged, along with the countries.
		mav.addObject("addressType",addressType);
		mav.addObject("countries",countries);
		mav.setViewName("/clientArea/addOrModifyAddress");
		
        return mav;
    }

	@RequestMapping( method = RequestMethod.POST )
	protected ModelAndView onSubmit(@Valid @ModelAttribute("address") AddressDisplayBean addressDisplayBean,
            BindingResult binder, HttpServletRequest req, ModelAndView mav, HttpSession session) throws ControllerException {

		ModelAndView mv = mav;

		Long storeId = (Long) req.getAttribute("storeId");

		// Added to the model only on success, just before the redirect to the address book.
		String message = "Mis à jour effectuée";
		// Si l'utilisateur n'est pas connecté, on le redirige
		CustomerDisplayBean customer = this.customerTask.getCustomer(session);
		if (customer == null) {
			mv.setViewName("redirect:/secure/login.html");
			return mv;
		}
		// Binding or validation errors skip every service call.
		if (!binder.hasErrors()) {
			try {
				// Looks up the submitted id for this customer to choose between create and update;
				// an id that finds no address leads to a new address in the shipping book.
				AddressDisplayBean address = this.customerAction.getAddressForAddress(customer.getCustomerId(), addressDisplayBean.getAddressId(), storeId);
				if (address == null) {
					// Création de la nouvelle adresse
					this.customerAction.addAddressOnAddressBook(
							customer.getShippingAddressBookId(),
							addressDisplayBean, storeId);
				} else {
					// Modification de l'adresse
					this.customerAction.updateAddress(addressDisplayBean, storeId);
				}

			} catch (ActionException e) {
				throw new ControllerException(e);
			}
            mv.addObject("message", message);
            mv.setViewName("redirect:/secure/addressBook.html");
        } else {
        	// Validation errors re-render the form with the shipping type and a fresh country list
        	// in the same model, which still holds the bound bean.
        	mv = referenceData("shipping", req, session, mv);
        }
        return mv;
    }

}
