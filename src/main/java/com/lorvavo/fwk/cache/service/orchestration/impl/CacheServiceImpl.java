/*
 * Cache facade that creates its named cache on first use from the configured size, overflow and
 * expiry settings. It forwards reads, writes, invalidations and group attachments to the cache
 * manager under that cache id. Every put overload, including the deprecated ones, funnels into the
 * five-argument put, which holds the init check and the single manager call. The replication flag
 * only triggers a warning log, except on key invalidation, which also asks the manager to
 * invalidate the key on all servers.
 */
package com.lorvavo.fwk.cache.service.orchestration.impl;

import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.business.ICacheManagerService;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation par defaut de {@link ICacheService}.
 *
 */
public class CacheServiceImpl implements ICacheService {

    private static final Log log = LogFactory.getLog( CacheServiceImpl.class );
    /**
     * Set only by initCache; get, getElement and the five-argument put read it to create the cache
     * before its first use.
     */
    private boolean cacheInit = false;
    protected String cacheId;
    protected int maxElementsInMemory;
    protected int maxElementsOnDisk;
    protected boolean overflowToDisk;
    //Valeur en secondes.
    protected long defaultTTI;
    /**
     * Time to live in seconds, passed to initCache; both setDefaultTTL and setTimeToLiveSeconds
     * write it, and the last setter called wins.
     */
    protected long defaultTTL;
    protected ICacheManagerService cacheManagerService;

    public void setCacheManagerService( ICacheManagerService cacheManagerService ) {
        this.cacheManagerService = cacheManagerService;
    }

    public void setMaxElementsInMemory( int maxElementsInMemory ) {
        this.maxElementsInMemory = maxElementsInMemory;
    }

    public void setMaxElementsOnDisk( int maxElementsOnDisk ) {
        this.maxElementsOnDisk = maxElementsOnDisk;
    }

    public void setCacheId( String name ) {
        this.cacheId = name;
    }

    /**
     * setDefaultTTI and setTimeToIdleSeconds share the same field; with setDefaultTTI(300) then
     * setTimeToIdleSeconds(60), the cache is created with 60.
     */
    public void setDefaultTTI( int defaultTTI ) {
        this.defaultTTI = defaultTTI;
    }

    public void setDefaultTTL( int defaultTTL ) {
        this.defaultTTL = defaultTTL;
    }

    public int getMaxElementsInMemory() {
        return this.maxElementsInMemory;
    }

    public int getMaxElementsOnDisk() {
        return this.maxElementsOnDisk;
    }

    public boolean isOverflowToDisk() {
        return this.overflowToDisk;
    }

    public void setOverflowToDisk( boolean overflowToDisk ) {
        this.overflowToDisk = overflowToDisk;
    }

    public void setTimeToIdleSeconds( long timeToIdleSeconds ) {
        this.defaultTTI = timeToIdleSeconds;
    }

    public void setTimeToLiveSeconds( long timeToLiveSeconds ) {
        this.defaultTTL = timeToLiveSeconds;
    }

    @Override
    public Object get( Object key ) throws ServiceException {
        // Lazy creation: the first get, getElement or put runs initCache, and later calls skip it.
        if ( !cacheInit ) {
            initCache();
        }
        return cacheManagerService.get( cacheId, key );
    }

    @Override
    public <E> IElement<E> getElement( Object key ) throws ServiceException {
        if ( !cacheInit ) {
            initCache();
        }
        return cacheManagerService.getElement( cacheId, key );
    }

    @Override
    public void put( Object key, Object value ) throws ServiceException {
        // The missing store id, date and groups are passed as null to the five-argument put.
        put( null, key, value, null, null );
    }

    @Override
    public void put( Long storeId, Object key, Object value, Date ttlDate ) throws ServiceException {
        put( storeId, key, value, ttlDate, null );
    }

    @Override
    public void put( Object key, Object value, Date ttlDate ) throws ServiceException {
        put( null, key, value, ttlDate, null );
    }

    @Override
    public void put( Object key, Object value, Collection<String> groupIds ) throws ServiceException {
        put( null, key, value, null, groupIds );
    }

    @Override
    public void put( Object key, Object value, String groupId ) throws ServiceException {
        // A single group becomes a one-element list; a null groupId arrives at the manager as a
        // list holding one null.
        List<String> groupIds = new ArrayList<String>();
        groupIds.add( groupId );
        put( null, key, value, null, groupIds );
    }

    @Override
    public void put( Object key, Object value, Date ttlDate, Collection<String> groupIds ) throws ServiceException {
        // Unlike in the replication implementation, this deprecated overload delegates and does
        // not call the manager itself.
        put( null, key, value, ttlDate, groupIds );
    }

