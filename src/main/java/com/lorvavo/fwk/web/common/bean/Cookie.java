package com.lorvavo.fwk.web.common.bean;

import java.io.Serializable;

/**
 * Copie sérialisable d'un cookie de la requête (nom, valeur, durée de vie), pour transmettre les
 * cookies, chiffrés, d'un domaine à l'autre lors d'une redirection (voir GenericFilter et
 * SwitchDomainFilterTask, qui recrée un javax.servlet.http.Cookie à partir de celle-ci).
 */
public class Cookie implements Serializable {

	/**
	 * Serial UID : les deux domaines doivent lire la même forme sérialisée.
	 */
	private static final long serialVersionUID = 1L;

	/** nom du cookie. */
	protected String name;

	/** valeur du cookie. */
	protected String value;

	/** durée de vie en secondes (négative : cookie de session). */
	protected int maxAge;

	/**
	 * @param name nom du cookie
	 * @param value valeur du cookie
	 * @param maxAge durée de vie en secondes, négative pour un cookie de session
	 */
	public Cookie(String name, String value, int maxAge) {
		this.name = name;
		this.value = value;
		this.maxAge = maxAge;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public int getMaxAge() {
		return maxAge;
	}

}
