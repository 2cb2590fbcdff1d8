/*
 * Pairs a cache identifier with an arbitrary key object, both mutable through setters.
 */
package com.lorvavo.fwk.cache.entity;

public interface ICacheKey {

   String getCacheId();

   void setCacheId(String cacheId);

   Object getKey();

   void setKey(Object key);

}
