package com.lorvavo.fwk.delivery.entity;

/**
 * Interface des code postaux
 */
public interface IRanceZipCode {
	/**
	 * Retourne le code postal de debut
	 * 
	 * @return String
	 */
	public abstract String getStartZipCode();

	/**
	 * Retourne le code postal de fin
	 * 
	 * @return String
	 */
	public abstract String getEndZipCode();
}
