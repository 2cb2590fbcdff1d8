package com.lorvavo.fwk.cache.service.business;

import com.lorvavo.fwk.cache.entity.IElement;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import net.sf.ehcache.CacheManager;

/**
 * Interface du service.
 */
public interface ICacheManagerService {
	
	/**
	 * Every other method of the implementation reads this manager, so it must be set before any
	 * other call.
	 */
	public void setCacheManager(CacheManager cacheManager);
	
	/**
	 * Initialisation du cache si inexistant.
	 */
	public void initCache(String cacheId, Integer maxElementsInMemory,
			long timeToLiveSeconds, long timeToIdleSeconds,
			boolean overflowToDisk, int maxElementsOnDisk);
	
	/**
	 * Ajout dans le cache en fonction du timezone du store et des groupes.
	 */
	public void put(String cacheId, Object key, Object value,
			Date expirationDate, Collection<String> groupIds, Long storeId);

	/**
	 * Recuperation d'un objet dans le cache.
	 */
	public Object get(String cacheId, Object key);
	
	/**
	 * Recuperation d'un element dans le cache
	 * 
	 * @param cacheId le cache utilisé
	 * @param key la clef de recherche
	 * @return l'element trouvé (null sinon)
	 */
	public IElement getElement(String cacheId, Object key);
	
	/**
	 * Invalidation du cache de la cle "key" dans le cache "cacheId".
	 */
	public void invalidateKey(String cacheId, Object key);
	
	/**
	 * Invalidation du cache de la cle "key" dans le cache "cacheId" pour le serveur local
	 * et pour les serveurs distants.
	 */
	public void invalidateKeyAllServer(Object key, String cacheId, Long storeId);
	
	/**
	 * Invalidation de toutes les cles du cache "cacheId".
	 */
	public void invalidateCache(String cacheId);

	/**
	 * Invalidation de toute les cles contenues dans le groupe "group".
	 */
	public void invalidateGroup(String group);
	
	/**
	 * Invalidation d'une cle à partir des groupes
	 */
	public void invalidateKeyFromGroups(Object key);	

	/**
	 * Association d'une cle a un groupe.
	 */
	public void attachKeyToGroups(String cacheId, Object key,
			Collection<String> groups);	
	
	/**
	 * Recuperation des informations concernant le cache.
	 */
	public List<HashMap<String, Object>> getCachesInfo();

	/**
	 * Recuperation de tous les groupes de cles connus.
	 */
	public Set<String> getGroupIds();

	/**
	 * Recuperation des groupes auquels appartient une cle.
	 */
	public List<String> getGroupMembership(Object key);	

	/**
	 * Recuperation de toutes les cles associees a un groupe.
	 */
	public Set<Object> getKeysForGroup(String group);
	
	/**
	 * Recuperation de tous les identifiants de caches connus.
	 */
	public List<String> getCacheIds();	
	
	/**
	 * Recuperation du cache associé à une cle de groupe.
	 */
	public String getCacheIdForGroupAndKey(String group, Object key);	
	
	/**
	 * Returns only the keys of elements that have not expired. Ehcache checks each element's
	 * expiry, so the cost grows with the size of the cache. The cache must already exist.
	 */
	public List<Object> getKeysWithExpiryCheck(String cacheId);

}
