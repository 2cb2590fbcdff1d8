package com.lorvavo.fwk.relay.dao;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.relay.entity.impl.TransporteurServiceEntity;

/**
 * Interface d'acces aux donnees des points relais
 */
public interface IRelayDao {

	/**
	 * Retourne le transporteur associe a un service transport
	 * 
	 * @param serviceTransportId
	 *            : la clef du service transport
	 * @return le transporteur (sans sa passerelle) ou null si aucun n'est trouve
	 * @throws DaoException
	 *             : probleme d'acces aux donnees
	 */
	TransporteurServiceEntity findTransporterServiceByServiceTransportId(Long serviceTransportId) throws DaoException;
}
