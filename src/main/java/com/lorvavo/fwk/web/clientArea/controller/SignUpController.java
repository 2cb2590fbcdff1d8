package com.lorvavo.fwk.web.clientArea.controller;

import com.google.common.base.Strings;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.exception.TaskException;
import com.lorvavo.fwk.customer.entity.ICustomer;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.LoginDisplayBean;
import com.lorvavo.fwk.web.clientArea.task.ICustomerTask;
import com.lorvavo.fwk.web.clientArea.task.ISocialTask;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.validation.Valid;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.social.facebook.api.FacebookProfile;
import org.springframework.social.facebook.api.Reference;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.support.RequestContext;

/**
 * Inscription d'un client
 * <li> Vue : clientArea/signUp
 */
public class SignUpController {
	private static final Log LOG = LogFactory.getLog(SignUpController.class);

	/** CustomerTask **/
	protected ICustomerTask customerTask;

	/** SocialTask **/
	protected ISocialTask socialTask;

	/**
	 * Setter socialTask
	 * 
	 * @param socialTask
	 */
	public void setSocialTask(ISocialTask socialTask) {
		this.socialTask = socialTask;
	}

	/**
	 * Setter customerTask
	 * 
	 * @param customerTask
	 */
	@Required
	public void setCustomerTask(ICustomerTask customerTask) {
		this.customerTask = customerTask;
	}

	/**
	 * Initialisation du model
	 * 
	 * @param req
	 * @param res
	 * @return customerAccount
	 * @throws ControllerException
	 */
	@ModelAttribute("customerAccount")
	public CustomerDisplayBean loadCustomerAccount(HttpServletRequest req, HttpServletResponse res)
			throws ControllerException {
		CustomerDisplayBean customerAccount = new CustomerDisplayBean();
		return customerAccount;
	}

	/**
	 * Affichage de la page d'inscription : GET
	 * 
	 * @param mav
	 * @param pageType
	 *            Si "modal" on affiche la modalSignUp
	 * @return ModelAndView de la page d'inscription
	 * @throws ControllerException
	 */
	@RequestMapping(method = RequestMethod.GET)
	public ModelAndView display(ModelAndView mav, @RequestParam(required = false) String pageType)
			throws ControllerException {
		setReturnView(mav, pageType);
		return mav;
	}

	/**
	 * Définition de la vue à retourner
	 * 
	 * @param mav
	 * @param pageType
	 */
	protected void setReturnView(ModelAndView mav, @RequestParam(required = false) String pageType) {
		if (pageType != null && "modal".equals(pageType)) {
			mav.setViewName("clientArea/modalSignUp");
		} else {
			mav.setViewName("clientArea/signUp");
		}
	}

	/**
	 * Creation du compte client apres validation du formulaire Vue
	 * : clientArea/signUp POST
	 * 
	 * @param req
	 * @param customer
	 * @param result
	 * @param res
	 * @param session
	 * @return ModelAndView redirigeant vers thanks, modalAddWishlist ou le lien demandé, signUp si erreurs
	 * @throws ControllerException
	 */
	@RequestMapping(method = RequestMethod.POST)
	public ModelAndView createAccount(@RequestParam(required = false) String request,
			@RequestParam(required = false) String pageType, @Valid @ModelAttribute("customerAccount") CustomerDisplayBean customer,
			BindingResult result, HttpServletRequest req, HttpServletResponse res, HttpSession session, ModelAndView mav)
			throws ControllerException {
		/**********************************************************************
		 * INITIALISATIONS
		 *********************************************************************/
		/** Récupération du langId et du storeId **/
		Long storeId = (Long) req.getAttribute("storeId");
		Long langId = (Long) req.getAttribute("langId");
		RequestContext cxt = new RequestContext(req);

		/** Si erreurs sur le formulaire, on affiche la page d'inscription **/
		if (result.hasErrors()) {
			setReturnView(mav, pageType);
		} else {
			try {
				/** Création du compte **/
				customerTask.createAccount(session, customer, langId, storeId);

				/** Authentification **/
				ICustomer customerAccount = null;
				try {
					customerAccount = customerTask.login(session, res, customer.getLogin(), storeId, langId);
				} catch (ServiceException e) {
					LOG.error("Erreur lors de la récupération du login:"+ customer.getLogin()+ " pour le store:"+ storeId+ " et la langue:"+ langId, e);
					throw e;
				}

				/** Enregistrement du customerId en session **/
				customerTask.setCustomerIdAndCheckCoupon(customerAccount.getCustomerId(), storeId, session);

				if (pageType != null && "modal".equals(pageType)) {
					mav.setViewName("redirect:modalAddWishlist.html?add");
				} else {
					/**
					 * Le formulaire est rempli avec un lien de redirection, si
					 * ce champs est rempli avec un lien interne, on redirige le client vers ce lien
					 **/
					if (!Strings.isNullOrEmpty(request) && LoginController.isLocalRedirect(request)) {
						mav.setViewName("redirect:" + request);
					} else {
						/** Affichage de la page de remerciements **/
						mav.setViewName("redirect:/secure/thanks.html");
					}
				}
			} catch (ServiceException e) {
				LOG.error("Erreur lors de la création du compte pour la langue:" + langId + " et le store:"+ storeId, e);
				mav.addObject("error", cxt.getMessage("controller.compteNonCree"));
				setReturnView(mav, pageType);
			}
		}
		return mav;
	}

