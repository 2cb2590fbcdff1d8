/*
 * Read-only settings for one named cache; every value is a boxed type, so any of them may be null.
 */
package com.lorvavo.fwk.cache.entity;

public interface ICacheParameter {

   Long getCacheParameterId();

   String getCacheName();

   Integer getTimeToIdle();

   Integer getTimeToLive();

   Integer getMaxElementsMemory();

   Integer getMaxElementsDisk();

   Boolean getOverflowToDisk();

   Boolean getEnabled();

}
