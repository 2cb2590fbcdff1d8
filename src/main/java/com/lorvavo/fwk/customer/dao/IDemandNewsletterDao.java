package com.lorvavo.fwk.customer.dao;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.customer.entity.IDemandNewsletter;

/**
 * inteface d'accès standard pour l'entité DemandNewsletter
 */
public interface IDemandNewsletterDao {
	/**
	 * Créer un objet DemandNewsletter
	 * @param demandNewsletter objet du domaine
	 * @throws DaoException
	 */
	public void createDemandNewsletter(IDemandNewsletter demandNewsletter) throws DaoException;
}
