/*
 * Serves the web client area's customer operations by handing work to the customer, admin,
 * catalog, mail and cart collaborators injected through the setters, which must all be set before
 * the methods that use them run. Most methods are thin wrappers that call one customer-service
 * method and rethrow its ServiceException as an ActionException, some after logging it. Account
 * creation runs an existence check, then creates the customer, its login and its billing and
 * shipping address books, all in one transaction that rolls back on failure. Login looks up the
 * credentials, refreshes the stored session, then builds a display bean with the country id and
 * the first address book of each type. Wish-list loading enriches each product with its current
 * catalog price, parent data and stock. A password reset takes two calls: generateNewPassword
 * returns the plain value, and sendNewPasswordMail puts that value in the mail parameters.
 */
package com.lorvavo.fwk.web.clientArea.action.impl;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.lorvavo.fwk.admin.entity.ICountry;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.catalog.entity.ICatalogEntry;
import com.lorvavo.fwk.catalog.service.orchestration.ICatalogService;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Condition;
import com.lorvavo.fwk.customer.entity.IAddressBook;
import com.lorvavo.fwk.customer.entity.IAddressCustomer;
import com.lorvavo.fwk.customer.entity.ICardFidelity;
import com.lorvavo.fwk.customer.entity.ICustomer;
import com.lorvavo.fwk.customer.entity.ILogin;
import com.lorvavo.fwk.customer.entity.IProfil;
import com.lorvavo.fwk.customer.entity.IWishList;
import com.lorvavo.fwk.customer.entity.IWishProduct;
import com.lorvavo.fwk.customer.service.orchestration.ICustomerService;
import com.lorvavo.fwk.mail.entity.IMailRequest;
import com.lorvavo.fwk.mail.entity.impl.MailRequest;
import com.lorvavo.fwk.mail.service.orchestration.IMailProcessingService;
import com.lorvavo.fwk.web.cart.action.ICartAction;
import com.lorvavo.fwk.web.clientArea.action.ICustomerAction;
import com.lorvavo.fwk.web.clientArea.entity.impl.AddressBookType;
import com.lorvavo.fwk.web.clientArea.entity.impl.AddressDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.LoginDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.WishListDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.WishProductDisplayBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.transaction.annotation.Transactional;
import org.w3c.dom.Document;

/**
 * fwk-web.
 * com.lorvavo.fwk.web.clientArea.action.impl.CustomerAction
 *
 */
@Transactional
public class CustomerAction implements ICustomerAction {

    /**
     * Logger for this class
     */
    private static final Log LOG = LogFactory.getLog(CustomerAction.class);

	/** Service Customer */
	protected ICustomerService customerService;

	/** Service Admin */
	protected IAdminService adminService;
	
	/** mailProcessingService */
	protected IMailProcessingService mailProcessingService;
	
	/** Cart Action */
	protected ICartAction cartAction;
	
	/** Catalog Service */
	protected ICatalogService catalogService;

	/**
	 * @param catalogService the catalogService to set
	 */
	public void setCatalogService(ICatalogService catalogService) {
		// Injected by the container; loadProductListForWishList and loadProductData dereference it
		// on every product, so a missing catalog service only fails when one of them runs.
		this.catalogService = catalogService;
	}

	/**
	 * @param cartAction the cartAction to set
	 */
	public void setCartAction(ICartAction cartAction) {
		// Used only for pricing and parent data of wish products, through setCartItemPrice and
		// setDataFromParent.
		this.cartAction = cartAction;
	}

	/**
	 * @param mailProcessingService the mailProcessingService to set
	 */
	public void setMailProcessingService(IMailProcessingService mailProcessingService) {
		this.mailProcessingService = mailProcessingService;
	}

	/**
	 * @param customerService the customerService to set
	 */
	public void setCustomerService(ICustomerService customerService) {
		this.customerService = customerService;
	}

