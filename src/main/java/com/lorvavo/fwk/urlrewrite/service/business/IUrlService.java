package com.lorvavo.fwk.urlrewrite.service.business;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.urlrewrite.entity.IForwardUrl;

import java.util.Date;

/**
 * Interface des specifications fonctionnelles du service pour les urls.
 */
public interface IUrlService {

	/**
	 * Methode qui retourne l'url non reecrite liee a l'url reecrite.
	 */
	IForwardUrl getUrlByUrlRewrite(String urlRewrite) throws ServiceException;

	/**
	 * Methode qui retourne l'url reecrite associee a une url qui peut etre
	 * reecrite.
	 */
	String getUrlRewriteByUrl(String url) throws ServiceException;

	/**
	 * Verifie si une URL doit etre redirigee par une redirection de transition
	 * pour une date et une url donnees. Retourne l'URL de destination ou null
	 * si aucune redirection n'est trouvee.
	 */
	String checkUrlIsTransitionRedirect(String url, Long storeId, Date currentDate) throws ServiceException;
}
