/*
 * Wraps an Ehcache CacheManager to create named caches, store and read elements, and keep an
 * in-memory index of groups, each mapping the keys it holds to the cache that key lives in. The
 * constructor reads system properties once to fix the environment, the instance type and whether
 * caching is on. initCache builds each cache a single time, layering database parameters over
 * caller defaults. put sets a time-to-live from an expiration date and attaches the key to its
 * groups, and invalidateGroup walks that index to remove keys from their caches. Most methods
 * dereference cacheManager without a null check, so setCacheManager must run first.
 */
package com.lorvavo.fwk.cache.service.business.impl;

import com.lorvavo.fwk.admin.entity.ITimeZone;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.cache.dao.ICacheDao;
import com.lorvavo.fwk.cache.entity.ICacheParameter;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.entity.impl.CacheKey;
import com.lorvavo.fwk.cache.service.business.ICacheManagerJUnitService;
import com.lorvavo.fwk.cache.service.business.ICacheManagerService;
import com.lorvavo.fwk.cache.thread.InvalidateKeyThread;
import com.lorvavo.fwk.common.enumeration.EnvironmentType;
import com.lorvavo.fwk.common.enumeration.InstanceType;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Service de cache : gestion de cache.
 */
public class EHCacheManagerServiceImpl implements ICacheManagerService, ICacheManagerJUnitService  {
	
	private static final Log LOG = LogFactory.getLog(EHCacheManagerServiceImpl.class);
	
	/** Manager du service. */
	private CacheManager cacheManager;

	/** Thread de purge des clès de cache */
	private InvalidateKeyThread invalidateKeyThread;	
	
	/** Dao de gestion de la table de cache */
	private ICacheDao cacheDao;
	
	/**
	 * service de gestion du timezone
	 */
	private IAdminService adminService;

	/** Liste des serveurs concernés par le cache. */
	private String cacheHostsServerKey;
	
	/** le cache est il activé ?  */
	private boolean cacheEnabled;
	
	/** Utilisation du disque ou non ? */
	private boolean overflowToDisk;
	
	
	
	/**
	 * @param cacheHostsServerKey the cacheHostsServerKey to set
	 */
	public void setCacheHostsServerKey(String cacheHostsServerKey) {
		// Read only when invalidateKeyAllServer creates or restarts the invalidation thread, so a
		// change made while a thread is running takes effect at the next restart.
		this.cacheHostsServerKey = cacheHostsServerKey;
	}

	/**
	 * @param adminService the adminService to set
	 */
	public void setAdminService(IAdminService adminService) {
		// Used by put to read the store's current time; a ServiceException from it is logged and
		// the system clock is used instead.
		this.adminService = adminService;
	}

	/**
	 * @param cacheDao the cacheDao to set
	 */
	public void setCacheDao(ICacheDao cacheDao) {
		// Consulted only by initCache, and only when the named cache does not exist yet.
		this.cacheDao = cacheDao;
	}

	/**
	 * @param cacheManager the cacheManager to set
	 */
	@Override
	public void setCacheManager(CacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}
	
	/** la valeur de l'environnement (production, qualification ...)*/
	private EnvironmentType environmentType;	
	/** Le type d'instance de store (store-front, manager ou preview) */
	private InstanceType instanceType;
	