	/**
	 * @param adminService the adminService to set
	 */
	public void setAdminService(IAdminService adminService) {
		this.adminService = adminService;
	}

	/**
     * @throws ServiceException
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#createAccount(com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean, java.lang.Long, java.lang.Long)
	 */
	@Override
	@Transactional(rollbackForClassName = { "ServiceException", "DaoException" })
	public void createAccount(CustomerDisplayBean customer, Long langId, Long storeId) throws ServiceException {
        // The method-level @Transactional names ServiceException and DaoException for rollback, so
        // any of the throws below undoes the customer, login and address-book writes already made
        // in this call; the variable stays null on the duplicate-login path.
        ICustomer createdCustomer = null;
        // The creation date and the fixed country code "FRA" are set on the bean before it goes to
        // createCustomer, so any value the form supplied for them is overwritten.
        customer.setDateCreate(new Date());
        customer.setCountryCode("FRA");
        // Keeps a reference to the same login bean whose login field is set to the mail address
        // further down, so login.getLogin() returns the mail from then on.
        LoginDisplayBean login = customer.getLogin();

        // Uniqueness is checked on the mail address and not on the typed login, because the mail
        // becomes the login before the login is created.
        boolean isLoginAlreadyExists = customerService.isLoginAlreadyExists(customer.getMail(), storeId);

        if (isLoginAlreadyExists) {
            LOG.debug("login already exists : ()" + login.getLogin());
            // Thrown before anything is written, so a duplicate leaves the store untouched.
            throw new ServiceException("Le login est deja present");
        } else {
            LOG.debug("creation compte client");

            customer.getLogin().setLogin(customer.getMail());
            // A null result becomes a bare ServiceException, which matches the rollback rule and
            // stops the method before a login is created for a missing customer id.
            createdCustomer = customerService.createCustomer(customer, storeId);
            if (createdCustomer == null) {
                throw new ServiceException();
            }
            LOG.debug("creation du login");
            
            // Uses the id returned by the persisted customer, together with the mail-as-login, the
            // password as the bean holds it and the client IP.
            customerService.createLogin(createdCustomer.getCustomerId(), 
                    login.getLogin(),login.getPassword(), 
                    login.getIp(),  storeId);
            
            
            // One book of each type is created with an empty label, keyed on
            // customer.getCustomerId() of the input bean; their ids are copied back onto that bean
            // so the caller can add addresses without another lookup.
            IAddressBook billingAddressBook = customerService.createAddressBook(customer.getCustomerId(),
                    "", AddressBookType.BILLING.getValue(), storeId);
            IAddressBook shippingAddressBook = customerService.createAddressBook(customer.getCustomerId(),
                    "", AddressBookType.SHIPPING.getValue(), storeId);
            customer.setBillingAddressBookId(billingAddressBook.getAddressBookId());
            customer.setShippingAddressBookId(shippingAddressBook.getAddressBookId());
        }
		
	}

	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#getAdressesForAdressBookAndCustomer(java.lang.Long, java.lang.Long)
	 */
	@Override
	public List<AddressDisplayBean> getAdressesForAdressBookAndCustomer(Long addressBookId, Long storeId)
            throws ActionException {
		// Stays null when the service returns null or throws, while an empty service list gives an
		// empty result, so callers must handle both null and empty.
		List<AddressDisplayBean> addresses = null;
		try {
			List<IAddressCustomer> address = customerService.getAddressesForAddressBookId(addressBookId, storeId);

			if (address != null) {
				addresses = new ArrayList<AddressDisplayBean>();

				// Each service entity is wrapped one-to-one in a display bean, keeping the order
				// the service returned.
				for (IAddressCustomer add : address) {
					addresses.add(new AddressDisplayBean(add));
                }
			}
		} catch (ServiceException e) {
			// The ServiceException is only logged here and not rethrown, so a lookup failure
			// reaches the caller as a null result instead of an ActionException.
			LOG.error("probleme recuperation addresses clients getAdressesForAdressBookAndCustomer " +
					"addressBookId="+addressBookId+" ", e);
		}
		
		return addresses;
	}

	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#getAddressForAddress(java.lang.Long, java.lang.Long, java.lang.Long)
	 */
	@Override
	public AddressDisplayBean getAddressForAddress(Long customerId, Long addressId, Long storeId)
            throws ActionException {
		try {
			// The ownership check runs first: an address that does not belong to this customer in
			// this store returns null rather than an error, and the address is loaded only once
			// the check passes.
			boolean isChecked = customerService.checkAddressForCustomer(customerId, addressId, storeId);
			if (!isChecked) {
				return null;
			}
		
			return new AddressDisplayBean(customerService.getAddressForAddressId(addressId, storeId));
		} catch (ServiceException e) {
			// Logged and rethrown with the same message, so the cause is kept both in the log and
			// on the ActionException.
			LOG.error("Erreur probleme de recuperation d'adresse clientId="+customerId+
					"addressId="+addressId+" ", e);
			throw new ActionException("Erreur probleme de recuperation d'adresse clientId="+customerId+
					"addressId="+addressId+" ", e);
		}
	}

