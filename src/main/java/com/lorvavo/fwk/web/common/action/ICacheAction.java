package com.lorvavo.fwk.web.common.action;

import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.common.exception.ActionException;

import java.util.Collection;
import java.util.Date;

/**
 *  Interface du service de cache 
 */
public interface ICacheAction {
	
	/**
	 * Permet d'ajouter un élément
	 * 
	 * @param key Clé
	 * @param value Valeur
	 * @throws ActionException 
	 */
	void put(Object key, Object value ) throws ActionException;
	
	/**
	 * Permet d'ajouter un élément suivant un identifiant de store et une date d'expiration
	 * @param storeId Identifiant de store
	 * @param key Clé
	 * @param value Valeur
	 * @param expirationDate Date d'expiration
	 * @throws ActionException 
	 */
	void put(Long storeId, Object key, Object value, Date expirationDate) throws ActionException;

	/**
	 * Permet d'ajouter un élément suivant une liste de groupe auxquels sera rattachée la clé passée en paramètre
	 * @param key Clé
	 * @param value Valeur
	 * @param groups Liste de groupes
	 * @throws ActionException 
	 */
	void put(Object key, Object value, Collection<String> groups) throws ActionException;
	
	/**
	 * Permet de rattacher à une clé un certain nombre de groupes
	 * @param key Clé
	 * @param groups Liste de groupes
	 * @throws ActionException 
	 */
	void attachKeyToGroups(Object key, Collection<String> groups) throws ActionException;
	
	/**
	 * Permet d'ajouter un élément suivant un groupe
	 * @param key Clé
	 * @param value Valeur
	 * @param group Groupe
	 * @throws ActionException 
	 */
	void put(Object key, Object value, String group) throws ActionException;	

	/**
	 * Permet d'ajouter un élément suivant un id de boutique, une date d'expiration et une liste de groupe
	 * @param storeId Identifiant de boutique
	 * @param key Clé
	 * @param value Valeur
	 * @param expirationDate Date d'expiration
	 * @param groups Liste de groupes
	 * @throws ActionException 
	 */
	void put(Long storeId, Object key, Object value, Date expirationDate, Collection<String> groups) throws ActionException;
	
	/**
	 * Permet d'invalider une clé
	 * @param key Clé
	 * @throws ActionException 
	 */
	void invalidateKey(Object key) throws ActionException;
	
	/**
	 * Permet d'invalider tout un groupe
	 * @param group Groupe
	 * @throws ActionException 
	 */
	void invalidateGroup(String group) throws ActionException;
	
	/**
	 * Permet de récupérer un élément grâce à sa clé
	 * @param key clé
	 * @return Objet
	 * @throws ActionException 
	 */
	Object get(Object key) throws ActionException;

	/**
	 * Retourne l'élément dont la clé est passée en paramètre
	 * @param key Clé
	 * @return Element
	 * @throws ActionException 
	 */
	<E> IElement<E> getElement(Object key) throws ActionException;

	/**
	 * Permet de vérifier si le cache est toujours valide
	 * @param storeId Identifiant de boutique
	 * @return booléen
	 * @throws ActionException 
	 */
	boolean isValidCache(Long storeId) throws ActionException;
	
}
