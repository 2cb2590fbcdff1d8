/*
 * Builds monitoring views over Ehcache caches and logical groups, and passes invalidation requests
 * on to the cache manager service. Keys are grouped into class names by taking the text before the
 * first colon. generateMapClassNameForCache and generateMapClassNameForGroup fill shared maps that
 * index class names per cache or per group, the count for each class name, and the keys under each
 * class name. The count and key maps are keyed by class name only, so a cache and a group that
 * share a class name write to the same entry. The per-class lookups read only what the last
 * generate call left, so a generate call must come first; the invalidate-by-class-name methods
 * make that call themselves.
 */
package com.lorvavo.fwk.cache.service.business.impl;

import com.lorvavo.fwk.cache.entity.ICacheMonitor;
import com.lorvavo.fwk.cache.entity.IElementMonitor;
import com.lorvavo.fwk.cache.entity.impl.CacheMonitor;
import com.lorvavo.fwk.cache.entity.impl.ElementMonitor;
import com.lorvavo.fwk.cache.service.business.ICacheManagerService;
import com.lorvavo.fwk.cache.service.orchestration.ICacheMonitorService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.Statistics;

public class EHCacheMonitorServiceImpl implements ICacheMonitorService {

	/**
	 * Used for group lookups, key sets and invalidation, while cacheManager is used for direct
	 * reads of caches, elements and statistics.
	 */
	protected ICacheManagerService cacheManagerService;

	protected CacheManager cacheManager;

	// stock la liste de class par cacheId
	protected Map<String, List<String>> mapClassName = null;
	// stock la liste de class par groupe
	protected Map<String, List<String>> mapClassNameForGroup = null;
	// stock la somme d'un nom de class
	protected Map<String, Integer> mapClassNameElementCount = null;
	// stock la liste des elements d'une class
	protected Map<String, List<String>> mapClassNameElement = null;

	/**
	 * Rebuilds the class-name index for one group from the group's keys; a null group changes
	 * nothing. Example: keys User:1, User:2 and Role:1 give the group [User, Role], counts User=2
	 * and Role=1, and User mapped to [User:1, User:2].
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void generateMapClassNameForGroup(String group) {
		if (group != null) {
			if (mapClassNameForGroup == null) {
				mapClassNameForGroup = new HashMap<String, List<String>>();
			}
			if (mapClassNameElementCount == null) {
				mapClassNameElementCount = new HashMap<String, Integer>();
			}
			if (mapClassNameElement == null) {
				mapClassNameElement = new HashMap<String, List<String>>();
			}

			// Clearing first removes this group's old counts and key lists; without it the
			// increments below would add onto the totals of the previous run.
			reinitialiseHashMapGroupe(group);

			List keys = getKeysForGroup(group);

			if (keys != null) {
				List<String> classNames = new ArrayList<String>();

				Integer nbElementClassName = 0;

				Iterator it = keys.iterator();

				while (it.hasNext()) {
					String key = it.next().toString();

					// Only the first colon splits, so A:b:c gives class name A, and a key with no
					// colon is its own class name.
					int indexOf = key.indexOf(":");

					String className = indexOf == -1 ? key : key.substring(0,
							indexOf);

					// classNames holds each class name once, in first-seen order, while the count
					// below rises for every key.
					if (!classNames.contains(className)) {
						classNames.add(className);
						nbElementClassName++;
					}

					// stocker le nombre d'elements
					if (mapClassNameElementCount.containsKey(className)) {
						mapClassNameElementCount.put(className,
								mapClassNameElementCount.get(className) + 1);
					} else {
						mapClassNameElementCount.put(className, 1);
					}

					// stocker la liste des eleemnts par class
					if (!mapClassNameElement.containsKey(className)) {
						List<String> params = new ArrayList<String>();
						params.add(key);
						mapClassNameElement.put(className, params);
					} else {
						List<String> params = mapClassNameElement
								.get(className);
						params.add(key);
					}

				}

				// Stored only when the group has a key set, so a group without one has no entry
				// and a later getClassNameForGroup tries to generate it again.
				mapClassNameForGroup.put(group, classNames);
			}
		}
	}

	/**
	 * Drops the count and key-list entries of every class name last recorded for the cache, then
	 * the cache's own entry, so a rebuild counts those class names from zero.
	 */
	private void reinitialiseHashMapCache(String cacheId) {
		if (mapClassName != null && mapClassName.get(cacheId) != null) {
			if (mapClassNameElement != null) {
				for (String el : mapClassName.get(cacheId)) {
					if (mapClassNameElementCount.containsKey(el))
						mapClassNameElementCount.remove(el);

					if (mapClassNameElement.containsKey(el)) {
						mapClassNameElement.remove(el);
					}
				}
			}
			mapClassName.remove(cacheId);
		}
	}

