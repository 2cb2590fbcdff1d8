package com.lorvavo.fwk.relay.entity;

/**
 * Adresse autour de laquelle sont cherches les points relais.
 */
public interface IAddressRelay {

	/**
	 * Retourne le code pays de l'adresse
	 * 
	 * @return le code pays (ex: FR)
	 */
	String getCountry();

	/**
	 * Retourne le code postal de l'adresse
	 * 
	 * @return le code postal
	 */
	String getZipCode();
}
