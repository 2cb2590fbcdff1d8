package com.lorvavo.fwk.relay.service.business;

import com.lorvavo.fwk.common.exception.ServiceException;

/**
 * Donnees geographiques utiles a la recherche de points relais.
 */
public interface IGetDataService {

	/**
	 * Retourne le code postal correspondant a une position
	 * 
	 * @param latitude latitude
	 * @param longitude longitude
	 * @return le code postal, vide si aucun n'est associe a la position
	 * @throws ServiceException si le code postal ne peut etre recupere
	 */
	String getZipCodeFromLatLon(String latitude, String longitude) throws ServiceException;
}
