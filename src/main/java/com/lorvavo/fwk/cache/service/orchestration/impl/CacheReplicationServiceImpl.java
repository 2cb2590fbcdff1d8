/*
 * Cache facade that creates its named cache lazily, or eagerly at Spring start-up, from the
 * configured size, overflow and expiry settings. It then forwards every read, write and
 * invalidation to the cache manager under that cache id. When a caller sets the replication flag
 * and the admin context reports the cache as enabled, the change is first applied locally and then
 * handed to the replication manager. Every put overload funnels into the five-argument put, so the
 * init check and the manager call live in one place; the deprecated date-and-groups put also makes
 * the call itself.
 */
package com.lorvavo.fwk.cache.service.orchestration.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.business.ICacheManagerService;
import com.lorvavo.fwk.cache.service.business.ICacheReplicationManagerService;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;

/**
 * Implementation de {@link ICacheService} avec replication entre serveurs.
 *
 */
public class CacheReplicationServiceImpl implements ICacheService, InitializingBean {

    /**
     * Set only by initCache. get, getElement and the put paths test it so that the manager's
     * initCache runs before first use.
     */
    private boolean cacheInit = false;
    protected String cacheId;
    protected int maxElementsInMemory;
    protected int maxElementsOnDisk;
    protected boolean overflowToDisk;
    //Valeur en secondes.
    protected long defaultTTI;
    /**
     * Time to live in seconds, handed to initCache. It is written by both setDefaultTTL(int) and
     * setTimeToLiveSeconds(long), so whichever setter runs last wins.
     */
    protected long defaultTTL;
    protected ICacheManagerService cacheManagerService;
    protected ICacheReplicationManagerService cacheReplicationManagerService;
    protected IAdminService adminService;
    private static final Log LOG = LogFactory.getLog( CacheReplicationServiceImpl.class );

    public void setAdminService( IAdminService adminService ) {
        this.adminService = adminService;
    }

    /**
     * Decides whether a flagged operation is also sent to other servers. It reads the
     * cache-enabled flag of the admin context. A ServiceException yields false, so a context
     * lookup failure degrades to a local-only operation instead of failing the caller.
     */
    public Boolean isReplicable() {
        try {
            // The context is fetched with a null argument on every call, so each replicated
            // operation costs one admin lookup.
            IContext context = adminService.getContext( null );
            return context.isCacheEnabled();
        } catch (ServiceException e) {
            LOG.error( "Probleme de recuperation du IContext " + e );
            return false;
        }
    }

    protected String clusterName;

    public void setClusterName( String clusterName ) {
        this.clusterName = clusterName;
    }

