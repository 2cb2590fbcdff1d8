package com.lorvavo.fwk.relay.entity;

import java.util.Map;

/**
 * Point relais detaille : en plus de l'adresse, l'indication d'acces, la photo, la position et les
 * horaires d'ouverture.
 */
public interface IRelayPoint extends IRelayPointLight {

	/**
	 * Retourne l'indication pour trouver le point relais
	 * 
	 * @return l'indication, possiblement null
	 */
	String getLocationHint();

	void setLocationHint(String locationHint);

	/**
	 * Retourne l'url de la photo du point relais
	 * 
	 * @return l'url, possiblement null
	 */
	String getPhotoUrl();

	void setPhotoUrl(String photoUrl);

	/**
	 * Latitude and longitude are kept as the text the transporter sent.
	 */
	String getLatitude();

	void setLatitude(String latitude);

	String getLongitude();

	void setLongitude(String longitude);

	/**
	 * Retourne les horaires d'ouverture du point relais
	 * 
	 * @return une map dont la clef est l'id du jour (1 lundi a 7 dimanche) et la valeur les
	 *         horaires de ce jour
	 */
	Map<Integer, IOpeningHoursRelay> getOpeningHours();

	void setOpeningHours(Map<Integer, IOpeningHoursRelay> openingHours);
}
