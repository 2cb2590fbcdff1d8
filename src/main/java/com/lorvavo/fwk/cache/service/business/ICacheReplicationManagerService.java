package com.lorvavo.fwk.cache.service.business;

import java.util.Collection;
import java.util.Date;

/**
 * Interface du service.
 */
public interface ICacheReplicationManagerService {

	/**
	 * Ajout dans le cache en fonction du timezone du store et des groupes.
	 */
	public void putReplication(String cacheId, Object key, Object value,
			Date expirationDate, Collection<String> groupIds, Long storeId);

	/**
	 * Invalidation du cache de la cle "key" dans le cache "cacheId".
	 */
	public void invalidateKeyReplication(String cacheId, Object key);

	/**
	 * Invalidation de toutes les cles du cache "cacheId".
	 */
	public void invalidateCacheReplication(String cacheId);

	/**
	 * Invalidation de toute les cles contenues dans le groupe "group".
	 */
	public void invalidateGroupReplication(String group);
	
	/**
	 * Demarage de JGROUP pour ce serveur.
	 */
	public void startJGroups();

}