	/**
	 * Group counterpart of reinitialiseHashMapCache; it relies on the count and key maps existing,
	 * which generateMapClassNameForGroup ensures by creating them before calling it.
	 */
	private void reinitialiseHashMapGroupe(String groupId) {
		if (mapClassNameForGroup != null
				&& mapClassNameForGroup.get(groupId) != null) {

			for (String el : mapClassNameForGroup.get(groupId)) {
				if (mapClassNameElementCount.containsKey(el))
					mapClassNameElementCount.remove(el);

				if (mapClassNameElement.containsKey(el)) {
					mapClassNameElement.remove(el);
				}
			}
			mapClassNameForGroup.remove(groupId);
		}
	}

	/**
	 * Same indexing as the group version, but the keys come straight from the Ehcache cache.
	 */
	@SuppressWarnings({ "rawtypes" })
	@Override
	public void generateMapClassNameForCache(String cacheId) {
		if (cacheId != null) {
			Cache cache = cacheManager.getCache(cacheId);

			if (mapClassName == null) {
				mapClassName = new HashMap<String, List<String>>();
			}

			if (mapClassNameElementCount == null) {
				mapClassNameElementCount = new HashMap<String, Integer>();
			}

			if (mapClassNameElement == null) {
				mapClassNameElement = new HashMap<String, List<String>>();
			}

			reinitialiseHashMapCache(cacheId);

			// An unknown cache id gives no keys, so the stale entry cleared above is not replaced.
			List keys = cache != null ? cache.getKeys() : null;

			if (keys != null) {
				List<String> classNames = new ArrayList<String>();

				Iterator it = keys.iterator();

				Integer nbElementClassName = 0;

				while (it.hasNext()) {
					String key = it.next().toString();

					int indexOf = key.indexOf(":");

					String className = indexOf == -1 ? key : key.substring(0,
							indexOf);

					if (!classNames.contains(className)) {
						classNames.add(className);

						nbElementClassName++;
					}
					// stocker le nombre d'elements
					if (mapClassNameElementCount.containsKey(className)) {
						mapClassNameElementCount.put(className,
								mapClassNameElementCount.get(className) + 1);
					} else {
						mapClassNameElementCount.put(className, 1);
					}

					// stocker la liste des eleemnts par class
					if (!mapClassNameElement.containsKey(className)) {
						List<String> params = new ArrayList<String>();
						params.add(key);
						mapClassNameElement.put(className, params);
					} else {
						List<String> params = mapClassNameElement
								.get(className);
						params.add(key);
					}
				}

				mapClassName.put(cacheId, classNames);
			}
		}
	}

