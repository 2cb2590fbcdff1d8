package com.lorvavo.fwk.relay.service.business;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.relay.entity.impl.TransporteurServiceEntity;

/**
 * Service metier des points relais : resolution du transporteur d'un service transport et de sa
 * passerelle de points relais.
 */
public interface IRelayBizService {

	/**
	 * Retourne le transporteur associe au service transport, avec sa passerelle de points relais
	 * 
	 * @param serviceTransportId clef du service transport
	 * @return le transporteur, ou null si aucun n'est associe au service transport
	 * @throws ServiceException en cas d'erreur d'acces aux donnees
	 */
	TransporteurServiceEntity getTransporterServiceByServiceTransportId(Long serviceTransportId) throws ServiceException;
}
