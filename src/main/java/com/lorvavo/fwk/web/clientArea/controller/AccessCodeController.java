/*
 * Serves the client-area page where a signed-in customer changes their login email or password.
 * Spring picks the handler by HTTP method and by which form fields are present: GET shows the
 * page, a POST carrying nouvel_email changes the email, and a POST carrying the three password
 * fields changes the password. Every handler first reads the customer from the session through
 * CustomerTask and redirects to the login page when there is none. The POST handlers default to a
 * redirect back to the page; addMessageOrError replaces it with a direct render that carries a
 * localized message or error. ActionException from CustomerAction is rethrown as
 * ControllerException.
 */
package com.lorvavo.fwk.web.clientArea.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.customer.entity.ILogin;
import com.lorvavo.fwk.web.clientArea.action.impl.CustomerAction;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.task.impl.CustomerTask;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.support.RequestContext;

public class AccessCodeController {

	/**
	 * Field customerTask of type CustomerTask -
	 */
	protected CustomerTask customerTask;

	/**
	 * Field customerAction of type CustomerAction -
	 */
	protected CustomerAction customerAction;

	/**
	 * Session key under which the customer bean is stored again after its mail has changed.
	 */
	protected static final String CUSTOMER_SESSION_ATTR = "customer";

	/**
	 * The constant names double as model keys through toString in addMessageOrError, so the page
	 * reads values such as errorEmail, and renaming a constant changes its key.
	 */
	protected enum MESSAGE_TYPE { errorEmail, errorPassword, messagePassword, messageEmail	};


	/**
	 * Method setCustomerTask.
	 * @param customerTask CustomerTask
	 */
	@Required
	public void setCustomerTask(CustomerTask customerTask) {
		this.customerTask = customerTask;
	}

	/**
	 * Method setCustomerAction.
	 * @param customerAction CustomerAction
	 */
	@Required
	public void setCustomerAction(CustomerAction customerAction) {
		this.customerAction = customerAction;
	}

	@RequestMapping( method = RequestMethod.GET )
	public ModelAndView display(HttpServletRequest req, HttpSession session, ModelAndView mav) throws ControllerException {
		CustomerDisplayBean customer = this.customerTask.getCustomer(session);
		// The optional error parameter goes to the view as is and is null when absent.
		String error = req.getParameter("error");
		//Customer not connected so we redirect to the login form
		if (customer == null) {
			mav.setViewName("redirect:/secure/login.html");
		}
		//Customer connected 
		else {
			// The customer and error are added to the model only when someone is logged in.
			mav.addObject("customer", customer);
			mav.addObject("error", error);
			mav.setViewName("clientArea/accessCode");
		}
		return mav;
	}

	
	@RequestMapping( method = RequestMethod.POST, params = {"nouvel_email"} )
	public ModelAndView changeEmail(HttpServletRequest req, HttpServletResponse res, HttpSession session, ModelAndView mav,
			@RequestParam(required = false) String nouvel_email) throws ControllerException {
		
		 // Resolves message keys to text for this request's locale.
		 RequestContext cxt = new RequestContext(req);
		 CustomerDisplayBean customer = this.customerTask.getCustomer(session);
		 // The default outcome is a redirect back to the page; only the not-logged-in branch and
		 // addMessageOrError change it.
		 mav.setViewName("redirect:/secure/accessCode.html");
		 
		 //Customer not connected so we redirect to the login form
		 if (customer == null) {
			mav.setViewName("redirect:/secure/login.html");
			return mav;
		 }
 		 // The store id is expected as a request attribute, not a request parameter.
 		 Long storeId = (Long) req.getAttribute("storeId");
 		 Boolean isLoginAlreadyExists = null;
 		 //Checking email adress format
 		 if (nouvel_email != null && !nouvel_email.isEmpty()
 				 && nouvel_email.matches("^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$")) {
 			//Does the new email address already exists in data base? 
 			try {
				isLoginAlreadyExists = this.customerAction.isLoginAlreadyExists(nouvel_email, storeId);
			} catch (ActionException e) {
				throw new ControllerException(e);
			}
 			//Yes
 			if(isLoginAlreadyExists) {
 				this.addMessageOrError(MESSAGE_TYPE.errorEmail, cxt.getMessage("accessCode.emailDejaPresentEnBase"), mav);
 			}
 			//No, Let's added new email
 			else {
 				try {
 					// Updates run in this order: the login row, then the customer record with the
 					// new mail, then the session copy, so later requests see the new address.
 					this.customerAction.updateNewLogin(customer.getLogin().getLoginId(), nouvel_email, storeId);
 					customer.setMail(nouvel_email);
 					this.customerAction.updateCustomer(customer, storeId);
 					session.setAttribute(CUSTOMER_SESSION_ATTR, customer);
 					this.addMessageOrError(MESSAGE_TYPE.messageEmail, cxt.getMessage("accessCode.adresseEmailModifiee"), mav);
 				} catch (ActionException e) {
 					throw new ControllerException(e);
 				}
 			}

 		 }
 		 //Error email format
 		 else {
 			 this.addMessageOrError(MESSAGE_TYPE.errorEmail, cxt.getMessage("accessCode.emailCorectSvp"), mav);
 		 }
 		 return mav;
	}

