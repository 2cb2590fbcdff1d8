package com.lorvavo.fwk.urlrewrite.entity.impl;

import com.lorvavo.fwk.urlrewrite.entity.IParameter;

/**
 * Entity representant un parametre d'url (cle et valeur).
 */
public class Parameter implements IParameter {

	/**
	 * Cle du parametre.
	 */
	private String key;

	/**
	 * Valeur du parametre.
	 */
	private String value;

	/**
	 * Constructeur.
	 * 
	 * @param key
	 *            cle du parametre
	 * @param value
	 *            valeur du parametre, ecrite telle quelle (non encodee)
	 */
	public Parameter(final String key, final String value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public String getValue() {
		return value;
	}

	/**
	 * Le parametre sous la forme "cle=valeur" d'une query string, par exemple "storeId=5". Une
	 * valeur vide ou nulle donne "cle=", que la vue complete.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder(key);
		sb.append("=");
		if (value != null) {
			sb.append(value);
		}
		return sb.toString();
	}
}
