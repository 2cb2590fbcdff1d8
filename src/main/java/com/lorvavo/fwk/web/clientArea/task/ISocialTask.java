package com.lorvavo.fwk.web.clientArea.task;

import com.lorvavo.fwk.common.exception.TaskException;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.LoginDisplayBean;

import javax.servlet.http.HttpSession;

import org.springframework.social.facebook.api.FacebookProfile;

/**
 * Interface de la classe {@link ISocialTask}
 */
public interface ISocialTask {
	
	/**
	 * Récupère le customer à partir des informations de connexion d'un réseau social
	 * @param login Informations de connexion
	 * @param storeId Identifiant de la boutique
	 * @param langId Identifiant de la langue
	 * @return CustomerDisplayBean Le compte client
	 * @throws TaskException 
	 */
	public CustomerDisplayBean loginBySocialNetworking(LoginDisplayBean login, Long storeId, Long langId) throws TaskException;

	/**
	 * Embarque le profil Facebook en session
	 * @param session Session Http
	 * @param facebookProfile Profil Facebook
	 * @throws TaskException 
	 */
	public void setFacebookProfileInSession(HttpSession session, FacebookProfile facebookProfile) throws TaskException;
	
	/**
	 * Recherche le facebookProfile dans la session
	 * @param session Session http
	 * @return FacebookProfile l'utilisateur
	 */
	public FacebookProfile getFacebookProfileFromSession(HttpSession session);

}