	@RequestMapping( method = RequestMethod.POST, params = {"mdp_actuel", "nouveau_mdp", "confirmation_nouveau_mdp"} )
	public ModelAndView changePassword(HttpServletRequest req, HttpServletResponse res, HttpSession session, ModelAndView mav,
			@RequestParam(required = false) String mdp_actuel, @RequestParam(required = false) String nouveau_mdp,
			@RequestParam(required = false) String confirmation_nouveau_mdp) throws ControllerException{

		RequestContext cxt = new RequestContext(req);
		// Read from a request attribute, just as in changeEmail.
		Long storeId = (Long)req.getAttribute("storeId");
		mav.setViewName("redirect:/secure/accessCode.html");
		CustomerDisplayBean customer = this.customerTask.getCustomer(session);
		//Customer not connected so we redirect to the login form
		if (customer == null) {
			mav.setViewName("redirect:/secure/login.html");
			return mav;
		}
		ILogin login = null;
		try {
			// Reloads the login by the id held in the session, so the login name is taken from
			// storage rather than from the session bean.
			login = this.customerAction.getLoginById(customer.getLogin().getLoginId(), storeId);
		} catch (ActionException e1) {
			throw new ControllerException(e1);
		}
		// A missing or empty current password is reported as incorrect without any lookup.
		if (mdp_actuel != null && !mdp_actuel.isEmpty()) {
			ILogin login2 = null;
			//Does the combination of actual login / password is correct ?
			try {
				// Checks the current password against the stored login name; a null result means
				// the pair does not match.
				login2 = this.customerAction.getLoginForLoginPwd(login.getLogin(), mdp_actuel, storeId);
			} catch (ActionException e1) {
				throw new ControllerException(e1);
			}
			//The combination is correct
			if(login2 != null){
				//Check password format
				if (nouveau_mdp != null && confirmation_nouveau_mdp != null && !nouveau_mdp.isEmpty() && !confirmation_nouveau_mdp.isEmpty()
				        && 6 <= nouveau_mdp.length() 
				        && nouveau_mdp.length() <= 20) {
					//Checking if both new passwords match
					if(nouveau_mdp.equals(confirmation_nouveau_mdp)) {
						// Reached only when the new password is 6 to 20 characters long and equals
						// the confirmation. Length is checked first, so a 5-character password
						// gets the size error even when both fields match.
						try {
							this.customerAction.updateNewPassword(login.getLogin(), nouveau_mdp, storeId);
							addMessageOrError(MESSAGE_TYPE.messagePassword, cxt.getMessage("accessCode.motDePasseModifie"), mav);
						} catch (ActionException e) {
							throw new ControllerException(e);
						}
					}
					else {
						addMessageOrError(MESSAGE_TYPE.errorPassword, cxt.getMessage("accessCode.deuxFoisMeme"), mav);
					}
				} 
				else {
					addMessageOrError(MESSAGE_TYPE.errorPassword, cxt.getMessage("accessCode.tailleMotDePasse"), mav);
				}
				
			}
			else {
				addMessageOrError(MESSAGE_TYPE.errorPassword, cxt.getMessage("accessCode.motDePasseIncorrect"), mav);
			}
		}
		else {
			addMessageOrError(MESSAGE_TYPE.errorPassword, cxt.getMessage("accessCode.motDePasseIncorrect"), mav);
		}
		return mav;
	}

	/**
	 * Method addMessageOrError.
	 * @param messageName MESSAGE_TYPE
	 * @param messageText String
	 * @param mav ModelAndView
	 */
	protected void addMessageOrError(MESSAGE_TYPE messageName, String messageText, ModelAndView mav) {
		// The enum name becomes the model key, for example errorPassword. Setting the view name
		// replaces the redirect, so the model values reach the rendered page.
		mav.addObject(messageName.toString(), messageText);
		mav.setViewName("clientArea/accessCode");
	}
}