	/**
	 * Process d'authentification à partir d'un réseau social
	 * 
	 * @param request
	 * @param req
	 * @param session
	 * @param res
	 * @return ModelAndView redirigeant vers account ou le lien demandé si le
	 *         client est connu, signUp pré-rempli sinon
	 * @throws ControllerException
	 */
	@RequestMapping(method = RequestMethod.GET, params = "authentify")
	public ModelAndView checkFacebookCustomer(@RequestParam(required = false) String request,
			@ModelAttribute("customerAccount") CustomerDisplayBean socialCustomer, HttpServletRequest req,
			HttpSession session, HttpServletResponse res) throws ControllerException {
		/** Récupération du langId et storeId **/
		Long storeId = (Long) req.getAttribute("storeId");
		Long langId = (Long) req.getAttribute("langId");
		ModelAndView mav = new ModelAndView();
		LoginDisplayBean login;
		CustomerDisplayBean customerDisplayBean;
		ICustomer customer = null;
		/** Récupération des données du client à partir de facebook **/
		FacebookProfile facebookUserSession = socialTask.getFacebookProfileFromSession(session);
		if (facebookUserSession != null) {
			login = new LoginDisplayBean();
			/** Récupération du sessionId **/
			String sessionId = session.getId();
			login.setSessionId(sessionId);
			/** Stockage du login dans un objet bean **/
			login.setLogin(facebookUserSession.getEmail());
			/** Récupération de l'ip **/
			String ipForwarded = req.getHeader("X-FORWARDED-FOR");
			login.setIp(Strings.isNullOrEmpty(ipForwarded) ? req.getRemoteAddr() : ipForwarded);
			try {
				/** check login par le réseau social **/
				customerDisplayBean = socialTask.loginBySocialNetworking(login, storeId, langId);
				if (customerDisplayBean != null) {
					/** Stockage du customerDisplayBean en session **/
					customerTask.setCustomerInSession(customerDisplayBean, session);
					customer = customerDisplayBean;
					redirectAfterCheckCustomer(customer.getCustomerId(), storeId, request, session, mav);
					
				}else {
					socialCustomer.setMail(facebookUserSession.getEmail());
					socialCustomer.setCodeCivilityId(setCivilityId(facebookUserSession.getGender()));
					socialCustomer.setFirstName(facebookUserSession.getFirstName());
					socialCustomer.setLastName(facebookUserSession.getLastName());
					Reference reference = facebookUserSession.getLocation();
					if (reference != null) {
						socialCustomer.setCity(reference.getName());
					}
					mav.setViewName("clientArea/signUp");
				}
			} catch (TaskException e) {
				LOG.error("Erreur lors de la récupération du client " + facebookUserSession.getEmail()+ " à partir d'un réseau social", e);
				throw new ControllerException("Erreur lors de la récupération du client " + facebookUserSession.getEmail()+ " à partir d'un réseau social", e);
			}
		}
		return mav;
	}

	/**
	 * Positionnement du code Civility
	 * 
	 * @param civility
	 * @return civilityId
	 */
	protected Long setCivilityId(String civility) {
		Long civilityId = 3L;
		if ("male".equals(civility)) {
			civilityId = 1L;
		} else if ("female".equals(civility)) {
			civilityId = 2L;
		}
		return civilityId;
	}

	/**
	 * Gestion de la redirection après un authentification par un réseau social
	 * 
	 * @param customerId
	 * @param storeId
	 * @param request
	 * @param session
	 * @param mav
	 */
	protected void redirectAfterCheckCustomer(Long customerId, Long storeId, String request, HttpSession session, ModelAndView mav) {
		/** Redirection **/
		if (Strings.isNullOrEmpty(request) || !LoginController.isLocalRedirect(request)) {
			/** Enregistrement du customerId en session **/
			customerTask.setCustomerIdAndCheckCoupon(customerId, storeId, session);
			mav.setViewName("redirect:/secure/account.html");
		} else {
			customerTask.setCustomerIdAndCheckCoupon(customerId, storeId, session);
			mav.setViewName("redirect:" + request);
		}
	}
}