    public void setCacheReplicationManagerService( ICacheReplicationManagerService cacheReplicationManagerService ) {
        this.cacheReplicationManagerService = cacheReplicationManagerService;
    }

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
     * This setter and setTimeToIdleSeconds write the same field; with setDefaultTTI(300) then
     * setTimeToIdleSeconds(60), initCache receives 60.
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
        // Lazy creation: the first access through get, getElement or put calls initCache once, and
        // after that the flag skips it.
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
        // The missing store id, expiry date and groups become null, so this call ends in the
        // five-argument put.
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
        // Wraps the single group in a one-element list, so a null groupId still arrives at the
        // manager as a list holding one null.
        List<String> groupIds = new ArrayList<String>();
        groupIds.add( groupId );
        put( null, key, value, null, groupIds );
    }

    @Override
    public void put( Long storeId, Object key, Object value, Date ttlDate, Collection<String> groupIds ) throws ServiceException {
        if ( !cacheInit ) {
            initCache();
        }
        // The manager receives the store id last, after the groups, unlike its position in this
        // method's own parameters.
        cacheManagerService.put( cacheId, key, value, ttlDate, groupIds, storeId );
    }

    @Override
    public void put( Object key, Object value, Date ttlDate, Collection<String> groupIds ) throws ServiceException {
        if ( !cacheInit ) {
            initCache();
        }
        // Same call as the five-argument put with a null store id, made here directly instead of
        // by delegation.
        cacheManagerService.put( cacheId, key, value, ttlDate, groupIds, null );
    }

    @Override
    public void invalidateGroup( String groupId ) throws ServiceException {
        // Only the group id is sent, with no cache id, and no lazy init is done first, unlike get
        // and put.
        cacheManagerService.invalidateGroup( groupId );
    }

    @Override
    public void invalidateKey( Object key ) throws ServiceException {
        // Forwards straight to the manager without the initCache check that get and put perform.
        cacheManagerService.invalidateKey( cacheId, key );
    }

    @Override
    public void attachKeyToGroups( Object key, Collection<String> groupIds ) throws ServiceException {
        cacheManagerService.attachKeyToGroups( cacheId, key, groupIds );
    }

    protected void initCache() {
        // Passes TTL before TTI, in seconds, together with the size limits; cacheInit is set only
        // after this call returns normally.
        cacheManagerService.initCache( cacheId, maxElementsInMemory, defaultTTL, defaultTTI, overflowToDisk, maxElementsOnDisk );
        cacheInit = true;
    }

    @Override
    public void invalidateGroup( String groupId, boolean withServerReplication ) throws ServiceException {
        // The && short-circuits, so isReplicable and its admin lookup run only when the caller
        // asked for replication.
        if ( withServerReplication && this.isReplicable() ) {
            invalidateGroup( groupId );
            // The local invalidation comes first; if it throws, the replication call is never
            // reached.
            cacheReplicationManagerService.invalidateGroupReplication( groupId );
        } else {
            invalidateGroup( groupId );
        }
    }

    @Override
    public void invalidateKey( Object key, boolean withServerReplication ) throws ServiceException {
        if ( withServerReplication && this.isReplicable() ) {
            invalidateKey( key );
            cacheReplicationManagerService.invalidateKeyReplication( this.cacheId, key );
        } else {
            invalidateKey( key );
        }
    }

    @Override
    public void put( Object key, Object value, boolean withServerReplication ) throws ServiceException {
        if ( withServerReplication && this.isReplicable()) {
            put( key, value );
            // Replicates with null date, null groups and null store id, matching what the local
            // two-argument put stored.
            cacheReplicationManagerService.putReplication( this.cacheId, key, value, null, null, null );
        } else {
            put( key, value );
        }
    }

    @Override
    public void put( Long storeId, Object key, Object value, Date expirationDate, boolean withServerReplication ) throws ServiceException {
        if ( withServerReplication && this.isReplicable()) {
            put( storeId, key, value, expirationDate );
            // Sends the same store id and expiry as the local write, placing the store id last as
            // the replication call expects.
            cacheReplicationManagerService.putReplication( this.cacheId, key, value, expirationDate, null, storeId );
        } else {
            put( storeId, key, value, expirationDate );
        }
    }

    @Override
    public void put( Object key, Object value, Date expirationDate, boolean withServerReplication ) throws ServiceException {
        if ( withServerReplication && this.isReplicable()) {
            put( null, key, value, expirationDate );
            cacheReplicationManagerService.putReplication( this.cacheId, key, value, expirationDate, null, null );
        } else {
            put( null, key, value, expirationDate );
        }
    }

    @Override
    public void put( Object key, Object value, Collection<String> groupIds, boolean withServerReplication )
            throws ServiceException {
        if ( withServerReplication && this.isReplicable()) {
            put( key, value, groupIds );
            cacheReplicationManagerService.putReplication( this.cacheId, key, value, null, groupIds, null );
        } else {
            put( key, value, groupIds );
        }
    }

    @Override
    public void put( Object key, Object value, String groupId, boolean withServerReplication ) throws ServiceException {
        if ( withServerReplication && this.isReplicable()) {
            put( key, value, groupId );
            // Builds a fresh one-element list for the replication call, because the local put
            // built its own list internally and does not return it.
            List<String> groupIds = new ArrayList<String>();
            groupIds.add( groupId );
            cacheReplicationManagerService.putReplication( this.cacheId, key, value, null, groupIds, null );
        } else {
            put( key, value, groupId );
        }
    }

    @Override
    public void put( Long storeId, Object key, Object value, Date expirationDate, Collection<String> groupIds, boolean withServerReplication )
            throws ServiceException {
        if ( withServerReplication && this.isReplicable()) {
            put( storeId, key, value, expirationDate, groupIds );
            // The full form: every argument that went into the local write is sent on, so other
            // servers receive the same key, value, date, groups and store id.
            cacheReplicationManagerService.putReplication( this.cacheId, key, value, expirationDate, groupIds, storeId );
        } else {
            put( storeId, key, value, expirationDate, groupIds );
        }
    }

    @Override
    public void put( Object key, Object value, Date expirationDate, Collection<String> groupIds, boolean withServerReplication )
            throws ServiceException {
        if ( withServerReplication && this.isReplicable() ) {
            // The deprecated form runs as the full form with a null store id, locally and in
            // replication.
            put( null, key, value, expirationDate, groupIds );
            cacheReplicationManagerService.putReplication( this.cacheId, key, value, expirationDate, groupIds, null );
        } else {
            put( null, key, value, expirationDate, groupIds );
        }
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        if ( !cacheInit ) {
            initCache();
        }
        cacheReplicationManagerService.startJGroups();
    }

}
