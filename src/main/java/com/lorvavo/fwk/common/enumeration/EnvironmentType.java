package com.lorvavo.fwk.common.enumeration;

/**
 * ce fichier défini les différents types d'environnements possibles.
 */
public enum EnvironmentType {

	/**
	 * environnement de production
	 */
	PRODUCTION,

	/**
	 * environnement de recette
	 */
	QUALITY,

	/**
	 * environnement local pour le développement
	 */
	DEVELOPMENT;

}
