package com.lorvavo.fwk.delivery.entity;

/**
 * 
 * Lecture seule d'un ensemble de prestation de service atomique par langue
 */
public interface IServiceTransportZoneDescription {
	
	/**
	 * Retourne la description par langue
	 * 
	 * @return String
	 */
	String getWording();

	/**
	 * Retourne l'id langId associe
	 * 
	 * @return Long
	 */
	Long getLangId();
}
