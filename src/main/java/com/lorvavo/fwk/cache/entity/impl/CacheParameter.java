package com.lorvavo.fwk.cache.entity.impl;

import com.lorvavo.fwk.cache.entity.ICacheParameter;

/**
 * Cache settings read from the main database. Every field is boxed, so null means "not set", and
 * initCache then keeps its own default for that field.
 */
public class CacheParameter implements ICacheParameter {

	/**
	 * Identifiant de l'objet dans la bdd (principale)
	 */
	private Long cacheParameterId;
	/**
	 * Nom du cache.
	 */
	private String cacheName;
	/**
	 * Tps en seconde d'inactivité dans le cache avant purge
	 */
	private Integer timeToIdle;
	/**
	 * Tps en seconde avant purge
	 */
	private Integer timeToLive;
	/**
	 * Nbre d'éléments en mémoire au delà duquel le cache utilise le disque
	 */
	private Integer maxElementsMemory;
	/**
	 * Nbre d'éléments max sur disque
	 */
	private Integer maxElementsDisk;
	/**
	 * Utilisation du disque lors du déversement ? (true = utilisé)
	 */
	private Boolean overflowToDisk;
	/**
	 * Parametres pris en compte ou non (true = pris en compte)
	 */
	private Boolean enabled;
	
	/* (non-Javadoc)
	 * @see com.lorvavo.fwk.cache.entity.ICacheParameter#getCacheParameterId()
	 */
	@Override
	public Long getCacheParameterId() {
		return cacheParameterId;
	}

	/* (non-Javadoc)
	 * @see com.lorvavo.fwk.cache.entity.ICacheParameter#getCacheName()
	 */
	@Override
	public String getCacheName() {
		return cacheName;
	}

	/* (non-Javadoc)
	 * @see com.lorvavo.fwk.cache.entity.ICacheParameter#getTimeToIdle()
	 */
	@Override
	public Integer getTimeToIdle() {
		// In seconds. When not null, it replaces the idle time passed to initCache. Outside a
		// production or quality store-front it is then replaced again by 10 seconds.
		return timeToIdle;
	}

	/* (non-Javadoc)
	 * @see com.lorvavo.fwk.cache.entity.ICacheParameter#getTimeToLive()
	 */
	@Override
	public Integer getTimeToLive() {
		return timeToLive;
	}

	/* (non-Javadoc)
	 * @see com.lorvavo.fwk.cache.entity.ICacheParameter#getMaxElementsMemory()
	 */
	@Override
	public Integer getMaxElementsMemory() {
		// When not null, it replaces the in-memory element limit passed to initCache.
		return maxElementsMemory;
	}

	/* (non-Javadoc)
	 * @see com.lorvavo.fwk.cache.entity.ICacheParameter#getMaxElementsDisk()
	 */
	@Override
	public Integer getMaxElementsDisk() {
		return maxElementsDisk;
	}

	/* (non-Javadoc)
	 * @see com.lorvavo.fwk.cache.entity.ICacheParameter#getOverflowToDisk()
	 */
	@Override
	public Boolean getOverflowToDisk() {
		return overflowToDisk;
	}

	/* (non-Javadoc)
	 * @see com.lorvavo.fwk.cache.entity.ICacheParameter#getEnabled()
	 */
	@Override
	public Boolean getEnabled() {
		// initCache applies the other values of this row only when this is true. Otherwise the
		// whole row is ignored.
		return enabled;
	}

	/**
	 * @param cacheParameterId the cacheParameterId to set
	 */
	public void setCacheParameterId(Long cacheParameterId) {
		this.cacheParameterId = cacheParameterId;
	}

	/**
	 * @param cacheName the cacheName to set
	 */
	public void setCacheName(String cacheName) {
		this.cacheName = cacheName;
	}

	/**
	 * @param timeToIdle the timeToIdle to set
	 */
	public void setTimeToIdle(Integer timeToIdle) {
		this.timeToIdle = timeToIdle;
	}

	/**
	 * @param timeToLive the timeToLive to set
	 */
	public void setTimeToLive(Integer timeToLive) {
		this.timeToLive = timeToLive;
	}

	/**
	 * @param maxElementsMemory the maxElementsMemory to set
	 */
	public void setMaxElementsMemory(Integer maxElementsMemory) {
		this.maxElementsMemory = maxElementsMemory;
	}

	/**
	 * @param maxElementsDisk the maxElementsDisk to set
	 */
	public void setMaxElementsDisk(Integer maxElementsDisk) {
		this.maxElementsDisk = maxElementsDisk;
	}

	/**
	 * @param overflowToDisk the overflowToDisk to set
	 */
	public void setOverflowToDisk(Boolean overflowToDisk) {
		this.overflowToDisk = overflowToDisk;
	}

	/**
	 * @param enabled the enabled to set
	 */
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

}