	/**
     * @throws ServiceException
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#login(com.lorvavo.fwk.web.clientArea.entity.impl.LoginDisplayBean, java.lang.Long, java.lang.Long)
	 */
	@Override
	public CustomerDisplayBean login(LoginDisplayBean login, Long storeId, Long langId) throws ServiceException {

        LOG.debug("récupération login à partir du <login>" + login.getLogin()
                + "</login>");
        CustomerDisplayBean customerDisplayBean = null;
        // Unknown credentials return null without throwing, so callers tell a failed login from a
        // service error by the null.
        ILogin dbLogin = customerService.getLoginForLoginPwd(login.getLogin(), login.getPassword(), storeId);
        if (dbLogin == null) {
            return null;
        }
        // The stored session and IP are refreshed when either one is missing or differs from the
        // request. For example, a stored session "A" with a request session "B" triggers an update
        // even if the IP matches, while identical values skip the write.
        if ((dbLogin.getSessionId() == null || !dbLogin.getSessionId().equals(login.getSessionId()))
                || (dbLogin.getIp() == null || !dbLogin.getIp().equals(login.getIp()))) {
            customerService.updateLoginSession(dbLogin.getLoginId(), login.getSessionId(), login.getIp(), storeId);
        }
        // The customer is looked up again by the same credentials; if none is found the method
        // returns null even though the session may already have been updated above.
        ICustomer customer = customerService.getCustomerForLoginPwd(login.getLogin(), login.getPassword(),
                storeId);
        if (customer != null) {
            customerDisplayBean = new CustomerDisplayBean(customer);
            // The bean holds only a country code, so the numeric country id is resolved through
            // the admin service for the given language and store.
            ICountry country = adminService.getCountryByCountryCode(
                    customerDisplayBean.getCountryCode(), langId, storeId);
            customerDisplayBean.setCountryId(country.getCountryId());
            // The login entity is read a second time, and only its id is set on a fresh
            // LoginDisplayBean that replaces the one on the customer bean.
            ILogin loginDb = customerService.getLoginForLoginPwd(login.getLogin(),
                    login.getPassword(), storeId);
            LoginDisplayBean loginDisplay = new LoginDisplayBean();
            loginDisplay.setLoginId(loginDb.getLoginId());
            customerDisplayBean.setLogin(loginDisplay);
            // Livraison
            List<IAddressBook> booksDelivery = customerService.getAddressBooksForAddressBookType(
                    customer.getCustomerId(), AddressBookType.SHIPPING.getValue(), storeId);
            // Only the first book of each type is used; when the list is null or empty, the id is
            // left as the CustomerDisplayBean constructor set it.
            if (booksDelivery != null && !booksDelivery.isEmpty()) {
                customerDisplayBean.setShippingAddressBookId(booksDelivery.get(0)
                        .getAddressBookId());
            }
            // Facturation
            List<IAddressBook> booksBilling = customerService.getAddressBooksForAddressBookType(
                    customer.getCustomerId(), AddressBookType.BILLING.getValue(), storeId);
            if (booksBilling != null && !booksBilling.isEmpty()) {
                customerDisplayBean.setBillingAddressBookId(booksBilling.get(0).getAddressBookId());
            }
        }
        return customerDisplayBean;
    
	}

	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#addAddressOnAddressBook(java.lang.Long, com.lorvavo.fwk.web.clientArea.entity.impl.AddressDisplayBean, java.lang.Long)
	 */
	@Override
	public Long addAddressOnAddressBook(Long addressBookId, AddressDisplayBean address,
            Long storeId) throws ActionException {
		try {
			// Returns the id the service assigns to the new address; failures are logged and
			// wrapped with the book id in the message.
			return customerService.createAddressCustomer(addressBookId, address, storeId);
		} catch (ServiceException e) {
			LOG.error("Probleme d'enregistrement addressBookId="+addressBookId+" "+e);
			throw new ActionException("Probleme d'enregistrement addressBookId="+addressBookId+" ", e);
		}
	}

	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#updateAddress(com.lorvavo.fwk.web.clientArea.entity.impl.AddressDisplayBean, java.lang.Long)
	 */
	@Override
	public void updateAddress(AddressDisplayBean address, Long storeId) throws ActionException {
		try {
			// The address id on the bean selects the row to update; it also appears in the log and
			// exception message on failure.
			customerService.updateAddressCustomer(address, storeId);
		} catch (ServiceException e) {
			LOG.error("Probleme d'enregistrement addressId="+address.getAddressId()+" "+e);
			throw new ActionException("Probleme d'enregistrement addressId="+address.getAddressId()+" "+e);
		}
	}

	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#getProfilsId(java.lang.Long, java.lang.Long, java.lang.Long)
	 */
	@Override
	public List<Long> getProfilsId(Long customerId, Long langId, Long storeId) throws ActionException {
		// Null when the customer has no profiles or the service returns null, since
		// Condition.isNullOrEmpty is checked for both before the list is built.
		List<Long> profilsId = null;
		try {
			List<IProfil> profils = customerService.getListOfProfilsForCustomer(customerId, langId, storeId);
			if (!Condition.isNullOrEmpty(profils)) {
				// Guava's Lists.transform returns a lazy view: each read applies
				// transformProfilById to the underlying profile, so the result follows the source
				// list rather than being a separate copy.
				profilsId = Lists.transform(profils, transformProfilById());
			}
		} catch (ServiceException e) {
			LOG.error("Erreur lors de la récupération des profils du client "+customerId+" pour la langue "+langId+" et le store "+storeId, e);
			throw new ActionException("Erreur lors de la récupération des profils du client "+customerId+" pour la langue "+langId+" et le store "+storeId, e);
		}
		return profilsId;
	}
	