	/** Activation / désactivation du cache (tests JUnit) */
	@Override
	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
		// Disabling empties every cache the manager knows, but the group index is left as is;
		// enabling again restores nothing.
		if (!cacheEnabled && cacheManager!=null) {
			String[] cacheIds = cacheManager.getCacheNames();
			if (cacheIds!=null) {
				for (String cacheId: cacheIds) {
					invalidateCache(cacheId);
				}				
			}
		}
	}
	
	/**
	 * Constructeur.
	 */
	public EHCacheManagerServiceImpl() {		
		// Each property may be absent; the checks below map a missing or unrecognised value to a
		// default.
		String environmentTypeStr = System.getProperty( "environmentType");
		String instanceTypeStr = System.getProperty( "instanceType");
		String jUnitCache = System.getProperty( "jUnitCache");
		
		// Any value other than the exact QUALITY or DEVELOPMENT name, including null, gives
		// PRODUCTION.
		if (EnvironmentType.QUALITY.toString().equals(environmentTypeStr))  {
			environmentType = EnvironmentType.QUALITY;			
		} else if (EnvironmentType.DEVELOPMENT.toString().equals(environmentTypeStr))  {
			environmentType = EnvironmentType.DEVELOPMENT;			
		} else {
			environmentType = EnvironmentType.PRODUCTION;
		}
		
		// Likewise anything but the STORE_PREVIEW or STORE_MANAGER name gives STORE_FRONT.
		if (InstanceType.STORE_PREVIEW.toString().equals(instanceTypeStr)) {
			instanceType = InstanceType.STORE_PREVIEW;			
		}  else if (InstanceType.STORE_MANAGER.toString().equals(instanceTypeStr)) {
			instanceType = InstanceType.STORE_MANAGER;			
		} else {
			// par défaut
			instanceType = InstanceType.STORE_FRONT;
		}
		
		// désactivation du cache pendant les tests JUnit)
		if (jUnitCache!=null && jUnitCache.equals("false")) {
			// Only the exact string false turns caching off; an absent property or a value such as
			// FALSE leaves it on, since equals is case-sensitive.
			cacheEnabled = false;
		} else {
			cacheEnabled = true;
		}
	}	
	
	/**
	 * Map des groupes.
	 * 
	 * Structure de groups:
	 * 	[ { GROUP 01 = { IDCLE = A, IDCLE = B, ...} },
	 * 		{GROUP 02 = {IDCLE = C, ...}
	 * 		...
	 * ]
	 */
	private ConcurrentHashMap<String, ConcurrentHashMap<Object, String>> groups;

	{	
		// Runs in an instance initializer, before the constructor body, so every instance has an
		// empty group index from the start.
		groups = new ConcurrentHashMap<String, ConcurrentHashMap<Object, String>>();
	}
		
	@Override
	public void initCache(String cacheName, Integer maxElementsInMemory, long timeToLiveSeconds, 
			long timeToIdleSeconds, boolean overflowToDisk, int maxElementsOnDisk) {
		// A cache that already exists is left untouched, so a later call with other settings has
		// no effect.
		if (!cacheManager.cacheExists(cacheName)) {
			// The 10000 given here is replaced by setMaxElementsInMemory below; when memory is
			// full the least frequently used element is evicted.
			CacheConfiguration myCacheConf = new CacheConfiguration(cacheName, 10000);
			myCacheConf.setMemoryStoreEvictionPolicy("LFU");			
				
			// initialisation via la BDD
			ICacheParameter cacheParameter = null;
			// A DAO failure is only logged, so the caller's defaults below are used alone.
			try {
				cacheParameter = cacheDao.getCacheParameter(cacheName);				
			} catch (DaoException e) {
				LOG.error("Probleme de recuperation cacheParameter [utilisation cache par defaut]"+e);
			}

			// valeurs par défaut
			myCacheConf.setTimeToLiveSeconds(timeToLiveSeconds);			// Tps en seconde avant purge
			myCacheConf.setTimeToIdleSeconds(timeToIdleSeconds);			// Tps en seconde d'inactivité dans le cache avant purge
			myCacheConf.setMaxElementsInMemory(maxElementsInMemory);		// Dsk activé si supérieur à nbre d'objets en cache
			myCacheConf.setOverflowToDisk(overflowToDisk);					// Utilisation du disque lors du déversement
			myCacheConf.setMaxElementsOnDisk(maxElementsOnDisk);			// Nbre maxi d'objets en cache
			// This single field is shared by all caches and holds the argument of the latest
			// initCache call, not the database override; get and getElement use it to choose how
			// to read a value.
			this.overflowToDisk = overflowToDisk;
			
			// A database row applies only when enabled is true, and each non-null column overrides
			// its own default; e.g. a row with timeToLive 600 and other columns null gives a 600
			// second TTL and the caller's values elsewhere.
			if (cacheParameter!=null && cacheParameter.getEnabled()) {
				if(cacheParameter.getTimeToLive()!=null) {
					myCacheConf.setTimeToLiveSeconds(cacheParameter.getTimeToLive());
				}
				if(cacheParameter.getTimeToIdle()!=null) {
					myCacheConf.setTimeToIdleSeconds(cacheParameter.getTimeToIdle());
				}
				if(cacheParameter.getMaxElementsMemory()!=null) {
					myCacheConf.setMaxElementsInMemory(cacheParameter.getMaxElementsMemory());
				}
				if(cacheParameter.getOverflowToDisk()!=null) {
					myCacheConf.setOverflowToDisk(cacheParameter.getOverflowToDisk());
				}
				if(cacheParameter.getMaxElementsDisk()!=null) {
					myCacheConf.setMaxElementsOnDisk(cacheParameter.getMaxElementsDisk());
				}				
			}
			
			// Every case other than a STORE_FRONT in PRODUCTION or QUALITY forces a 10 second idle
			// time over both the defaults and the database; e.g. STORE_MANAGER in PRODUCTION or
			// STORE_FRONT in DEVELOPMENT both get 10.
			if (instanceType != InstanceType.STORE_FRONT ||
				(environmentType != EnvironmentType.PRODUCTION && 
				environmentType != EnvironmentType.QUALITY) ) {
				// hors store-front de production/qualification : on positionne à 10 sec pour être presque certain
				// de voir les modifs
				myCacheConf.setTimeToIdleSeconds(10);
			}
			
			// The Cache is built only after the configuration is final, since its settings are
			// read at construction.
			Cache myCache = new Cache(myCacheConf);
			cacheManager.addCache(myCache);			
			this.overflowToDisk = overflowToDisk;
		}
	}
	
	@Override
	public void invalidateCache(String cacheId) {
		// An unknown cacheId is a no-op, and group entries for the removed keys stay in the index.
		Cache cache = cacheManager.getCache(cacheId);
		if (cache != null) {
			cache.removeAll();
		}
	}
	
	@Override
	public void invalidateKey(String cacheId, Object key) {
		// Suppression dans le cache si dispo
		Cache cache = cacheManager.getCache(cacheId);
		// A missing cache only skips the removal; the group cleanup still runs and matches on the
		// key alone, so the key is dropped from every group whatever cache it was attached with.
		if (cache != null) {
			cache.remove(key);
		}
		// suppression dans le/les groupe(s)
		invalidateKeyFromGroups(key);		
	}

	@Override
	public void invalidateKeyAllServer(Object key, String cacheId, Long storeId) {
		// When caching is disabled nothing is queued, so remote servers are not told either.
		if (cacheEnabled) {
			// The thread is created lazily on first use and replaced if it has ended, so a queued
			// key always has a live consumer.
			if (invalidateKeyThread == null) {
				invalidateKeyThread = new InvalidateKeyThread(cacheHostsServerKey);
				invalidateKeyThread.start();
			}			
			if (!invalidateKeyThread.isAlive()) {
				LOG.warn("redémarrage du thread d'invalidation de clé de cache");
				invalidateKeyThread = new InvalidateKeyThread(cacheHostsServerKey);
				invalidateKeyThread.start();				
			}
			// addQueue is static, so the key goes to a queue shared at class level and read by
			// whichever thread instance is running.
			InvalidateKeyThread.addQueue(new CacheKey(cacheId, key));
		}
	}

	
	@Override
	public void invalidateKeyFromGroups(Object key) {
		// ConcurrentHashMap iterators tolerate concurrent changes, so groups added or removed
		// meanwhile cause no exception but may be missed.
		Iterator<String> iterator = groups.keySet().iterator();
		while (iterator.hasNext()) {
			ConcurrentHashMap<Object, String> map = groups.get(iterator.next());
			if (map!=null) {
				map.remove(key);
			}
		}
	}	

	@Override
	public void invalidateGroup(String group) {
		if (groups==null) return;
		// The group leaves the index first; each key is then removed from the cache recorded for
		// it, and invalidateKey also strips that key from all other groups. E.g. group G holding A
		// in c1 and B in c2 removes A from c1 and B from c2.
		ConcurrentHashMap<Object, String> group1 = groups.remove(group);
        if (group1 != null) {
        	if (group1.keySet()!=null) {
		        Iterator iterator = group1.keySet().iterator();
		        while (iterator.hasNext()) {
		        	Object key = iterator.next();
		        	invalidateKey(group1.get(key), key);
		        }
        	}
		}
	}

	@Override
	public List<HashMap<String, Object>> getCachesInfo() {
		String cacheIds[] = cacheManager.getCacheNames();
		List<HashMap<String, Object>> caches = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < cacheIds.length; i++) {
			LinkedHashMap<String, Object> cacheInfo = new LinkedHashMap<String, Object>();
			Cache currentCache = cacheManager.getCache(cacheIds[i]);
			cacheInfo.put("name", cacheIds[i]);
			cacheInfo.put("currentStoreSize", currentCache.getMemoryStoreSize());
			cacheInfo.put("maxStoreSize", currentCache.getCacheConfiguration().getMaxElementsInMemory());
			// Fill percentage in float arithmetic: 2500 stored of 10000 allowed gives 25.0; a
			// maximum of 0 gives NaN or Infinity, not an exception.
			cacheInfo.put("txRemplissage",(float)currentCache.getMemoryStoreSize()/(float)currentCache.getCacheConfiguration().getMaxElementsInMemory()*100);
			caches.add(cacheInfo);
		}
		return caches;
	}

	@Override
	public void put(String cacheId, Object key, Object value,
			Date expirationDate, Collection<String> groupIds, Long storeId) {
		// recup millisecondes en fonction du timezone du store
		Long currentTimeMillis = System.currentTimeMillis();
		try {
			// The store's time zone gives the reference time for the TTL below; when none is found
			// the system clock stays in use.
			ITimeZone timeZone = adminService.getTimeZoneByStoreId(storeId);
			if (timeZone != null) {
				currentTimeMillis = timeZone.getCurrentTimeMillis();
			}
		} catch (ServiceException e) {
			if (LOG.isWarnEnabled()) {
				LOG.warn("Exception lors de la récupération de la timezone pour le store "+storeId,e);
			}
		}
		// The time zone lookup above runs even when caching is off; then nothing is stored or
		// attached.
		if (cacheEnabled) {
			Element elt = new Element(key, value);
			LOG.debug("Mise en cache de ["+key.toString()+"] dans cache["+cacheId+"]");
			// Preview instances ignore expirationDate, so the cache's configured TTL applies to
			// them.
			if (expirationDate != null && instanceType != InstanceType.STORE_PREVIEW) {
				// Calcul de la durée de validité (en secondes) jusqu'à la date d'expiration
				long validite = 0;
				// Integer division truncates toward zero: an expiry 90500 ms ahead gives 90 s, and
				// one 500 ms in the past gives 0, which the negative check below does not catch.
				validite = ((expirationDate.getTime() - currentTimeMillis) / 1000);
				// Clamping keeps the int cast at setTimeToLive from wrapping to a negative value.
				if (validite > Integer.MAX_VALUE) {
					// si validité superieure à taille max en secondes : on le remet à la taille max
					validite = Integer.MAX_VALUE;								
				} 
				if (validite < 0) {					
					// ttl negatif : on force la validité à 5000 secondes
					LOG.error("ERROR : TTl negatif currentTimeMillis="+currentTimeMillis+" expirationDate.getTime= "+expirationDate.getTime()+" keyCache="+key);
					validite = 5000;					
				}
				LOG.debug("Modification du ttl de ["+key.toString()+"] dans cache["+cacheId+"], validite["+validite+"]");
				elt.setTimeToLive((int)validite);
			}
			// The cache must already exist through initCache; getCache returns null for an unknown
			// name and this call then throws.
			cacheManager.getCache(cacheId).put(elt);
			attachKeyToGroups(cacheId, key, groupIds);		
		}
	}

	@Override
	public Object get(String cacheId, Object key) {
		
		// Unlike put, no cacheEnabled check; the same existing-cache precondition applies.
		Element elt = cacheManager.getCache(cacheId).get(key);
		if (elt != null) {
			Object o = null;
			// With the shared overflow flag set and a serializable element, the Serializable
			// accessor is used; otherwise the plain object accessor.
			if (overflowToDisk && elt.isSerializable()) {
				o = elt.getValue();
			} else {
				o = elt.getObjectValue();
			}
			LOG.debug("Recuperation en cache de ["+key.toString()+"] dans cache["+cacheId+"], valeur["+o+"]");
			return o;
		}
		LOG.debug("Echec Recuperation en cache de ["+key.toString()+"] dans cache["+cacheId+"]");
		return null;
	}

	@Override
	public Set<String> getGroupIds() {
		// Returns the live key view of the map, so callers see later changes and removing through
		// it drops whole groups.
		return groups.keySet();
	}
	
	@Override
	public Set<Object> getKeysForGroup(String groupId) {
		ConcurrentHashMap<Object, String> group = groups.get(groupId);
		if (group!=null) {
			// Also a live view; an unknown group gives null, not an empty set.
			return group.keySet();
		}
		return null;
	}	

	@Override
	public List<String> getGroupMembership(Object key) {
		Iterator<String> iterator = groups.keySet().iterator();
		List<String> groupsContainingKey = new ArrayList<String>();
		while (iterator.hasNext()) {
			String groupId = iterator.next();
			ConcurrentHashMap<Object, String> group = groups.get(groupId);
			if (group != null && group.containsKey(key)) {
				groupsContainingKey.add(groupId);
			}
		}
		return groupsContainingKey;
	}
	
	@Override
	public void attachKeyToGroups(String cacheId, Object key, Collection<String> groupIds) {
		if (groupIds != null) {
			Iterator<String> iterator = groupIds.iterator();
			while (iterator.hasNext()) {
				String groupName = iterator.next();
				ConcurrentHashMap<Object, String> currentGroup = groups.get(groupName);
				// putIfAbsent settles a race with another thread creating the same group: if it
				// won, its map is used so no key is lost.
				if (currentGroup == null) {
					currentGroup = new ConcurrentHashMap<Object, String>();
					ConcurrentHashMap<Object, String> existingGroup = groups.putIfAbsent(groupName, currentGroup);
					if (existingGroup != null) {
						currentGroup = existingGroup;
					}
				}
				// A key holds one cache id per group, so attaching it again from another cache
				// overwrites the earlier id.
				currentGroup.put(key, cacheId);
			}
		}	
	}

	@Override
	public List<String> getCacheIds() {
		String cacheIds[] = cacheManager.getCacheNames();
		List<String> caches = null; 
		// A null name array gives null rather than an empty list.
		if (cacheIds!= null) {
			caches = new ArrayList<String>();
			for (String cacheId: cacheIds) {
				caches.add(cacheId);
			}
		}
		return caches;
	}

	@Override
	public String getCacheIdForGroupAndKey(String groupId, Object key) {
		ConcurrentHashMap<Object, String> currentGroup = groups.get(groupId);
		if (currentGroup!= null && currentGroup.containsKey(key)) {
			String cacheId = currentGroup.get(key);
			return cacheId;
		}
		return null;
	}	

	@Override
	public List<Object> getKeysWithExpiryCheck(String cacheId) {		
		// Returns only keys whose elements have not expired; the cache must exist.
		return cacheManager.getCache(cacheId).getKeysWithExpiryCheck();
	}

	@Override
	public IElement getElement(String cacheId, Object key) {
				
		Element elt = cacheManager.getCache(cacheId).get(key);
		if (elt != null) {
			com.lorvavo.fwk.cache.entity.impl.Element element = new com.lorvavo.fwk.cache.entity.impl.Element();
			// Ehcache's expiration time in epoch milliseconds becomes the Date carried by the
			// returned element.
			element.setExpirationDate(new Date(elt.getExpirationTime()));
			if (overflowToDisk && elt.isSerializable()) {
				// récupération de la valeur sérialisable
				element.setObject(elt.getValue());
			} else {
				// récupération de la valeur objet
				element.setObject(elt.getObjectValue());
			}
			LOG.debug("Recuperation en cache de ["+key.toString()+"] dans cache["+cacheId+"], valeur["+element.getObject()+"]");
			return element;
		}
		LOG.debug("Echec Recuperation en cache de ["+key.toString()+"] dans cache["+cacheId+"]");
		return null;
	}
}
