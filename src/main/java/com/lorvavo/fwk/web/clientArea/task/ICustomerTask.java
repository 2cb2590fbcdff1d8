package com.lorvavo.fwk.web.clientArea.task;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.LoginDisplayBean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Interface de la classe {@link ICustomerTask}
 */
public interface ICustomerTask {

	/**
	 * Crée un compte client (dans le cas d'un formulaire inscription)
	 * @param session Session http
	 * @param customer Customer
	 * @param langId Identifiant de langue
	 * @param storeId Identifiant de la boutique
	 * @throws ServiceException 
	 */
	void createAccount(HttpSession session, CustomerDisplayBean customer, Long langId, Long storeId) throws ServiceException;

	/**
	 * Effectue le login du client
	 * @param session Session http
	 * @param response Réponse http
	 * @param login LoginDisplayBean
	 * @param storedId Identifiant du store
	 * @param langId Identifiant de la langue
	 * @return CustomerDisplayBean
	 * @throws ServiceException ServiceException
	 */
	CustomerDisplayBean login(HttpSession session, HttpServletResponse response, LoginDisplayBean login, Long storedId, Long langId) throws ServiceException;

	/**
	 * Déconnecte le client
	 * @param request request Http
	 * @param response Réponse http
	 */
	void disconnect(HttpServletRequest request, HttpServletResponse response);

	/**
	 * Recherche le customer dans la session
	 * @param session Session http
	 * @return CustomerDisplayBean l'utilisateur
	 */
	CustomerDisplayBean getCustomer(HttpSession session);

	/**
	 * Vérifie qu'un utilisateur est authentifié
	 * @param session Session http
	 * @return boolean Confirmation de la présence d'un customer non null avec un customerId non null
	 */
	boolean isAuthentifiedCustomer(HttpSession session);

	/**
	 * Lors d'une connexion on set l'id du customer dans le panier et la boutique s'occupe de checker les coupons du client
	 * @param customerId Identifiant du client
	 * @param storeId Identifiant de la boutique
	 * @param session Session Http
	 */
	void setCustomerIdAndCheckCoupon(Long customerId, Long storeId, HttpSession session);

	/**
	 * Insère le customer dans la session
	 * @param customer CustomerDisplayBean
	 * @param session Session http
	 */
	void setCustomerInSession(CustomerDisplayBean customer, HttpSession session);
	
	/**
	 * Retourne le nombre de produits dans les listes de souhaits du client
	 * @param session Session http
	 * @param customer Client
	 * @param storeId Identifiant de la boutique
	 * @return Nombre de produits
	 * @throws ActionException 
	 */
	Integer getWishListProductsCount(HttpSession session, CustomerDisplayBean customer, Long storeId) throws ActionException;
	
	/**
	 * Efface de la session la variable nombre de produits dans les listes de souhaits
	 * @param session Session http
	 */
	void resetWishListProductCount(HttpSession session);
}
