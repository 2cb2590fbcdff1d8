package com.lorvavo.fwk.urlrewrite.entity;

import java.util.List;

/**
 * Interface qui specifie le detail fonctionnel d'un groupe de Parameter.
 */
public interface IParameters {

	/**
	 * Retourne la liste des parametres.
	 */
	List<IParameter> getParameters();

	/**
	 * Ajoute un parametre a la liste des parametres.
	 */
	void addParameter(IParameter parameter);
}
