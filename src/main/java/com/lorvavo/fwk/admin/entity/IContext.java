package com.lorvavo.fwk.admin.entity;

import com.lorvavo.fwk.common.enumeration.EnvironmentType;
import com.lorvavo.fwk.common.enumeration.InstanceType;

import java.util.Date;

/**
 * Contexte courant d'exécution.
 */
public interface IContext {

	/**
	 * Environnement courant d'exécution.
	 * 
	 * @return L'environnement courant.
	 */
	public EnvironmentType getEnvironmentType();

	/**
	 * Instance courante d'exécution.
	 * 
	 * @return L'instance courante.
	 */
	public InstanceType getInstanceType();

	/**
	 * Date courante d'exécution.
	 * 
	 * @return the date
	 */
	public Date getDate();
	
	/**
	 * Indique que le client loggué est en mode d'édition de page.
	 * 
	 * @return Indique que le client loggué est en mode d'édition de page.
	 */
	public boolean isSiteEditMode();

	/**
	 * Indique que le cache de la requête courante est activé.
	 * 
	 * @return Indique que le cache de la requête courante est activé.
	 */
	public boolean isCacheEnabled();
	
	/**
	 * Indique que le client loggué est en mode de prévisualisation.
	 * 
	 * @return Indique que le client loggué est en mode de prévisualisation.
	 */
	public boolean isPreviewMode();
	
}
