package com.lorvavo.fwk.cache.entity.impl;

import com.lorvavo.fwk.cache.entity.IElementMonitor;

import java.util.Date;
import java.util.List;

/**
 * Vue d'une entrée de cache pour les pages de suivi du cache. Les setters stockent les valeurs
 * telles quelles ; groupes, valeur et réplication ne sont pas renseignés ici.
 */
public class ElementMonitor implements IElementMonitor {

	protected String key;
	protected Date creationTime;
	protected Date expirationTime;
	protected Date lastUpdateTime;
	protected Date lastAccessTime;
	protected int tti;
	protected int ttl;
	protected long hitCount;
	protected boolean replicated;
	protected List<String> groups;
	protected String value;

	@Override
	public String getKey() {
		return key;
	}

	/**
	 * @param key the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public Date getCreationTime() {
		return creationTime;
	}

	/**
	 * @param creationTime the creationTime to set
	 */
	public void setCreationTime(Date creationTime) {
		this.creationTime = creationTime;
	}

	@Override
	public Date getExpirationTime() {
		return expirationTime;
	}

	/**
	 * @param expirationTime the expirationTime to set
	 */
	public void setExpirationTime(Date expirationTime) {
		this.expirationTime = expirationTime;
	}

	@Override
	public Date getLastUpdateTime() {
		// Null when the entry was never updated after its creation.
		return lastUpdateTime;
	}

	/**
	 * @param lastUpdateTime the lastUpdateTime to set
	 */
	public void setLastUpdateTime(Date lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	@Override
	public Date getLastAccessTime() {
		return lastAccessTime;
	}

	/**
	 * @param lastAccessTime the lastAccessTime to set
	 */
	public void setLastAccessTime(Date lastAccessTime) {
		this.lastAccessTime = lastAccessTime;
	}

	@Override
	public int getTti() {
		return tti;
	}

	/**
	 * @param tti the tti to set
	 */
	public void setTti(int tti) {
		this.tti = tti;
	}

	@Override
	public int getTtl() {
		return ttl;
	}

	/**
	 * @param ttl the ttl to set
	 */
	public void setTtl(int ttl) {
		this.ttl = ttl;
	}

	@Override
	public long getHitCount() {
		return hitCount;
	}

	/**
	 * @param hitCount the hitCount to set
	 */
	public void setHitCount(long hitCount) {
		this.hitCount = hitCount;
	}

	@Override
	public boolean isReplicated() {
		return replicated;
	}

	@Override
	public List<String> getGroups() {
		return groups;
	}

	@Override
	public String getValue() {
		return value;
	}

}
