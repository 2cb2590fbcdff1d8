package com.lorvavo.fwk.customer.dao;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.customer.entity.IAlert;

/**
 * inteface d'accès standard pour l'entité IALert
 */
public interface IAlertDao {
	/**
	 * subscribe objet du domaine
	 * @param alert objet
	 */
	public void subscribe(IAlert alert) throws DaoException;
	
	/**
	 * Récuperer une alerte selon l'événement et l'email
	 * @param eventId : identifiant de l' alerte de prix
	 * @param email : email du client
	 * @return objet alerte envoyé à un client
	 * @throws DaoException
	 */
	public IAlert selectAlertByEventAndMail(Long eventId, String email) throws DaoException;
	
	/**
	 * Compter les alertes selon l'événement, l'email et le produit
	 * @param eventId : identifiant de l' alerte de prix
	 * @param email : email du client
	 * @param objectId : identifiant du produit souscrit 
	 * @return résultat de la requête de test
	 * @throws DaoException
	 */
	public Integer testAlertByEventAndMail(Long eventId, String email, Long objectId) throws DaoException;
}
