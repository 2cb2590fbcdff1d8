package com.lorvavo.fwk.customer.dao;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.customer.entity.IDescriptionNewsletter;
import com.lorvavo.fwk.customer.entity.IDescriptionThemeNewsletter;
import com.lorvavo.fwk.customer.entity.INewsletter;

import java.util.List;

/**
 * inteface d'accès standard pour l'entité Newsletter
 */
public interface INewsletterDao {
	/**
	 * recupérer les newsletters selon le store
	 * @return listE : objet du domaine Newsletter
	 * @throws DaoException
	 */
	public List<INewsletter> findNewslettersByStore(Long storeId) throws DaoException;
	
	/**
	 * recupérer les descriptions de newsletter selon la langue et le store
	 * @return listE : objet du domaine DescriptionNewsletter
	 * @throws DaoException
	 */
	public List<IDescriptionNewsletter> findDescriptionNewsletterByLangueAndStore(Long langueId,Long storeId) throws DaoException;
	
	/**
	 * recupérer les descriptions des thèmes d'une newsletter selon la langue
	 * @return listD : objet de domaine DescriptionThemeNewsletter
	 * @throws DaoException
	 */
	public List<IDescriptionThemeNewsletter> findDescriptionThemeByNewsletterAndLangue(Long newsletterId, Long langueId) throws DaoException;
}
