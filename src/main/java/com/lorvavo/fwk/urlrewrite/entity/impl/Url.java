package com.lorvavo.fwk.urlrewrite.entity.impl;

import com.lorvavo.fwk.urlrewrite.entity.IParameter;
import com.lorvavo.fwk.urlrewrite.entity.IParameters;
import com.lorvavo.fwk.urlrewrite.entity.IUrl;

/**
 * Entity representant une url a reecrire : le chemin du projet, la page appelee, la boutique,
 * les parametres qui entrent dans la reecriture et ceux qui restent en query string.
 */
public class Url implements IUrl {

	/**
	 * Chemin d'acces au projet.
	 */
	private String contextPath;

	/**
	 * Nom de la page a appeler dans le projet.
	 */
	private String controller;

	/**
	 * Identifiant de la boutique.
	 */
	private Long storeId;

	/**
	 * Parametres pris dans la reecriture ; null tant qu'aucun n'est ajoute.
	 */
	private IParameters parametersRewrited;

	/**
	 * Parametres laisses hors de la reecriture ; null tant qu'aucun n'est ajoute.
	 */
	private IParameters parametersUnRewrited;

	/**
	 * Constructeur par defaut.
	 */
	public Url() {
		// par defaut
	}

	@Override
	public String getContextPath() {
		return contextPath;
	}

	public void setContextPath(final String contextPath) {
		this.contextPath = contextPath;
	}

	@Override
	public String getController() {
		return controller;
	}

	public void setController(final String controller) {
		this.controller = controller;
	}

	@Override
	public Long getStoreId() {
		return storeId;
	}

	public void setStoreId(final Long storeId) {
		this.storeId = storeId;
	}

	@Override
	public IParameters getParametersRewrited() {
		return parametersRewrited;
	}

	@Override
	public IParameters getParametersUnRewrited() {
		return parametersUnRewrited;
	}

	/**
	 * Remplace les parametres non reecrits ; null les efface, et le prochain ajout repart d'une
	 * liste vide.
	 */
	public void setParametersUnRewrited(final IParameters parametersUnRewrited) {
		this.parametersUnRewrited = parametersUnRewrited;
	}

	@Override
	public void addParametersRewrited(final IParameter parameter) {
		if (parametersRewrited == null) {
			parametersRewrited = new Parameters();
		}
		parametersRewrited.addParameter(parameter);
	}

	@Override
	public void addParametersUnRewrited(final IParameter parameter) {
		if (parametersUnRewrited == null) {
			parametersUnRewrited = new Parameters();
		}
		parametersUnRewrited.addParameter(parameter);
	}
}