	/**
	 * Methode qui indique à guava comment récupérer l'id depuis le bean IProfil (TRANSFORMER)
	 * @return un transformateur de IProfil => Long (id profil)
	 */
	protected static Function<IProfil, Long> transformProfilById() {
		// Stateless mapping from a profile to its id; a profile with id 7 maps to 7.
		return new Function<IProfil, Long>() {

			@Override
			public Long apply(IProfil profil) {
				return profil.getProfilId();
			}
		};
	}

	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#updateNewLogin(java.lang.Long, java.lang.String, java.lang.Long)
	 */
	@Override
	public void updateNewLogin(Long loginId, String newLogin, Long storeId) throws ActionException {
		try {
			// Plain delegation; the ServiceException is wrapped without logging, so the cause is
			// visible only on the ActionException.
			customerService.updateNewLogin(loginId, newLogin, storeId);
		} catch (ServiceException e) {
			throw new ActionException(e);
		}
		
	}
	
	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#isLoginAlreadyExists(java.lang.String, java.lang.Long)
	 */
	@Override
	public Boolean isLoginAlreadyExists(String login, Long storeId) throws ActionException {
		try {
			// Returns the service's answer unchanged, with the login checked in the given store
			// only.
			return customerService.isLoginAlreadyExists(login, storeId);
		} catch (ServiceException e) {
			throw new ActionException(e);
		}
	}

	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#updateNewPassword(java.lang.String, java.lang.String, java.lang.Long)
	 */
	@Override
	public void updateNewPassword(String login, String password, Long storeId) throws ActionException {
		try {
			// The password is passed as received, and the service decides how to store it.
			customerService.updateNewPassword(login, password, storeId);
		} catch (ServiceException e) {
			throw new ActionException(e);
		}
	}

	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#getLoginById(java.lang.Long, java.lang.Long)
	 */
	@Override
	public ILogin getLoginById(Long loginId, Long storeId) throws ActionException {
		try {
			return customerService.getLoginById(loginId, storeId);
		} catch (ServiceException e) {
			throw new ActionException(e);
		}
	}
	
	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#getLogin(java.lang.String, java.lang.Long)
	 */
	@Override
	public ICustomer getLogin(String mailAddress, Long storeId) throws ActionException {
		ICustomer customer;
		try {
			// The customer is found by mail used as login; a service failure is logged at warn
			// level as not found and then rethrown.
			customer = customerService.getCustomerForLogin(mailAddress, storeId);
		} catch (ServiceException e) {
			LOG.warn("Le client avec le login "+mailAddress+" n'a pas été trouvé sur le store "+storeId, e);
			throw new ActionException("Le client avec le login "+mailAddress+" n'a pas été trouvé sur le store "+storeId, e);
		}
		return customer;
	}
	
	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#getCustomerForId(java.lang.Long, java.lang.Long)
	 */
	@Override
	public ICustomer getCustomerForId(Long customerId, Long storeId) throws ActionException {
		ICustomer customer = null;
		try {
			// The customer service's result is returned as is, including null; only a
			// ServiceException is logged and wrapped.
			customer = customerService.getCustomerForId(customerId, storeId);
		} catch (ServiceException e) {
			LOG.error("Le client possédant l'id "+customerId+" n'a pas été trouvé pour le store "+storeId, e);
			throw new ActionException("Le client possédant l'id "+customerId+" n'a pas été trouvé pour le store "+storeId, e);
		}
		return customer;
	}

	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#generateNewPassword(java.lang.String, java.lang.Long)
	 */
	@Override
	public String generateNewPassword(String mail, Long storeId) throws ActionException {
		String noCryptedPassword = null;
		try {
			// The service generates the plain password, which is then stored through
			// updateNewPassword under the same mail. The plain value is returned so the caller can
			// pass it to sendNewPasswordMail. If the update throws, the generated value is dropped
			// and nothing is returned.
			noCryptedPassword = customerService.generateNewPassword(mail, storeId);
			customerService.updateNewPassword(mail, noCryptedPassword, storeId);
		} catch (ServiceException e) {
			LOG.warn("Erreur lors de la génération du password pour le login "+mail+" et le store "+storeId, e);
			throw new ActionException("Erreur lors de la génération du password pour le login "+mail+
					" et le store "+storeId, e);
		} 
		return noCryptedPassword;
	}

	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#sendNewPasswordMail(com.lorvavo.fwk.customer.entity.ICustomer, java.lang.String, java.lang.Long, java.lang.Long, int)
	 */
	@Override
	public void sendNewPasswordMail(ICustomer customer, String password, Long storeId, Long langId, int mailTypeId) throws ActionException {
		// The request carries the recipient, mail type, language and store, while the login and
		// password travel in the parameter map rather than in the XML document.
		IMailRequest mailRequest = new MailRequest();
		mailRequest.setCustomerId(customer.getCustomerId());
		mailRequest.setEmailAddress(customer.getMail());
		mailRequest.setMailTypeId(mailTypeId);
		mailRequest.setLangId(langId);
		mailRequest.setStoreId(storeId);

		DocumentBuilder documentBuilder = null;
		DocumentBuilderFactory builder = DocumentBuilderFactory.newInstance();
		// Validation is switched on for the factory, but the factory is only used to build an
		// empty document, so nothing is parsed.
		builder.setValidating(true);

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("login", customer.getMail());
		parameters.put("password", password);

		try {
			documentBuilder = builder.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			LOG.error("La création du document à échoué", e);
		}
		// An empty DOM document is attached as the request's XML data.
		Document xmlReturn = documentBuilder.newDocument();
		mailRequest.setXmlData(xmlReturn);

		try {
			// Send failures are logged with the recipient address and wrapped in an
			// ActionException.
			mailProcessingService.sendMail(mailRequest, parameters);
		} catch (ServiceException e) {
			LOG.error("Erreur lors de l'envoi du mail à "+customer.getMail(), e);
			throw new ActionException("Erreur lors de l'envoi du mail à "+customer.getMail(), e);
		}
	}

	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#getLoginForLoginPwd(java.lang.String, java.lang.String, java.lang.Long)
	 */
	@Override
	public ILogin getLoginForLoginPwd(String login, String password, Long storeId) throws ActionException {
		try {
			// Same credential lookup as login uses, but it returns the raw login entity and does
			// not refresh the session.
			return customerService.getLoginForLoginPwd(login, password, storeId);
		} catch (ServiceException e) {
			throw new ActionException(e);
		}
	}

	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#getProfils(java.lang.Long, java.lang.Long, java.lang.Long)
	 */
	@Override
	public List<IProfil> getProfils(Long customerId, Long langId, Long storeId) throws ActionException {
		List<IProfil> profils = null;
		try {
			// Same service call as getProfilsId, but it returns the profile entities unchanged,
			// including a null list.
			profils = customerService.getListOfProfilsForCustomer(customerId, langId, storeId);
		} catch (ServiceException e) {
			LOG.error("Erreur lors de la récupération des profils du client "+customerId+" pour la langue "+langId+" et le store "+storeId, e);
			throw new ActionException("Erreur lors de la récupération des profils du client "+customerId+" pour la langue "+langId+" et le store "+storeId, e);
		}
		return profils;
	}

	
	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#updateCustomer(com.lorvavo.fwk.customer.entity.ICustomer, java.lang.Long)
	 */
	@Override
	public void updateCustomer(ICustomer customer, Long storeId) throws ActionException {
		try {
			// Writes the entity as given through the service; no display-bean conversion is done.
			customerService.updateCustomer(customer, storeId);
		} catch (ServiceException e) {
			throw new ActionException(e);
		}
	}
	
	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#loadWishListForCustomer(com.lorvavo.fwk.customer.entity.ICustomer, java.lang.Long)
	 */
	@Override
	public void loadWishListForCustomer(ICustomer customer, Long storeId) throws ActionException {
		try {
			// The service fills the wish lists on the passed customer object, so the result comes
			// back through that argument.
			customerService.loadWishListForCustomer(customer, storeId);
		} catch (ServiceException e) {
			throw new ActionException(e);
		}
	}

	
	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#loadProductListForWishList(com.lorvavo.fwk.web.clientArea.entity.impl.WishListDisplayBean, java.lang.Long, java.lang.Long)
	 */
	@Override
	public void loadProductListForWishList(WishListDisplayBean wishList, Long storeId, Long langId) throws ActionException {
		try {
			
			// The service fills the wish list's product beans first, and the loop then reads
			// getProductsDisplayBean, so it relies on that list being filled after this call.
			customerService.loadProductListForWishList(wishList, storeId);
			
			// Chargement des articles dans leur état actuel
			for (WishProductDisplayBean wishProduct : wishList.getProductsDisplayBean()) {
				 // For each product the current catalog entry is fetched, its price and parent
				 // data are copied onto the product through the cart action, its stock is loaded
				 // and the entry is attached. A ServiceException on any product stops the loop and
				 // leaves the earlier products already enriched.
				 ICatalogEntry catalogEntry = catalogService.getCatalogEntry(wishProduct.getArticleId(), storeId, langId, true);
				 cartAction.setCartItemPrice(wishProduct, catalogEntry, storeId);
                 cartAction.setDataFromParent(wishProduct, catalogEntry, storeId, langId);
                 catalogService.loadStockForCatalogEntry(catalogEntry, storeId, langId);
                 wishProduct.setCatalogEntry(catalogEntry);
            }
		} catch (ServiceException e) {
			throw new ActionException(e);
		}
	}
	
	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#loadProductData(com.lorvavo.fwk.web.clientArea.entity.impl.WishProductDisplayBean, java.lang.Long, java.lang.Long)
	 */
	@Override
	public void loadProductData(WishProductDisplayBean wishProduct, Long storeId, Long langId) throws ActionException {
		try {
            // Does the same enrichment as one loop step of loadProductListForWishList, but loads
            // no stock and does not attach the catalog entry to the product.
            ICatalogEntry catalogEntry = catalogService.getCatalogEntry(wishProduct.getArticleId(), storeId, langId, true);
            cartAction.setCartItemPrice(wishProduct, catalogEntry, storeId);
            cartAction.setDataFromParent(wishProduct, catalogEntry, storeId, langId);
		} catch (ServiceException e) {
			LOG.error("Le chargement des information de l'article " + wishProduct.getArticleId() + " pour la langue "+langId+
				" et le store "+storeId+" à échouée.", e);
			throw new ActionException("Le chargement des information de l'article " + wishProduct.getArticleId() + " pour la langue "+langId+
					" et le store "+storeId+" à échouée.", e);
		}
	}
	
	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#getWishListForWishListId(java.lang.Long, java.lang.Long)
	 */
	@Override
	public WishListDisplayBean getWishListForWishListId(Long wishListId, Long storeId) throws ActionException {
		WishListDisplayBean wishListDisplayBean = null;
		try {
			// Null when no list matches the id; otherwise the entity is wrapped in a display bean.
			IWishList wishList = customerService.getWishListForWishListId(wishListId, storeId);
			if (wishList != null) {
				wishListDisplayBean = new WishListDisplayBean(wishList);
			}
		} catch (ServiceException e) {
			throw new ActionException(e);
		}
		return wishListDisplayBean;
	}

	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#createWishList(java.lang.Long, java.lang.String, java.lang.Long)
	 */
	@Override
	public WishListDisplayBean createWishList(Long customerId, String wording, Long storeId) throws ActionException {
		WishListDisplayBean wishListDisplayBean = null;
		try {
			// A null list from the service gives a null result instead of an error.
			IWishList wishList = customerService.createWishList(customerId, wording, storeId);
			if (wishList != null) {
				wishListDisplayBean = new WishListDisplayBean(wishList);
			}
		} catch (ServiceException e) {
			throw new ActionException(e);
		}
		return wishListDisplayBean;
	}

	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#deleteWishProductForWishProductId(java.lang.Long, java.lang.Long)
	 */
	@Override
	public void deleteWishProductForWishProductId(Long wishProductId, Long storeId) throws ActionException {
		try {
			// Removes a single product by its own id; the enclosing wish list is not needed.
			customerService.deleteWishProductForWishProductId(wishProductId, storeId);
		} catch (ServiceException e) {
			throw new ActionException(e);
		}
	}

	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#deleteWishListForId(java.lang.Long, java.lang.Long)
	 */
	@Override
	public void deleteWishListForId(Long wishListId, Long storeId) throws ActionException {
		try {
			// The whole list is deleted by id through the service, in the given store.
			customerService.deleteWishListForId(wishListId, storeId);
		} catch (ServiceException e) {
			throw new ActionException(e);
		}
	}

	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#addWishProductToWishList(java.lang.Long, com.lorvavo.fwk.customer.entity.IWishProduct, java.lang.Long)
	 */
	@Override
	public Long addWishProductToWishList(Long wishListId, IWishProduct wishProduct, Long storeId)
            throws ActionException {
		
		try {
			// Returns the id of the created wish product; the error message names the product by
			// its getArticleBiz value.
			return customerService.createWishProduct(wishListId, wishProduct, storeId);
		} catch (ServiceException e) {
			LOG.error("Erreur lors de la création du produit '"+wishProduct.getArticleBiz()+"' de la liste de souhaits "+wishListId, e);
			throw new ActionException("Erreur lors de la création du produit '"+wishProduct.getArticleBiz()+"' de la liste de souhaits "+wishListId, e);
		}
	}

	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#loadCardFidelityForCustomer(com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean, java.lang.Long)
	 */
	@Override
	public void loadCardFidelityForCustomer(CustomerDisplayBean customer, Long storeId) throws ActionException {
		try {
			// The service sets the card on the bean. When a card is found, its business number and
			// id are copied onto the bean's flat fields; otherwise those fields keep their earlier
			// values.
			customerService.loadCardFidelityForCustomer(customer, storeId);
			
			if (customer.getCardFidelity() != null) {
				customer.setNumCardBiz(customer.getCardFidelity().getNumCardBiz());
				customer.setCardFidelityId(customer.getCardFidelity().getCardId());
			}
			
		} catch (ServiceException e) {
			throw new ActionException(e);
		}
	}

	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#linkCardFidelityToCustomer(com.lorvavo.fwk.customer.entity.ICardFidelity, com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean)
	 */
	@Override
	public void linkCardFidelityToCustomer(ICardFidelity fidelityCard, CustomerDisplayBean customer) throws ActionException {
		try {
			// Only the card id and customer id reach the service; no store id is involved.
			customerService.linkCardFidelityToCustomer(fidelityCard.getCardId(), customer.getCustomerId());
		} catch (ServiceException e) {
			throw new ActionException(e);
		}
	}

	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#deleteAddressCustomer(java.lang.Long, java.lang.Long)
	 */
	@Override
	public void deleteAddressCustomer(Long addressCustomerId, Long storeId) throws ActionException {
		try {
			// The address is removed by its own id; ownership is not checked here, unlike
			// getAddressForAddress.
			customerService.deleteAddressCustomer(addressCustomerId, storeId);
		} catch (ServiceException e) {
			throw new ActionException(e);
		}
	}

	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#createCardFidelityForCustomer(com.lorvavo.fwk.customer.entity.ICustomer, com.lorvavo.fwk.customer.entity.ICardFidelity, java.lang.Long)
	 */
	@Override
	public void createCardFidelityForCustomer(ICustomer customer, ICardFidelity fidelityCard, Long storeId) throws ActionException {
	}
	
	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#getCardFidelityByNumBiz(java.lang.String)
	 */
	@Override
	public ICardFidelity getCardFidelityByNumBiz(String numCardBiz) throws ActionException {
		try {
			// The lookup uses the business card number alone, with no store id.
			return customerService.getCardFidelityByNumBiz(numCardBiz);
		} catch (ServiceException e) {
			throw new ActionException(e);
		}
	}

	/**
	 * (@inheritDoc).
	 * @see com.lorvavo.fwk.web.clientArea.action.ICustomerAction#getWishListProductsCount(java.lang.Long, java.lang.Long)
	 */
	@Override
	public Integer getWishListProductsCount(Long customerId, Long storeId) throws ActionException {
		try {
			// Returns the count the service computes for this customer and store.
			return customerService.getWishListProductsCount(customerId, storeId);
		} catch (ServiceException e) {
			throw new ActionException(e);
		}
	}
	
}