	public void setCacheManager(CacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	public void setCacheManagerService(
			ICacheManagerService cacheManagerService) {
		this.cacheManagerService = cacheManagerService;
	}

	/**
	 * Returns the key count left by the last generate call that saw this class name, or null if
	 * none did.
	 */
	@Override
	public Integer ClassNameElementCount(String className) {

		return mapClassNameElementCount.get(className);

	}

	/**
	 * Returns the list held in the index itself, not a copy, so a caller that changes it changes
	 * the index.
	 */
	@Override
	public List<String> getClassNameElements(String className) {
		if (mapClassNameElement.containsKey(className)) {
			return mapClassNameElement.get(className);
		}

		return null;
	}

	/**
	 * Generates only when the group has no entry yet, so an index built earlier is returned
	 * without rereading keys; call generateMapClassNameForGroup to refresh it. The result maps
	 * class name to count, or is null when the group has no key set.
	 */
	@Override
	public Map<String, Integer> getClassNameForGroup(String group) {
		if (mapClassNameForGroup == null
				|| mapClassNameForGroup.get(group) == null) {
			generateMapClassNameForGroup(group);
		}

		HashMap<String, Integer> classNames = null;
		if (mapClassNameForGroup.containsKey(group)
				&& mapClassNameForGroup.get(group) != null) {
			classNames = new HashMap<String, Integer>();

			for (String s : mapClassNameForGroup.get(group)) {
				classNames.put(s, mapClassNameElementCount.get(s));
			}
		}

		return classNames;

	}

	/**
	 * Same lazy behaviour as getClassNameForGroup; returns null for an unknown cache id.
	 */
	@Override
	public Map<String, Integer> getClassNameForCache(String cacheId) {
		if (mapClassName == null || mapClassName.get(cacheId) == null) {
			generateMapClassNameForCache(cacheId);

		}
		HashMap<String, Integer> classNames = null;

		if (mapClassName.containsKey(cacheId)
				&& mapClassName.get(cacheId) != null) {
			classNames = new HashMap<String, Integer>();

			for (String s : mapClassName.get(cacheId)) {
				classNames.put(s, mapClassNameElementCount.get(s));
			}
		}

		return classNames;

	}

	/**
	 * Finds the cache that holds the key for this group, then reads it there; null when either the
	 * cache id or the element is not found.
	 */
	@Override
	public IElementMonitor getElementMonitorByGroup(String groupId, Object key) {

		String cacheId = cacheManagerService.getCacheIdForGroupAndKey(groupId,
				key);

		if (cacheId != null) {
			return getElementMonitor(cacheId, key);
		}

		return null;
	}

	/**
	 * Returns an empty string, not null, when the cache, the element or its value is missing; the
	 * group is consulted only when no cache id is given.
	 */
	@Override
	public String getValueForKey(String cacheId, String groupId, String key) {

		String value = "";

		if (cacheId == null)
			cacheId = cacheManagerService.getCacheIdForGroupAndKey(groupId, key);

		if (cacheId != null) {
			Cache cache = cacheManager.getCache(cacheId);

			// getQuiet reads without updating the element's access statistics, so monitoring does
			// not change hit counts.
			Element e = cache != null ? cache.getQuiet(key) : null;

			if (e != null && e.getObjectValue() != null) {
				value = e.getObjectValue().toString();
			}

		}

		return value;
	}

	/**
	 * Copies one element's timing and hit data into an ElementMonitor; Ehcache times are epoch
	 * milliseconds, hence each Date wrapper.
	 */
	@Override
	public IElementMonitor getElementMonitor(String cacheId, Object key) {

		Cache cache = cacheManager.getCache(cacheId);

		if (cache != null) {

			Element element = cache.getQuiet(key);

			if (element != null) {
				ElementMonitor em = new ElementMonitor();
				em.setCreationTime(new Date(element.getCreationTime()));
				em.setExpirationTime(new Date(element.getExpirationTime()));
				// A last-update time of 0 is reported as null rather than as the 1970 epoch date.
				em.setLastUpdateTime(element.getLastUpdateTime() == 0 ? null
						: new Date(element.getLastUpdateTime()));
				em.setTtl(element.getTimeToLive());
				em.setTti(element.getTimeToIdle());
				em.setHitCount(element.getHitCount());
				em.setLastAccessTime(new Date(element.getLastAccessTime()));
				em.setKey(key.toString());
				return em;
			}
		}

		return null;
	}

	@Override
	public List<String> getCaches() {

		return cacheManagerService.getCacheIds();
	}

	/**
	 * Looks up each key through its group; keys not found are left out, and a null key list gives
	 * null rather than an empty map.
	 */
	@Override
	public HashMap<Object, IElementMonitor> getElementsMonitorByGroup(
			String groupId, List<Object> keys) {

		HashMap<Object, IElementMonitor> elementsMonitor = null;

		if (keys != null) {

			elementsMonitor = new HashMap<Object, IElementMonitor>();

			for (Object key : keys) {
				IElementMonitor c = getElementMonitorByGroup(groupId, key);
				if (c != null) {
					elementsMonitor.put(key, c);

				}
			}

		}

		return elementsMonitor;
	}

	/**
	 * Same as getElementsMonitorByGroup but against one known cache id.
	 */
	@Override
	public HashMap<Object, IElementMonitor> getElementsMonitor(String cacheId,
			List<Object> keys) {
		HashMap<Object, IElementMonitor> elementsMonitor = null;

		if (keys != null) {

			elementsMonitor = new HashMap<Object, IElementMonitor>();

			for (Object key : keys) {
				IElementMonitor c = getElementMonitor(cacheId, key);
				if (c != null) {
					elementsMonitor.put(key, c);

				}
			}

		}

		return elementsMonitor;
	}

	/**
	 * Snapshot of the cache's Ehcache statistics at call time; null for an unknown cache id.
	 */
	@Override
	public ICacheMonitor getCacheMonitor(String cacheId) {
		Cache cache = cacheManager.getCache(cacheId);
		if (cache != null) {
			Statistics st = cache.getStatistics();
			CacheMonitor cm = new CacheMonitor();
			cm.setAvgGetTime(st.getAverageGetTime());
			cm.setCacheHits(st.getCacheHits());
			cm.setCacheName(cacheId);
			cm.setCacheMisses(st.getCacheMisses());
			cm.setObjectCount(st.getObjectCount());
			cm.setDiskStoreObjectCount(st.getDiskStoreObjectCount());
			cm.setMemoryStoreObjectCount(st.getMemoryStoreObjectCount());
			cm.setOnDiskHits(st.getOnDiskHits());
			return cm;
		}

		return null;
	}

	@Override
	public List<Object> getKeys(String cacheId) {
		Cache cache = cacheManager.getCache(cacheId);
		if (cache != null) {
			return cache.getKeys();
		}

		return null;
	}

	/**
	 * Copies the group id set into a list; null when the service returns no set.
	 */
	@Override
	public List<String> getGroups() {
		Set<String> groups = cacheManagerService.getGroupIds();
		List<String> grps = null;
		if (groups != null) {
			grps = new ArrayList<String>();
			for (String g : groups) {

				grps.add(g);
			}

		}

		return grps;
	}

	@Override
	public List<Object> getKeysForGroup(String groupId) {
		Set<Object> keys = cacheManagerService.getKeysForGroup(groupId);
		List<Object> key = null;
		if (keys != null) {
			key = new ArrayList<Object>();
			for (Object k : keys) {

				key.add(k);
			}

		}

		return key;

	}

	/**
	 * Checked exceptions from the service are wrapped in RuntimeException and runtime ones are
	 * rethrown as they are, so callers only ever see unchecked exceptions.
	 */
	@Override
	public void invalidateGroup(String groupId) {

		try {

			cacheManagerService.invalidateGroup(groupId);

		} catch (Exception e) {
			if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			}
			throw new RuntimeException(e);
		}

	}

