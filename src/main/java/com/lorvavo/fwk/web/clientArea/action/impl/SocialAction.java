/*
 * Supports social-network sign-in and Facebook connection setup for a store.
 * loginBySocialNetworking looks up the login row by the given mail and refreshes its stored
 * session id and IP when they differ from the request's. It then builds a CustomerDisplayBean with
 * the country id, the login id and the first shipping and billing address book ids.
 * getFacebookConnectionFactory reads the store context, then the Facebook application id and
 * secret from the store parameters, and builds a Spring Social connection factory from them.
 * ServiceException is rethrown as ActionException.
 */
package com.lorvavo.fwk.web.clientArea.action.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.entity.ICountry;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.customer.entity.IAddressBook;
import com.lorvavo.fwk.customer.entity.ICustomer;
import com.lorvavo.fwk.customer.entity.ILogin;
import com.lorvavo.fwk.customer.service.orchestration.ICustomerService;
import com.lorvavo.fwk.web.clientArea.action.ISocialAction;
import com.lorvavo.fwk.web.clientArea.entity.impl.AddressBookType;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.LoginDisplayBean;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.social.facebook.connect.FacebookConnectionFactory;

public class SocialAction implements ISocialAction {

	private static final Log LOG = LogFactory.getLog(SocialAction.class);
	/**
	 * Parameter keys under which the store's Facebook application id and secret are looked up
	 * through getParamValueByKey.
	 */
	private static final String FACEBOOK_APP_ID_KEY = "FACEBOOK_APP_ID";
	private static final String FACEBOOK_APP_SECRET_KEY = "FACEBOOK_SECRET_ID";
	
	/**
	 * Field customerService of type ICustomerService - 
	 */
	protected ICustomerService customerService;

	/**
	 * Field adminService of type IAdminService - 
	 */
	protected IAdminService adminService;

	/**
	 * Method setCustomerService.
	 * @param customerService ICustomerService
	 */
	public void setCustomerService(ICustomerService customerService) {
		this.customerService = customerService;
	}

	/**
	 * Method setAdminService.
	 * @param adminService IAdminService
	 */
	public void setAdminService(IAdminService adminService) {
		this.adminService = adminService;
	}

	@Override
	public CustomerDisplayBean loginBySocialNetworking(LoginDisplayBean login, Long storeId, Long langId) throws ActionException {
		// Stays null when no customer matches the mail, so the method can return null even though
		// the login row exists and its session may already have been updated.
		CustomerDisplayBean customerDisplayBean = null;
		String mail = login.getLogin();
		try {
			ILogin dbLogin = this.customerService.getLoginForLogin(mail, storeId);

			// An unknown mail returns null before any session update is made.
			if (dbLogin == null) {
				return null;
			}
			/** Vérification de la ligne dans login */
			if (dbLogin.getSessionId() == null || !dbLogin.getSessionId().equals(login.getSessionId())
					|| dbLogin.getIp() == null || !dbLogin.getIp().equals(login.getIp())) {
				// The stored session id and IP are rewritten when either one is null or differs
				// from the incoming login; for example, the same session from a new IP still
				// triggers an update.
				this.customerService.updateLoginSession(dbLogin.getLoginId(), login.getSessionId(),
						login.getIp(), storeId);
			}
			
			ICustomer customer = this.customerService.getCustomerForLogin(mail, storeId);
			if (customer != null) {
				customerDisplayBean = new CustomerDisplayBean(customer);
				// Resolves the customer's country code to a country id, in the requested language
				// and store.
				ICountry country = this.adminService.getCountryByCountryCode(customerDisplayBean.getCountryCode(), langId, storeId);
				customerDisplayBean.setCountryId(country.getCountryId());

				/** Chargement LoginId */
				ILogin loginDb = this.customerService.getLoginForLogin(mail, storeId);
				// Only the login id is copied, into a fresh LoginDisplayBean attached to the
				// customer bean.
				LoginDisplayBean loginDisplay = new LoginDisplayBean();
				loginDisplay.setLoginId(loginDb.getLoginId());
				customerDisplayBean.setLogin(loginDisplay);

				/** Chargement ShippingAddressBook */
				List<IAddressBook> booksDelivery = this.customerService.getAddressBooksForAddressBookType(customer.getCustomerId(), AddressBookType.SHIPPING.getValue(), storeId);
				if (booksDelivery != null && !booksDelivery.isEmpty()) {
					// Only the first shipping address book is kept; a null or empty list leaves
					// the id unset.
					customerDisplayBean.setShippingAddressBookId(booksDelivery.get(0).getAddressBookId());
				}
				/** Chargement BillingAddressBook */
				List<IAddressBook> booksBilling = this.customerService.getAddressBooksForAddressBookType(customer.getCustomerId(), AddressBookType.BILLING.getValue(), storeId);
				if (booksBilling != null && !booksBilling.isEmpty()) {
					// Same rule for billing: first book only, and the id is left unset when there
					// is none.
					customerDisplayBean.setBillingAddressBookId(booksBilling.get(0).getAddressBookId());
				}
			}
			return customerDisplayBean;
		} catch (ServiceException e) {
			// Logs, then rethrows with the same text, so the mail appears in both the log and the
			// exception.
			LOG.error("Erreur lors de la récupération du client ayant le mail " + mail, e);
			throw new ActionException("Erreur lors de la récupération du client ayant le mail " + mail, e);
		}
	}

	
	@Override
	public FacebookConnectionFactory getFacebookConnectionFactory(Long storeId)
			throws ActionException {

		IContext ctx = null;
		String appSecret = "";
		Long appId = null;

		try {
			// The context is fetched first; if that fails, the Facebook parameters are never read,
			// and the error names the store.
			ctx = this.adminService.getContext(storeId);
		} catch (ServiceException e) {
			throw new ActionException("Erreur lors de la récupération du context pour le store " + storeId, e);
		}
		
		try {
			// The id is requested as a Long and the secret as a String, so each cast matches the
			// type passed to the service.
			appId = (Long)this.adminService.getParamValueByKey(FACEBOOK_APP_ID_KEY, storeId, Long.class);
			appSecret = (String)this.adminService.getParamValueByKey(FACEBOOK_APP_SECRET_KEY, storeId, String.class);
		} catch (ServiceException e) {
			throw new ActionException("Erreur lors de la récupération des paramètres facebook " + storeId, e);
		}
		
		
		String strAppId = "";
		// A missing id is passed on as an empty string; otherwise its decimal text is used, for
		// example 1234 becomes "1234".
		if (appId != null) {
			strAppId = appId.toString();
		} 
		
		return new FacebookConnectionFactory(strAppId, appSecret);
	}

}
