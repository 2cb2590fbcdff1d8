/*
 * Read-only view of one cache's statistics, such as hits, misses, memory and disk object counts,
 * and its current keys.
 */
package com.lorvavo.fwk.cache.entity;

import java.util.List;

public interface ICacheMonitor {

   String getCacheName();

   float getAvgGetTime();

   long getCacheHits();

   long getCacheMisses();

   long getDiskStoreObjectCount();

   long getMemoryStoreObjectCount();

   long getObjectCount();

   long getOnDiskHits();

   long getDiskStoreSize();

   List getKeys();
}
