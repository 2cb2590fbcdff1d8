package com.lorvavo.fwk.customer.dao;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.customer.entity.IThemeNewsletter;

import java.util.List;

/**
 * inteface d'accès standard pour l'entité ThemeNewsletter
 */

public interface IThemeNewsletterDao {
	/**
	 * recupérer les thèmes d'une newsletter selon son identifiant
	 * @return listThemeNewsletter : les theme d'une newsletter
	 * @throws DaoException
	 */
	public List<IThemeNewsletter> findThemeNewsletterByNewsletterId(Long newsletterId) throws DaoException;
	
	/**
	 * Récuperer un theme newsletter par son identifiant
	 * @param themeNewsletterId identifiant du themeNewsletter
	 * @return un themeNewsletter
	 * @throws DaoException
	 */
	public IThemeNewsletter getThemeNewsletterById(final Long themeNewsletterId)  throws DaoException;
	
}
