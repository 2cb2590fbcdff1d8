package com.lorvavo.fwk.web.clientArea.task.impl;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.TaskException;
import com.lorvavo.fwk.web.clientArea.action.ISocialAction;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.LoginDisplayBean;
import com.lorvavo.fwk.web.clientArea.task.ISocialTask;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.social.facebook.api.FacebookProfile;

/**
 * Keeps the Facebook profile under session attribute "facebookUser" and delegates social login to
 * socialAction.
 */
public class SocialTask implements ISocialTask {
	
	/**
	 * Constante pour le FacebookProfile embarqué en session
	 */
	protected static final String FACEBOOK_USER_SESSION_ATTR = "facebookUser";

	/**
	 * Logger
	 */
	private static final Log LOG = LogFactory.getLog(SocialTask.class);
	
	
	/**
	 * Action Social
	 */
	protected ISocialAction socialAction;
	
	
	/**
	 * @param socialAction the socialAction to set
	 */
	public void setSocialAction(ISocialAction socialAction) {
		this.socialAction = socialAction;
	}


	/**
	 * Récupère le customer à partir des informations de connexion d'un réseau social
	 * @param login Informations de connexion
	 * @param storeId Identifiant de la boutique
	 * @param langId Identifiant de la langue
	 * @return CustomerDisplayBean Le compte client
	 * @throws TaskException 
	 */
	@Override
	public CustomerDisplayBean loginBySocialNetworking(LoginDisplayBean login, Long storeId, Long langId) throws TaskException{
		CustomerDisplayBean customer = null;
		// login must not be null. The mail is read before the call so it can appear in the error
		// message.
		String mail = login.getLogin();
		try {
			customer = socialAction.loginBySocialNetworking(login, storeId, langId);
		} catch (ActionException e) {
			LOG.error("Erreur lors de la récupération du client " + mail + " à partir d'un réseau social", e);
			throw new TaskException("Erreur lors de la récupération du client " + mail + " à partir d'un réseau social", e);
		}
		return customer;
	}

	@Override
	public void setFacebookProfileInSession(HttpSession session,FacebookProfile facebookProfile) throws TaskException {
		// session must not be null. A null profile removes the attribute, as the servlet API
		// specifies.
		session.setAttribute(FACEBOOK_USER_SESSION_ATTR, facebookProfile);
	}	
	
	/**
	 * Recherche le facebookProfile dans la session
	 * @param session Session http
	 * @return FacebookProfile l'utilisateur
	 */
	@Override
	public FacebookProfile getFacebookProfileFromSession(HttpSession session){
		// Returns null when no profile has been stored.
		FacebookProfile facebookProfile = null;
		if (session.getAttribute(FACEBOOK_USER_SESSION_ATTR) != null) {
			facebookProfile = (FacebookProfile)session.getAttribute(FACEBOOK_USER_SESSION_ATTR);
		}
		return facebookProfile;
	}
}
