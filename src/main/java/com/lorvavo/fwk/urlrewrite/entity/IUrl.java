package com.lorvavo.fwk.urlrewrite.entity;

/**
 * Interface des specifications fonctionnelles d'une url pour mod_urlrewrite.
 */
public interface IUrl {

	/**
	 * Retourne le chemin d'acces au projet.
	 */
	String getContextPath();

	/**
	 * Retourne le nom de la page a appeler dans le projet.
	 */
	String getController();

	/**
	 * Retourne l'identifiant de la boutique.
	 */
	Long getStoreId();

	/**
	 * Retourne les parametres deja recuperes.
	 */
	IParameters getParametersRewrited();

	/**
	 * Retourne les parametres restant a recuperer.
	 */
	IParameters getParametersUnRewrited();

	/**
	 * Ajoute un parametre a la liste des deja remontes et met a jour la cle.
	 * Sert en cas de non utilisation du cache.
	 */
	void addParametersRewrited(IParameter parameter);

	/**
	 * Ajoute un parametre a la liste des restant a remonter et met a jour la cle.
	 * Sert en cas de non utilisation du cache.
	 */
	void addParametersUnRewrited(IParameter parameter);
}
