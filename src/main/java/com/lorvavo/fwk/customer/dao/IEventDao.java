package com.lorvavo.fwk.customer.dao;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.customer.entity.IEvent;

/**
 * inteface d'accès standard pour l'entité Event
 */
public interface IEventDao {
	/**
	 * Récuperer un event selon son libellé et la boutique
	 * @param eventLibelle : libellé de l'événement
	 * @param storeId : identifiant de la boutique
	 * @return objet du domaine Event
	 * @throws DaoException
	 */
	public IEvent getEventByLibelleAndStore(String eventLibelle, Long storeId) throws DaoException;
}
