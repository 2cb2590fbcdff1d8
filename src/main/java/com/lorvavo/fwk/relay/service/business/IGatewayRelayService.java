package com.lorvavo.fwk.relay.service.business;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.relay.entity.IAddressRelay;
import com.lorvavo.fwk.relay.entity.IRelayPoint;
import com.lorvavo.fwk.relay.entity.IRelayPointLight;

import java.util.List;

/**
 * Passerelle vers le service de points relais d'un transporteur. Each transporter offering relay
 * points has one implementation, reached through its transporter by IRelayBizService.
 */
public interface IGatewayRelayService {

	/**
	 * Recupere les points relais les plus proches d'un code postal
	 * 
	 * @param codePays code pays
	 * @param codePostal code postal
	 * @param storeId identifiant du magasin
	 * @return liste des points relais les plus proches
	 * @throws ServiceException en cas d'erreur du service
	 */
	List<IRelayPointLight> getNearestRelayPointsForZipCode(String codePays, String codePostal, Long storeId)
			throws ServiceException;

	/**
	 * Recupere les points relais les plus proches d'une adresse
	 * 
	 * @param address l'adresse du client
	 * @param storeId identifiant du magasin
	 * @return liste des points relais les plus proches
	 * @throws ServiceException en cas d'erreur du service
	 */
	List<IRelayPointLight> getNearestRelayPointsForAddress(IAddressRelay address, Long storeId) throws ServiceException;

	/**
	 * Recupere les points relais les plus proches d'une position
	 * 
	 * @param codePays code pays
	 * @param latitude latitude
	 * @param longitude longitude
	 * @param storeId identifiant du magasin
	 * @return liste des points relais les plus proches
	 * @throws ServiceException en cas d'erreur du service
	 */
	List<IRelayPointLight> getNearestRelayPointsForLatitudeLongitude(String codePays, String latitude, String longitude,
			Long storeId) throws ServiceException;

	/**
	 * Recupere le detail d'un point relais
	 * 
	 * @param codePays code pays
	 * @param relayBiz identifiant metier du point relais
	 * @param storeId identifiant du magasin
	 * @return le point relais detaille
	 * @throws ServiceException en cas d'erreur du service
	 */
	IRelayPoint getRelayPoint(String codePays, String relayBiz, Long storeId) throws ServiceException;
}