	@Override
	public void invalidateKeys(String cacheId, List<Object> keys) {
		// invalider par cacheId
		if (keys != null) {
			for (Object k : keys) {

				// A failure on one key is dropped so the remaining keys are still invalidated.
				try {

					cacheManagerService.invalidateKey(cacheId, k);

				} catch (Exception e) {

				}
			}
		}

	}

	@Override
	public void invalideCache(String cacheId) {

		cacheManagerService.invalidateCache(cacheId);

	}

	/**
	 * Rebuilds the cache's index first so the key list matches the cache's current keys before
	 * they are invalidated one by one.
	 */
	@Override
	public void invalidateClassNameByCache(String cacheId, String className) {
		generateMapClassNameForCache(cacheId);
		List listKeys = getClassNameElements(className);
		if (listKeys != null) {
			invalidateKeys(cacheId, listKeys);

		}

	}

	/**
	 * Each key of the class name is removed through invalidateKeyFromGroups rather than from a
	 * single named cache.
	 */
	@Override
	public void invalidateClassNameByGroup(String groupId, String className) {

		generateMapClassNameForGroup(groupId);

		List listKeys = getClassNameElements(className);

		if (listKeys != null) {

			for (Object key : listKeys) {
				cacheManagerService.invalidateKeyFromGroups(key);
			}

		}

	}

	public void getInfoGeneralCacheManager() {

		cacheManagerService.getCachesInfo();
	}

	/**
	 * The cache id is resolved from the first key only, so all the keys are expected to live in
	 * that same cache.
	 */
	@Override
	public void invalidateKeysByGroup(String groupId, List<Object> keys) {
		if (keys != null && !keys.isEmpty()) {

			String cacheId = cacheManagerService.getCacheIdForGroupAndKey(
					groupId, keys.get(0));

			if (cacheId != null) {

				for (Object key : keys) {

					invalidateKeys(cacheId, keys);

				}
			}
		}
	}

}
