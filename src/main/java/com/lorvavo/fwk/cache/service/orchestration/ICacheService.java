/*
 * Declares the cache operations a client bean uses: storing a value under a key with an optional
 * store id, expiry date and group ids, reading it back as a bare value or as a wrapped element,
 * and invalidating by key or by group. Each overload with a trailing boolean asks for the same
 * change to reach other servers as well. The two implementations in this package treat that flag
 * differently.
 */
package com.lorvavo.fwk.cache.service.orchestration;

import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.Collection;
import java.util.Date;

public interface ICacheService {

    public void put( Object key, Object value ) throws ServiceException;

    public void put( Object key, Object value, boolean withServerReplication ) throws ServiceException;

    /**
     * Deprecated: the overloads that take a Long store id first accept the same expiry date.
     */
    @Deprecated
    public void put( Object key, Object value, Date ttlDate ) throws ServiceException;

    @Deprecated
    public void put( Object key, Object value, Date ttlDate, boolean withServerReplication ) throws ServiceException;

    /**
     * The store id is passed before the key here, while the implementations forward it as the last
     * argument to the manager.
     */
    public void put( Long storeId, Object key, Object value, Date ttlDate ) throws ServiceException;

    public void put( Long storeId, Object key, Object value, Date ttlDate, boolean withServerReplication ) throws ServiceException;

    public void put( Object key, Object value, Collection<String> groupIds ) throws ServiceException;

    public void put( Object key, Object value, Collection<String> groupIds, boolean withServerReplication ) throws ServiceException;

    public void put( Object key, Object value, String groupId ) throws ServiceException;

    public void put( Object key, Object value, String groupId, boolean withServerReplication ) throws ServiceException;

    public void put( Long storeId, Object key, Object value, Date ttlDate, Collection<String> groupIds ) throws ServiceException;

    public void put( Long storeId, Object key, Object value, Date ttlDate, Collection<String> groupIds, boolean withServerReplication ) throws
            ServiceException;

    @Deprecated
    public void put( Object key, Object value, Date ttlDate, Collection<String> groupIds ) throws ServiceException;

    @Deprecated
    public void put( Object key, Object value, Date ttlDate, Collection<String> groupIds, boolean withServerReplication ) throws ServiceException;

    public Object get( Object key ) throws ServiceException;

    /**
     * Returns the stored entry wrapper instead of the bare value. E is inferred at the call site,
     * so no type is checked when the caller assigns the result.
     */
    public <E> IElement<E> getElement( Object key ) throws ServiceException;

    public void invalidateKey( Object key ) throws ServiceException;

    public void invalidateKey( Object key, boolean withServerReplication ) throws ServiceException;

    public void invalidateGroup( String groupId ) throws ServiceException;

    public void invalidateGroup( String groupId, boolean withServerReplication ) throws ServiceException;

    /**
     * Takes only the key and the group ids, with no value, unlike the put overloads that also take
     * groups.
     */
    public void attachKeyToGroups( Object key, Collection<String> groupIds ) throws ServiceException;

}
