package com.lorvavo.fwk.relay.entity;

import java.io.Serializable;

/**
 * Point relais tel que renvoye par une recherche de proximite : son identifiant metier, son nom et
 * son adresse. Serializable, since relay points are kept in the cache.
 */
public interface IRelayPointLight extends Serializable {

	/**
	 * Retourne l'identifiant metier du point relais chez le transporteur
	 * 
	 * @return l'identifiant metier, possiblement null
	 */
	String getRelayBiz();

	void setRelayBiz(String relayBiz);

	/**
	 * Retourne le nom du point relais
	 * 
	 * @return le nom
	 */
	String getName();

	void setName(String name);

	/**
	 * Retourne la ligne d'adresse (rue) du point relais
	 * 
	 * @return la ligne d'adresse
	 */
	String getAddress1();

	void setAddress1(String address1);

	String getZipCode();

	void setZipCode(String zipCode);

	String getCity();

	void setCity(String city);
}
