/*
 * Spring MVC handlers for the address book of the customer held in the session. A plain GET shows
 * the billing address and the list of shipping addresses. The action=defaultAddress and
 * action=deleteAddress requests change data first and then call referenceData to rebuild the same
 * page. Each handler reads the customer through the customer task and redirects to the login page
 * when there is none. The store id is read from a request attribute rather than a parameter, and
 * action-layer failures are wrapped in ControllerException.
 */
package com.lorvavo.fwk.web.clientArea.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.web.clientArea.action.ICustomerAction;
import com.lorvavo.fwk.web.clientArea.entity.impl.AddressDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.task.ICustomerTask;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

public class AddressBookController {

	/**
	 * Both collaborators are injected through the setters below and are used by every handler.
	 */
	protected ICustomerTask customerTask;
	
	protected ICustomerAction customerAction;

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
	 * Loads both address books of the session customer for the current store. Only the first
	 * billing entry is exposed, as bilingAddress, and that attribute is left out when the billing
	 * list is null or empty; the shipping list is added as returned. The action handlers also call
	 * this method, which is why it fills the ModelAndView passed in instead of creating one.
	 */
	@RequestMapping(method = RequestMethod.GET)
	protected ModelAndView referenceData(HttpServletRequest req, HttpSession session, ModelAndView mav) throws ControllerException
	{		
		Long storeId = (Long)req.getAttribute("storeId");
		CustomerDisplayBean customer = customerTask.getCustomer(session);
		
		if (customer==null) {
			mav.setViewName("redirect:/secure/login.html");
		}
		else {
			AddressDisplayBean bilingAdress;
			List<AddressDisplayBean> shippingAddressList;
			try {
				List<AddressDisplayBean> billingAddressList = customerAction.getAdressesForAdressBookAndCustomer(customer.getBillingAddressBookId(),storeId);
				shippingAddressList = customerAction.getAdressesForAdressBookAndCustomer(customer.getShippingAddressBookId(),storeId);
				if ( billingAddressList != null && !billingAddressList.isEmpty() ) {
					bilingAdress = billingAddressList.get(0);
					mav.addObject("bilingAddress",bilingAdress);
				}
				
				mav.addObject("shippingAddressList",shippingAddressList);
			} catch (ActionException e) {
				throw new ControllerException(e);
			}
			mav.setViewName("/clientArea/addressBook");		
		}
		return mav;
	}
	
	/**
	 * Makes addressId the single default in the shipping book, in one pass that saves each changed
	 * address through updateAddress. Example: addresses 1 (default), 2 and 3 with addressId 3:
	 * address 1 is saved as non-default, 3 is saved as default, and 2 is untouched. If addressId
	 * is not in the shipping book, the current default is still cleared, so no address is default
	 * afterwards.
	 */
	@RequestMapping(method = RequestMethod.GET, params="action=defaultAddress")
	protected ModelAndView defaultAddress(@RequestParam(required=true) Long addressId,HttpServletRequest req, HttpSession session, ModelAndView mav) throws ControllerException
	{		
		Long storeId = (Long)req.getAttribute("storeId");
		CustomerDisplayBean customer = customerTask.getCustomer(session);

		List<AddressDisplayBean> shippingAddressList;
		
		if (customer==null) {
			mav.setViewName("redirect:/secure/login.html");
		}
		else {
			try {
				shippingAddressList = customerAction.getAdressesForAdressBookAndCustomer(customer.getShippingAddressBookId(),storeId);
			} catch (ActionException e) {
				throw new ControllerException(e);
			}
			for (AddressDisplayBean address : shippingAddressList) { 
				if (Boolean.TRUE.equals(address.getIsDefaultAddress()) && !addressId.equals(address.getAddressId())) {
					address.setIsDefaultAddress(false);
					try {
						customerAction.updateAddress(address, storeId);
						// The second check cannot match here, because this address differs from
						// addressId.
						continue;
					} catch (ActionException e) {
						throw new ControllerException(e);
					}
				}
				
				if (addressId.equals(address.getAddressId())) {
					address.setIsDefaultAddress(true);
					try {
						customerAction.updateAddress(address, storeId);
					} catch (ActionException e) {
						throw new ControllerException(e);
					}
				}
			}
			
			// Reloads the address lists after the updates, so the page shows the saved flags and
			// gets its view name.
			this.referenceData(req,session,mav);
		}
		return mav;
	}
	
	/**
	 * The address is deleted only when its id is found in the billing or shipping book of the
	 * session customer. An id from any other book is ignored and the page is simply shown again.
	 */
	@RequestMapping(method = RequestMethod.GET, params="action=deleteAddress")
	protected ModelAndView deleteAddress(@RequestParam(required=true) Long addressId,HttpServletRequest req, HttpSession session, ModelAndView mav) throws ControllerException
	{		
		Long storeId = (Long)req.getAttribute("storeId");
		CustomerDisplayBean customer = customerTask.getCustomer(session);
		
		if (customer==null) {
			mav.setViewName("redirect:/secure/login.html");
		}
		else {
			try {
				List<AddressDisplayBean> billingAddressList = customerAction.getAdressesForAdressBookAndCustomer(customer.getBillingAddressBookId(),storeId);
				List<AddressDisplayBean> shippingAddressList = customerAction.getAdressesForAdressBookAndCustomer(customer.getShippingAddressBookId(),storeId);
				if (containsAddress(billingAddressList, addressId) || containsAddress(shippingAddressList, addressId)) {
					customerAction.deleteAddressCustomer(addressId,storeId);
				}
			} catch (ActionException e) {
				throw new ControllerException(e);
			}
			
			this.referenceData(req,session,mav);
		}
		return mav;
	}
	
	/**
	 * Linear search by address id in which a null list counts as not containing it. addressId must
	 * be non-null because equals is called on it; the handlers guarantee this with required=true.
	 */
	private boolean containsAddress(List<AddressDisplayBean> addresses, Long addressId) {
		if (addresses != null) {
			for (AddressDisplayBean address : addresses) {
				if (addressId.equals(address.getAddressId())) {
					return true;
				}
			}
		}
		return false;
	}
	
}
