package com.lorvavo.fwk.web.common.action;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.ActionException;

/**
 * Interface commune à toutes les actions pour les méthodes générales
 */
public interface ICommonAction {

	/**
	 * Retourne le contexte
	 * @param paramId Id de la boutique
	 * @return Context
	 * @throws ActionException 
	 */
	IContext getContext(final Long paramId) throws ActionException;

	/**
	 * Retourne la valeur d'un paramètre grâce à sa clé et à l'identifiant de la boutique
	 * @param codeParam Code du paramètre
	 * @param paramId Id du paramètre
	 * @param tClass Classe cible
	 * @param <E> Type du paramètre
	 * @return Type
	 * @throws ActionException 
	 */
	<E> E getParamValueByKey(String codeParam, Long paramId, Class<E> tClass) throws ActionException;
	
	
	/**
	 * Méthode qui spécifie si le contexte du site est en mode forcé(true) à la surcharge des fichiers messages sans cache : 
	 * @param isForceDisableCache true -> force le mode forcé pour la surcharge des fichiers messages
	 * @throws ActionException
	 */
	void setSiteEditMode(boolean isForceDisableCache) throws ActionException;
	
	/**
	 * Récupère le code iso de la langue
	 * @param storeId Identifiant de la boutique
	 * @param langId Identifiant de la langue
	 * @return Code iso de la langue
	 * @throws ActionException 
	 */
      String getCodeIsoByLangId(final Long storeId, final Long langId) throws ActionException;
      

}
