package com.lorvavo.fwk.urlrewrite.entity;

/**
 * Interface des specifications fonctionnelles d'un Parameter.
 */
public interface IParameter {

	/**
	 * Methode qui recupere la cle du parametre.
	 */
	String getKey();

	/**
	 * Methode qui recupere la valeur du parametre.
	 */
	String getValue();
}
