package com.lorvavo.fwk.urlrewrite.dao;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.urlrewrite.entity.IForwardUrl;
import com.lorvavo.fwk.urlrewrite.entity.ITransactionRedirect;

import java.util.Date;
import java.util.List;

/**
 * Interface des specifications fonctionnelles du dao pour les urls.
 */
public interface IUrlDao {

	/**
	 * Recuperer l'url non reecrite associee a une url reecrite imposee dans notre
	 * referentiel.
	 * @throws DaoException
	 *            (si la recuperation a echoue).
	 */
	String getUrlByUrlRewrite(String urlRewrite) throws DaoException;

	/**
	 * Recuperer l'url reecrite associee a une url qui peut etre reecrite.
	 * @throws DaoException
	 *            (si la recuperation a echoue).
	 */
	String getUrlRewriteByUrl(String url) throws DaoException;

	/**
	 * Recuperer les informations associees a une url reecrite imposee dans
	 * notre referentiel.
	 * @throws DaoException
	 *            (si la recuperation a echoue).
	 */
	IForwardUrl getForwardUrlByUrlRewrite(String urlRewrite) throws DaoException;

	/**
	 * Recuperer la liste des redirections de transition pour une boutique.
	 * @throws DaoException
	 *            (si la recuperation a echoue).
	 */
	List<ITransactionRedirect> getTransitionRedirectList(Long storeId, Date date) throws DaoException;

}
