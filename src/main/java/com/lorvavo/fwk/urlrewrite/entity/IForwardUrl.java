package com.lorvavo.fwk.urlrewrite.entity;

import java.io.Serializable;

/**
 * Interface des specifications fonctionnelles d'une url forwardee.
 */
public interface IForwardUrl extends Serializable{

	/**
	 * bonne pratique SC_OK.
	 */
	int SC_OK = 200;

	/**
	 * bonne pratique SC_MOVED_PERMANENTLY.
	 */
	int SC_MOVED_PERMANENTLY = 301;

	/**
	 * bonne pratique SC_NOT_FOUND.
	 */
	int SC_NOT_FOUND = 404;

	/**
	 * bonne pratique SC_GONE.
	 */
	int SC_GONE = 410;

	/**
	 * Methode qui recupere l'url non reecrite.
	 */
	String getUrl();

	/**
	 * Methode qui recupere l'url reecrite.
	 */
	String getUrlRewrite();

	/**
	 * Methode qui recupere le code de reponse.
	 */
	int getStatusCode();
}
