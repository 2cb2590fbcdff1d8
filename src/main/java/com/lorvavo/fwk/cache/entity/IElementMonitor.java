/*
 * Read-only snapshot of one cache entry for monitoring: key and value as strings, timestamps, hit
 * count, replication flag and groups.
 */
package com.lorvavo.fwk.cache.entity;

import java.util.Date;
import java.util.List;

public interface IElementMonitor {

   String getKey();

   Date getCreationTime();

   Date getExpirationTime();

   Date getLastUpdateTime();

   Date getLastAccessTime();

   int getTti();

   int getTtl();

   long getHitCount();

   boolean isReplicated();

   List<String> getGroups();

   String getValue();
}
