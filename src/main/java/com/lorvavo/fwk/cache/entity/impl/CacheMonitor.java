package com.lorvavo.fwk.cache.entity.impl;

import com.lorvavo.fwk.cache.entity.ICacheMonitor;

import java.util.List;

/**
 * Plain holder of cache statistics. The setters store values exactly as given and nothing here
 * computes or checks them.
 */
public class CacheMonitor implements ICacheMonitor {

	protected String cacheName;
	protected float avgGetTime;
	protected long cacheHits;
	protected long cacheMisses;
	protected long diskStoreObjectCount;
	protected long memoryStoreObjectCount;
	protected long objectCount;
	protected long onDiskHits;
	protected long memoryStoreSize;
	protected long diskStoreSize;
	protected List keys;

	@Override
	public String getCacheName() {
		return cacheName;
	}

	@Override
	public long getDiskStoreSize() {
		return diskStoreSize;
	}

	/**
	 * @param diskStoreSize the diskStoreSize to set
	 */
	public void setDiskStoreSize(long diskStoreSize) {
		this.diskStoreSize = diskStoreSize;
	}

	public long getMemoryStoreSize() {
		return memoryStoreSize;
	}

	/**
	 * @param memoryStoreSize the memoryStoreSize to set
	 */
	public void setMemoryStoreSize(long memoryStoreSize) {
		this.memoryStoreSize = memoryStoreSize;
	}

	/**
	 * @param cacheName the cacheName to set
	 */
	public void setCacheName(String cacheName) {
		this.cacheName = cacheName;
	}

	/**
	 * @param avgGetTime the avgGetTime to set
	 */
	public void setAvgGetTime(float avgGetTime) {
		this.avgGetTime = avgGetTime;
	}

	/**
	 * @param cacheHits the cacheHits to set
	 */
	public void setCacheHits(long cacheHits) {
		this.cacheHits = cacheHits;
	}

	/**
	 * @param cacheMisses the cacheMisses to set
	 */
	public void setCacheMisses(long cacheMisses) {
		this.cacheMisses = cacheMisses;
	}

	/**
	 * @param diskStoreObjectCount the diskStoreObjectCount to set
	 */
	public void setDiskStoreObjectCount(long diskStoreObjectCount) {
		this.diskStoreObjectCount = diskStoreObjectCount;
	}

	/**
	 * @param memoryStoreObjectCount the memoryStoreObjectCount to set
	 */
	public void setMemoryStoreObjectCount(long memoryStoreObjectCount) {
		this.memoryStoreObjectCount = memoryStoreObjectCount;
	}

	/**
	 * @param objectCount the objectCount to set
	 */
	public void setObjectCount(long objectCount) {
		this.objectCount = objectCount;
	}

	/**
	 * @param onDiskHits the onDiskHits to set
	 */
	public void setOnDiskHits(long onDiskHits) {
		this.onDiskHits = onDiskHits;
	}

	/**
	 * @param keys the keys to set
	 */
	public void setKeys(List keys) {
		// The list is kept by reference, so later changes the caller makes to it show through
		// getKeys.
		this.keys = keys;
	}

	@Override
	public float getAvgGetTime() {
		return avgGetTime;
	}

	@Override
	public long getCacheHits() {
		return cacheHits;
	}

	@Override
	public long getCacheMisses() {
		return cacheMisses;
	}

	@Override
	public long getDiskStoreObjectCount() {
		return diskStoreObjectCount;
	}

	@Override
	public long getMemoryStoreObjectCount() {
		return memoryStoreObjectCount;
	}

	@Override
	public long getObjectCount() {
		return objectCount;
	}

	@Override
	public long getOnDiskHits() {
		return onDiskHits;
	}

	@Override
	public List getKeys() {
		// Returns the same list that was passed to setKeys, or null if setKeys was never called.
		return keys;
	}
	
}