    @Override
    public void put( Long storeId, Object key, Object value, Date ttlDate, Collection<String> groupIds ) throws ServiceException {
        if ( !cacheInit ) {
            initCache();
        }
        // The manager takes the store id as its last argument, after the groups.
        cacheManagerService.put( cacheId, key, value, ttlDate, groupIds, storeId );
    }

    @Override
    public void invalidateGroup( String groupId ) throws ServiceException {
        // Only the group id is sent, with no cache id, and no initCache check is made first.
        cacheManagerService.invalidateGroup( groupId );
    }

    @Override
    public void invalidateKey( Object key ) throws ServiceException {
        // No lazy init here: the key is invalidated under the cache id as currently set.
        cacheManagerService.invalidateKey( cacheId, key );
    }

    @Override
    public void attachKeyToGroups( Object key, Collection<String> groupIds ) throws ServiceException {
        cacheManagerService.attachKeyToGroups( cacheId, key, groupIds );
    }

    protected void initCache() {
        // TTL is passed before TTI, both in seconds; the flag flips only if the manager call
        // returns without throwing.
        cacheManagerService.initCache( cacheId, maxElementsInMemory, defaultTTL, defaultTTI, overflowToDisk, maxElementsOnDisk );
        cacheInit = true;
    }

    @Override
    public void invalidateGroup( String groupId, boolean withServerReplication ) throws ServiceException {
        // With the flag set, only a warning is logged; the group is still invalidated locally in
        // both cases.
        if ( withServerReplication ) {
            log.warn( "La replication n'est pas active sur cette implementation : utilisez CacheReplicationService" );
        }

        invalidateGroup( groupId );
    }

    @Override
    public void invalidateKey( Object key, boolean withServerReplication ) throws ServiceException {
        if ( withServerReplication ) {
            // The only overload that acts on the flag: the manager is asked to invalidate the key
            // on all servers, with a null third argument, before the local invalidation. If that
            // call throws, the local invalidation below is skipped.
            this.cacheManagerService.invalidateKeyAllServer( key, this.cacheId, null );
        }

        invalidateKey( key );
    }

    @Override
    public void put( Object key, Object value, boolean withServerReplication ) throws ServiceException {
        if ( withServerReplication ) {
            // The flag changes nothing but this log line; the value is stored locally either way.
            log.warn( "La replication n'est pas active sur cette implementation : utilisez CacheReplicationService" );
        }

        put( key, value );
    }

    @Override
    public void put( Long storeId, Object key, Object value, Date expirationDate, boolean withServerReplication ) throws ServiceException {
        if ( withServerReplication ) {
            log.warn( "La replication n'est pas active sur cette implementation : utilisez CacheReplicationService" );
        }

        // Reaches the five-argument put through the four-argument overload, with null groups.
        put( storeId, key, value, expirationDate );
    }

    @Override
    public void put( Object key, Object value, Date expirationDate, boolean withServerReplication ) throws ServiceException {
        if ( withServerReplication ) {
            log.warn( "La replication n'est pas active sur cette implementation : utilisez CacheReplicationService" );
        }

        put( null, key, value, expirationDate );
    }

    @Override
    public void put( Object key, Object value, Collection<String> groupIds, boolean withServerReplication ) throws ServiceException {
        if ( withServerReplication ) {
            log.warn( "La replication n'est pas active sur cette implementation : utilisez CacheReplicationService" );
        }

        put( key, value, groupIds );
    }

    @Override
    public void put( Object key, Object value, String groupId, boolean withServerReplication ) throws ServiceException {
        if ( withServerReplication ) {
            log.warn( "La replication n'est pas active sur cette implementation : utilisez CacheReplicationService" );
        }

        // Goes through the single-group put, so the group is wrapped into a one-element list
        // before storage.
        put( key, value, groupId );
    }

    @Override
    public void put( Long storeId, Object key, Object value, Date expirationDate, Collection<String> groupIds, boolean withServerReplication )
            throws ServiceException {
        if ( withServerReplication ) {
            log.warn( "La replication n'est pas active sur cette implementation : utilisez CacheReplicationService" );
        }

        put( storeId, key, value, expirationDate, groupIds );
    }

    @Override
    public void put( Object key, Object value, Date expirationDate, Collection<String> groupIds, boolean withServerReplication )
            throws ServiceException {
        if ( withServerReplication ) {
            log.warn( "La replication n'est pas active sur cette implementation : utilisez CacheReplicationService" );
        }

        // A null store id turns this deprecated form into the standard five-argument put.
        put( null, key, value, expirationDate, groupIds );
    }
}
