package com.lorvavo.fwk.delivery.entity;

/**
 * This holds one wording per language, paired with that language's id.
 */
public interface ITransporterDescription {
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
