package com.lorvavo.fwk.relay.service.orchestration;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.relay.entity.IAddressRelay;
import com.lorvavo.fwk.relay.entity.IRelayPoint;
import com.lorvavo.fwk.relay.entity.IRelayPointLight;

import java.util.List;

/**
 * Contract for relay point lookups keyed by a service transport. Each method first resolves that
 * service transport's transporter and fails with ServiceException when it cannot.
 */
public interface IRelayService {
	
	/**
	 * Récupère les points relais les plus proches
	 * @param serviceTransportId Clé du service transport
	 * @param addressRelay l'adresse du client
	 * @param storeId Identifiant du magasin
	 * @return Liste de point relais les plus proches de la position indiquée
	 * @throws ServiceException Si le transporteur du service transport est introuvable
	 */
	List<IRelayPointLight> getNearestRelayPointsForAddress(Long serviceTransportId, IAddressRelay addressRelay, Long storeId) throws ServiceException;
	
	/**
	 * Récupère les points relais les plus proches
	 * @param serviceTransportId Clé du service transport
	 * @param countryCode Code pays
	 * @param zipCode Code postal
	 * @param storeId Identifiant du magasin
	 * @return Liste de point relais les plus proches de la position indiquée
	 * @throws ServiceException Si le transporteur du service transport est introuvable
	 */
	List<IRelayPointLight> getNearestRelayPointsForZipCode(Long serviceTransportId, String countryCode, String zipCode, Long storeId) throws ServiceException;
	
	/**
	 * Récupère les points relais les plus proches
	 * @param serviceTransportId Clé du service transport
	 * @param countryCode Code pays
	 * @param latitude Latitude
	 * @param longitude Longitude
	 * @param storeId Identifiant du magasin
	 * @return Liste de point relais les plus proches de la position indiquée
	 * @throws ServiceException Si le transporteur du service transport est introuvable
	 */
	List<IRelayPointLight> getNearestRelayPointsForLatitudeLongitude(Long serviceTransportId, String countryCode, String latitude, String longitude, Long storeId) throws ServiceException;

	/**
	 * Fetches one relay point by its bizRelay identifier from the service transport's transporter.
	 * Throws ServiceException when that transporter cannot be found.
	 */
	IRelayPoint getRelayPoint(Long serviceTransportId, String countryCode, String bizRelay, Long storeId) throws ServiceException;

}
