/*
 * Serves catalog attributes, attribute values, schemas and normalized attribute groupings through
 * a read-through cache placed in front of IAttributeDao. Each lookup builds a string key and asks
 * cacheService for it. On a miss it calls the DAO, stores the result under that key and returns
 * it; a DaoException is logged and rethrown as ServiceException. The batch methods first split the
 * requested ids into cached and uncached ones and fetch only the uncached ones, also writing each
 * fetched item under its single-item key so later single lookups hit. Both collaborators must be
 * injected through their setters before any lookup runs.
 */
package com.lorvavo.fwk.catalog.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.catalog.dao.IAttributeDao;
import com.lorvavo.fwk.catalog.entity.IAttribute;
import com.lorvavo.fwk.catalog.entity.IAttributeAssociation;
import com.lorvavo.fwk.catalog.entity.IAttributeCache;
import com.lorvavo.fwk.catalog.entity.IAttributeNormalize;
import com.lorvavo.fwk.catalog.entity.IAttributeValue;
import com.lorvavo.fwk.catalog.entity.IAttributeValueCache;
import com.lorvavo.fwk.catalog.entity.ICatalogEntry;
import com.lorvavo.fwk.catalog.entity.IComposition;
import com.lorvavo.fwk.catalog.entity.ISchema;
import com.lorvavo.fwk.catalog.entity.ISchemaAttributeNode;
import com.lorvavo.fwk.catalog.entity.ISchemaNode;
import com.lorvavo.fwk.catalog.entity.impl.Attribute;
import com.lorvavo.fwk.catalog.entity.impl.AttributeNormalize;
import com.lorvavo.fwk.catalog.entity.impl.AttributeValue;
import com.lorvavo.fwk.catalog.entity.impl.AttributeValueNormalize;
import com.lorvavo.fwk.catalog.entity.impl.SchemaAttributeNode;
import com.lorvavo.fwk.catalog.service.business.IAttributeService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Condition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Keys written by one method are read by others. The per-attribute, per-value and
 * per-catalog-entry keys built in the single, batch and analyse methods must match character for
 * character, or the batch paths will stop finding what the single paths stored.
 */
public class AttributeServiceImpl
    implements IAttributeService
{
    private static final Log     LOG = LogFactory.getLog( AttributeServiceImpl.class );

    /**
     * Holds every result this class produces. A null from getElement is treated as a miss, while a
     * non-null element is returned as is, even when its object is null.
     */
    protected ICacheService      cacheService;
    /**
     * Source of data on every cache miss. No method retries it, so one DaoException aborts the
     * whole request.
     */
    protected IAttributeDao      attributeDao;

    /**
     * Must be called before any lookup, since every public and protected method dereferences
     * cacheService first.
     */
    public void setCacheService( final ICacheService cacheService )
    {
        this.cacheService = cacheService;
    }

    /**
     * Only needed on cache misses, but an unset DAO fails with a NullPointerException on the first
     * miss.
     */
    public void setAttributeDao( final IAttributeDao attributeDao )
    {
        this.attributeDao = attributeDao;
    }

    /**
     * Returns the schema with its attribute nodes already linked to Attribute objects. Linking
     * happens only on the miss path, before the schema is cached, so a cached schema comes back
     * with the attributes attached when it was loaded. Each attribute is resolved through
     * getAttributeByAttributeId, which caches attributes individually, so schemas sharing an
     * attribute read it from the DAO once.
     */
    @Override
    public ISchema getSchemaBySchemaId( final Long schemaId, final IContext context )
        throws ServiceException
    {
        ISchema schema = null;
        // Class.toString() on an interface gives "interface " plus the full name. For id 42 the
        // key is "interface com.lorvavo.fwk.catalog.entity.ISchema:schemaId=42".
        final String key = ISchema.class.toString() + ":schemaId=" + schemaId;
        final IElement<ISchema> element = this.cacheService.getElement( key );

        if ( element == null )
        {
            try
            {
                schema = this.attributeDao.getSchemaBySchemaId( schemaId );
            }
            catch ( final DaoException e )
            {
                AttributeServiceImpl.LOG.error( "Echec de la r\u00E9cup\u00E9ration du schema " + schemaId, e );
                throw new ServiceException( "Echec de la r\u00E9cup\u00E9ration du schema " + schemaId, e );
            }
            // A null schema or null node lists skip linking, and the null schema is still handed
            // to cacheService.put below.
            if ( schema != null && schema.getSchemaNodes() != null )
            {
                for ( final ISchemaNode schemaNode : schema.getSchemaNodes() )
                {
                    if ( schemaNode.getSchemaAttributeNodes() != null )
                    {
                        for ( final ISchemaAttributeNode schemaAttributeNode : schemaNode.getSchemaAttributeNodes() )
                        {
                            // The cast requires every attribute node to be a SchemaAttributeNode;
                            // any other ISchemaAttributeNode implementation throws
                            // ClassCastException here. A null from getAttributeByAttributeId
                            // leaves the node's attribute unset rather than failing the load.
                            final IAttributeCache attributeCache =
                                this.getAttributeByAttributeId( ( (SchemaAttributeNode) schemaAttributeNode ).getAttributeId(),
                                                                context );
                            if ( attributeCache != null )
                            {
                                ( (SchemaAttributeNode) schemaAttributeNode ).setAttribute( new Attribute(
                                                                                                           attributeCache ) );
                            }
                        }
                    }
                }
            }
            this.cacheService.put( key, schema );
        }
        else
        {
            schema = element.getObject();
        }
        return schema;
    }

    /**
     * Returns the entry's attributes keyed by attribute id, each carrying the values its
     * associations point to. For entry 9 the key is "MAP:interface
     * com.lorvavo.fwk.catalog.entity.IAttribute:catalogEntryId=9". getAttributesByCatalogEntriesId
     * writes this same per-entry key and analyseIdInCache reads it, so either public method can
     * fill the cache for the other. An entry with no associations yields null, and that null is
     * passed to put.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Map<Long, IAttribute> getAttributesByCatalogEntryId( final Long catalogEntryId, final IContext context )
        throws ServiceException
    {
        Map<Long, IAttribute> attributesMap = null;
        final String key = "MAP:" + IAttribute.class.toString() + ":catalogEntryId=" + catalogEntryId;
        final IElement<Map<Long, IAttribute>> element = this.cacheService.getElement( key );

        if ( element == null )
        {
            List<IAttributeAssociation> attributesAssociations = null;

            try
            {
                attributesAssociations = this.attributeDao.getAttributesAssociationsByCatalogEntryId( catalogEntryId );
            }
            catch ( final DaoException e )
            {
                AttributeServiceImpl.LOG.error( "Echec de la r\u00E9cup\u00E9ration des attributs d'association de l'entr\u00E9e de catalogue "
                                                    + catalogEntryId, e );
                throw new ServiceException(
                                            "Echec de la r\u00E9cup\u00E9ration des attributs d'association de l'entr\u00E9e de catalogue "
                                                + catalogEntryId, e );
            }
            // Resolution is delegated so that ids are turned into attributes and values through
            // the attribute and value caches as well.
            attributesMap = this.getAttributeByAttributesAssociations( attributesAssociations, context );
            this.cacheService.put( key, attributesMap );
        }
        else
        {
            attributesMap = element.getObject();
        }
        return attributesMap;
    }

    /**
     * Single-attribute read-through lookup; the context argument plays no part. For id 5 the key
     * is "interface com.lorvavo.fwk.catalog.entity.IAttributeCache:attributeId=5".
     * analyseAttributeIdInCache reads this same unit key, and getAttributeByAttributesId writes it
     * after a batch fetch.
     */
    protected IAttributeCache getAttributeByAttributeId( final Long attributeId, final IContext context )
        throws ServiceException
    {
        IAttributeCache attributeCache = null;
        final String key = IAttributeCache.class.toString() + ":attributeId=" + attributeId;
        final IElement<IAttributeCache> element = this.cacheService.getElement( key );

        if ( element == null )
        {
            try
            {
                attributeCache = this.attributeDao.getAttributeByAttributeId( attributeId );
            }
            catch ( final DaoException e )
            {
                AttributeServiceImpl.LOG.error( "Echec de la r\u00E9cup\u00E9ration de l'attribut " + attributeId, e );
                throw new ServiceException( "Echec de la r\u00E9cup\u00E9ration de l'attribut " + attributeId, e );
            }
            this.cacheService.put( key, attributeCache );
        }
        else
        {
            attributeCache = element.getObject();
        }
        return attributeCache;
    }

    /**
     * Maps a list of attribute ids to cached attribute data, querying the DAO only for ids with no
     * unit entry. The combined key embeds the list's toString, so order and repeats matter: [5, 7]
     * and [7, 5] are separate entries. Example for [5, 7, 8] with only 5 cached: 5 goes straight
     * into the map and [7, 8] comes back as misses. One batch DAO call fetches both, each is
     * stored under its own unit key, and the three-entry map goes under the combined key.
     */
    @SuppressWarnings("unchecked")
    protected Map<Long, IAttributeCache> getAttributeByAttributesId( final List<Long> attributesId,
                                                                     final IContext context )
        throws ServiceException
    {
        Map<Long, IAttributeCache> attributeMap = null;
        final String key = "MAP:" + IAttributeCache.class.toString() + ":attributesId=" + attributesId.toString();
        final IElement<Map<Long, IAttributeCache>> element = this.cacheService.getElement( key );

        if ( element == null )
        {
            attributeMap = new HashMap<Long, IAttributeCache>();
            // The helper fills attributeMap with the cache hits as a side effect, so the map must
            // exist before the call.
            final List<Long> attrIdNoCache = this.analyseAttributeIdInCache( attributeMap, attributesId );

            if ( !Condition.isNullOrEmpty( attrIdNoCache ) )
            {
                // A single miss goes through the single-id lookup, which also writes the unit key,
                // instead of a batch query. The combined key is written only in the batch branch
                // below.
                if ( attrIdNoCache.size() == 1 )
                {
                    final Long attributeId = attrIdNoCache.get( 0 );
                    attributeMap.put( attributeId, this.getAttributeByAttributeId( attributeId, context ) );
                }
                else
                {
                    Map<Long, IAttributeCache> attributeFromDao = null;
                    try
                    {
                        attributeFromDao = this.attributeDao.getAttributeByAttributesId( attrIdNoCache );
                    }
                    catch ( final DaoException e )
                    {
                        AttributeServiceImpl.LOG.error( "Echec de la r\u00E9cup\u00E9ration des attributs "
                            + attrIdNoCache.toString(), e );
                        throw new ServiceException( "Echec de la r\u00E9cup\u00E9ration des attributs "
                            + attrIdNoCache.toString(), e );
                    }
                    // Ids the DAO does not return stay absent from the map rather than mapped to
                    // null. The single-id branch above differs: it puts whatever the single lookup
                    // returns, null included.
                    if ( attributeFromDao != null )
                    {
                        attributeMap.putAll( attributeFromDao );
                    }
                    if ( attributeFromDao != null )
                    {
                        // Each fetched attribute is also stored under its unit key, so a later
                        // single lookup or a partly overlapping batch finds it without a query.
                        for ( final Map.Entry<Long, IAttributeCache> entry : attributeFromDao.entrySet() )
                        {
                            final String unitKey = IAttributeCache.class.toString() + ":attributeId=" + entry.getKey();
                            this.cacheService.put( unitKey, entry.getValue() );
                        }
                    }
                    this.cacheService.put( key, attributeMap );
                }
            }
        }
        else
        {
            attributeMap = element.getObject();
        }
        return attributeMap;
    }

    /**
     * Single-value counterpart of getAttributeByAttributeId, keyed as "interface
     * com.lorvavo.fwk.catalog.entity.IAttributeValueCache:attributeValueId=" plus the id.
     * analyseAttributeValueIdInCache reads the same unit key, and the batch value lookup writes
     * it.
     */
    protected IAttributeValueCache getAttributeValueByAttributeValueId( final Long attributeValueId,
                                                                        final IContext context )
        throws ServiceException
    {
        IAttributeValueCache attributeValueCache = null;
        final String key = IAttributeValueCache.class.toString() + ":attributeValueId=" + attributeValueId;
        final IElement<IAttributeValueCache> element = this.cacheService.getElement( key );

        if ( element == null )
        {
            try
            {
                attributeValueCache = this.attributeDao.getAttributeValueByAttributeValueId( attributeValueId );
            }
            catch ( final DaoException e )
            {
                AttributeServiceImpl.LOG.error( "La r\u00E9cup\u00E9ration de l'attribut valeur " + attributeValueId
                                                    + " a \u00E9chou\u00E9", e );
                throw new ServiceException( "La r\u00E9cup\u00E9ration de l'attribut valeur " + attributeValueId
                    + " a \u00E9chou\u00E9", e );
            }
            this.cacheService.put( key, attributeValueCache );
        }
        else
        {
            attributeValueCache = element.getObject();
        }
        return attributeValueCache;
    }

    /**
     * Same split-and-fetch scheme as getAttributeByAttributesId, applied to attribute values. Hits
     * come from unit keys and one miss goes to the single lookup. Two or more misses go to one
     * batch DAO call whose results are written back under unit keys, then stored with the hits
     * under the combined list key. A repeated id appears once per occurrence in the miss list but
     * only once in the map.
     */
    @SuppressWarnings("unchecked")
    protected Map<Long, IAttributeValueCache> getAttributeValueByAttributesValueId( final List<Long> attributesValueId,
                                                                                    final IContext context )
        throws ServiceException
    {
        Map<Long, IAttributeValueCache> attributeValueMap = null;
        final String key =
            "MAP:" + IAttributeValueCache.class.toString() + ":attributesValueId=" + attributesValueId.toString();
        final IElement<Map<Long, IAttributeValueCache>> element = this.cacheService.getElement( key );

        if ( element == null )
        {
            attributeValueMap = new HashMap<Long, IAttributeValueCache>();
            final List<Long> attrValueIdNoCache =
                this.analyseAttributeValueIdInCache( attributeValueMap, attributesValueId );

            if ( !Condition.isNullOrEmpty( attrValueIdNoCache ) )
            {
                if ( attrValueIdNoCache.size() == 1 )
                {
                    final Long attributeValueId = attrValueIdNoCache.get( 0 );
                    attributeValueMap.put( attributeValueId, this.getAttributeValueByAttributeValueId(
                                                                                                       attributeValueId,
                                                                                                       context ) );
                }
                else
                {
                    Map<Long, IAttributeValueCache> attributeFromDao = null;
                    try
                    {
                        attributeFromDao = this.attributeDao.getAttributeValueByAttributesValueId( attrValueIdNoCache );
                    }
                    catch ( final DaoException e )
                    {
                        AttributeServiceImpl.LOG.error( "Echec de la r\u00E9cup\u00E9ration des attributs valeur "
                            + attributesValueId.toString(), e );
                        throw new ServiceException( "Echec de la r\u00E9cup\u00E9ration des attributs valeur "
                            + attributesValueId.toString(), e );
                    }
                    if ( attributeFromDao != null )
                    {
                        attributeValueMap.putAll( attributeFromDao );
                    }
                    if ( attributeFromDao != null )
                    {
                        for ( final Map.Entry<Long, IAttributeValueCache> entry : attributeFromDao.entrySet() )
                        {
                            final String unitKey =
                                IAttributeValueCache.class.toString() + ":attributeValueId=" + entry.getKey();
                            this.cacheService.put( unitKey, entry.getValue() );
                        }
                    }
                    this.cacheService.put( key, attributeValueMap );
                }
            }
        }
        else
        {
            attributeValueMap = element.getObject();
        }
        return attributeValueMap;
    }

    /**
     * Returns, for each requested catalog entry id, the attribute map
     * getAttributesByCatalogEntryId would give. Entries already cached under their per-entry key
     * are reused; the rest are fetched, converted and written under their per-entry key. Example
     * for [1, 2, 3] with 1 cached: 1 comes from the cache, and 2 and 3 come from one batch call.
     * The whole map is then stored under "MAP:interface
     * com.lorvavo.fwk.catalog.entity.IAttribute:catalogEntriesId=[1, 2, 3]".
     */
    @SuppressWarnings({ "unchecked" })
    @Override
    public Map<Long, Map<Long, IAttribute>> getAttributesByCatalogEntriesId( final List<Long> catalogEntriesId,
                                                                             final IContext context )
        throws ServiceException
    {
        Map<Long, Map<Long, IAttribute>> attributeByCe = null;
        final String key = "MAP:" + IAttribute.class.toString() + ":catalogEntriesId=" + catalogEntriesId.toString();
        final IElement<Map<Long, Map<Long, IAttribute>>> element = this.cacheService.getElement( key );

        if ( element == null )
        {
            attributeByCe = new HashMap<Long, Map<Long, IAttribute>>();
            // analyseIdInCache puts hits into attributeByCe and returns only the misses, so the
            // DAO is asked only for entries not found in the cache.
            final List<Long> catEntriesIdNotInCache = this.analyseIdInCache( attributeByCe, catalogEntriesId );
            Map<Long, List<IAttributeAssociation>> attributesAssociationsNoCache = null;

            if ( !catEntriesIdNotInCache.isEmpty() )
            {
                try
                {
                    // One miss uses the single-entry DAO method, and its list is wrapped in a
                    // one-entry map so the loop below treats both paths alike.
                    if ( catEntriesIdNotInCache.size() == 1 )
                    {
                        final Long catalogEntryId = catEntriesIdNotInCache.get( 0 );
                        final List<IAttributeAssociation> unitAssociation =
                            this.attributeDao.getAttributesAssociationsByCatalogEntryId( catEntriesIdNotInCache.get( 0 ) );
                        attributesAssociationsNoCache = new HashMap<Long, List<IAttributeAssociation>>();
                        attributesAssociationsNoCache.put( catalogEntryId, unitAssociation );
                    }
                    else
                    {
                        attributesAssociationsNoCache =
                            this.attributeDao.getAttributesAssociationsByCatalogEntriesId( catEntriesIdNotInCache );
                    }
                }
                catch ( final DaoException e )
                {
                    AttributeServiceImpl.LOG.error( "Echec de la r\u00E9cup\u00E9ration des attributs d'association des entr\u00E9es de catalogue "
                                                        + catalogEntriesId.toString(), e );
                    throw new ServiceException(
                                                "Echec de la r\u00E9cup\u00E9ration des attributs d'association des entr\u00E9es de catalogue "
                                                    + catalogEntriesId.toString(), e );
                }
            }
            // An entry the batch result omits stays absent from the result. An entry returned with
            // a null or empty list is mapped to null, because getAttributeByAttributesAssociations
            // returns null for it.
            if ( !Condition.isNullOrEmpty( attributesAssociationsNoCache ) )
            {
                for ( final Map.Entry<Long, List<IAttributeAssociation>> entry : attributesAssociationsNoCache.entrySet() )
                {
                    final List<IAttributeAssociation> attributesAssociations = entry.getValue();
                    final Map<Long, IAttribute> attributesMap =
                        this.getAttributeByAttributesAssociations( attributesAssociations, context );

                    attributeByCe.put( entry.getKey(), attributesMap );

                    final String unitKey =
                        "MAP:" + IAttribute.class.toString() + ":catalogEntryId=" + entry.getKey();
                    // The per-entry write lets getAttributesByCatalogEntryId and later batch calls
                    // with a different id list reuse this entry.
                    this.cacheService.put( unitKey, attributesMap );
                }
            }
            // The combined map is written even when every id was a hit, so repeating this exact
            // list skips even the per-entry probes.
            this.cacheService.put( key, attributeByCe );
        }
        else
        {
            attributeByCe = element.getObject();
        }
        return attributeByCe;
    }

    /**
     * Probes the per-entry key for each id, copies hits into the caller's map and returns the
     * misses in request order. For [1, 2, 3] with only 2 cached, the map gains 2 and the return is
     * [1, 3]. A cache failure on any id is logged and rethrown wrapped, with the hits found so far
     * left in the map.
     */
    protected List<Long> analyseIdInCache( final Map<Long, Map<Long, IAttribute>> attributeMapCache,
                                           final List<Long> catalogEntriesId )
        throws ServiceException
    {
        final List<Long> ceIdNoCache = new ArrayList<Long>();

        try
        {

            for ( final Long catalogEntryId : catalogEntriesId )
            {
                final String unitKey =
                    "MAP:" + IAttribute.class.toString() + ":catalogEntryId=" + catalogEntryId;
                final IElement<Map<Long, IAttribute>> element = this.cacheService.getElement( unitKey );

                if ( element == null )
                {
                    ceIdNoCache.add( catalogEntryId );
                    continue;
                }
                attributeMapCache.put( catalogEntryId, element.getObject() );
            }
        }
        catch ( final ServiceException e )
        {
            AttributeServiceImpl.LOG.error( "Erreur avec le cache pour une des entr\u00E9es de catalogue", e );
            throw new ServiceException( "Erreur avec le cache pour une des entr\u00E9es de catalogue", e );
        }
        return ceIdNoCache;
    }

    /**
     * Attribute counterpart of analyseIdInCache, reading the IAttributeCache unit keys. Hits go
     * into the passed map, and misses come back in request order, a repeated missing id listed as
     * often as it appears.
     */
    protected List<Long> analyseAttributeIdInCache( final Map<Long, IAttributeCache> attributeMapCache,
                                                    final List<Long> attributesId )
        throws ServiceException
    {
        final List<Long> attributeIdNoCache = new ArrayList<Long>();

        try
        {

            for ( final Long attributeId : attributesId )
            {
                final String unitKey = IAttributeCache.class.toString() + ":attributeId=" + attributeId;
                final IElement<IAttributeCache> element = this.cacheService.getElement( unitKey );

                if ( element == null )
                {
                    attributeIdNoCache.add( attributeId );
                    continue;
                }
                attributeMapCache.put( attributeId, element.getObject() );
            }
        }
        catch ( final ServiceException e )
        {
            AttributeServiceImpl.LOG.error( "Erreur avec le cache pour un des attibuts", e );
            throw new ServiceException( "Erreur avec le cache pour un des attibuts", e );
        }
        return attributeIdNoCache;
    }

    /**
     * Attribute-value counterpart of the same probe, reading the keys written by
     * getAttributeValueByAttributeValueId and by the batch value lookup.
     */
    protected List<Long> analyseAttributeValueIdInCache( final Map<Long, IAttributeValueCache> attributeValueMapCache,
                                                         final List<Long> attributesValueId )
        throws ServiceException
    {
        final List<Long> attributeValueIdNoCache = new ArrayList<Long>();

        try
        {
            for ( final Long attributeValueId : attributesValueId )
            {
                final String unitKey =
                    IAttributeValueCache.class.toString() + ":attributeValueId=" + attributeValueId;
                final IElement<IAttributeValueCache> element = this.cacheService.getElement( unitKey );

                if ( element == null )
                {
                    attributeValueIdNoCache.add( attributeValueId );
                    continue;
                }
                attributeValueMapCache.put( attributeValueId, element.getObject() );
            }
        }
        catch ( final ServiceException e )
        {
            AttributeServiceImpl.LOG.error( "Erreur avec le cache pour une des attibuts valeurs", e );
            throw new ServiceException( "Erreur avec le cache pour une des attibuts valeurs", e );
        }
        return attributeValueIdNoCache;
    }

    /**
     * Turns association rows into attributes with their values. It gathers all attribute ids and
     * value ids first, so each kind is resolved by one batch lookup instead of one per row, then
     * walks the rows again to assemble the result. Rows sharing an attribute accumulate onto one
     * IAttribute: rows (5,10), (5,11), (6,12) as (attribute id, value id) give 5 with values 10
     * and 11, and 6 with value 12. Null or empty input returns null, not an empty map.
     */
    protected Map<Long, IAttribute> getAttributeByAttributesAssociations( final List<IAttributeAssociation> attributesAssociations,
                                                                          final IContext context )
        throws ServiceException
    {
        Map<Long, IAttribute> attributesMap = null;

        if ( !Condition.isNullOrEmpty( attributesAssociations ) )
        {
            attributesMap = new HashMap<Long, IAttribute>();
            // Both id lists keep one slot per row, so an attribute with several values appears
            // several times; the batch lookups collapse those repeats into single map entries.
            final List<Long> attibutesId = new ArrayList<Long>( attributesAssociations.size() );
            final List<Long> attibuteValuesId = new ArrayList<Long>( attributesAssociations.size() );

            for ( final IAttributeAssociation attributeAssociation : attributesAssociations )
            {
                attibutesId.add( attributeAssociation.getAttributeId() );
                attibuteValuesId.add( attributeAssociation.getAttributeValueId() );
            }

            final Map<Long, IAttributeCache> attributeMap = this.getAttributeByAttributesId( attibutesId, context );
            final Map<Long, IAttributeValueCache> attributesValueMap =
                this.getAttributeValueByAttributesValueId( attibuteValuesId, context );

            for ( final IAttributeAssociation attributeAssociation : attributesAssociations )
            {
                // Looking in the result map first makes later rows for the same attribute add to
                // the instance built by the first row instead of replacing it.
                IAttribute attribute = attributesMap.get( attributeAssociation.getAttributeId() );

                if ( attribute == null )
                {
                    final IAttributeCache attributeCache =
                        attributeMap.get( attributeAssociation.getAttributeId() );
                    // An attribute id missing from the batch result drops the row entirely, its
                    // value included.
                    if ( attributeCache != null )
                    {
                        attribute = new Attribute( attributeCache );
                    }
                }
                if ( attribute != null )
                {
                    // A value id with no cached data leaves the attribute in the map without that
                    // value.
                    attributesMap.put( attribute.getAttributeId(), attribute );
                    final IAttributeValueCache attributeValueCache =
                        attributesValueMap.get( attributeAssociation.getAttributeValueId() );
                    if ( attributeValueCache != null )
                    {
                        final IAttributeValue attributeValue =
                            new AttributeValue( attributeValueCache, attributeAssociation );
                        attribute.addAttributeValues( attributeValue );
                    }
                }
            }
        }
        return attributesMap;
    }

    /**
     * Returns the normalized groupings of one attribute, keyed by attributeBiz, each filled with
     * the values that matter for the given catalog entry. Grouping definitions are cached per
     * attribute. listOfAllValuesIdForCatalogEntry gathers the values the entry carries, and
     * loadAttributesValuesForAttributeNormalizes uses them to keep only matching children. Returns
     * null when the DAO has no groupings for the attribute.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Map<String, IAttributeNormalize> getListOfAttributeNormalizeForAttribute( ICatalogEntry catalogEntry,
                                                                                    IAttribute attribute,
                                                                                    IContext context )
        throws ServiceException
    {
        // Appending List.class writes its toString, so for attribute 7 the key is "interface
        // java.util.ListIAttributeNormalizeForAttributId7", with no separator before the id.
        String keyCache = new StringBuilder().append( List.class ).append( "IAttributeNormalizeForAttributId" )
            .append( attribute.getAttributeId() ).toString();
        IElement<Map<String, IAttributeNormalize>> element = this.cacheService.getElement( keyCache );
        Map<String, IAttributeNormalize> normalizes = null;
        if ( element != null )
        {
            normalizes = element.getObject();
        }
        else
        {
            try
            {
                normalizes = this.attributeDao.getListOfAttributeNormalizeForAttribute( attribute );
                // The put sits inside the try, so a DAO failure leaves no cache entry and the next
                // call queries again.
                this.cacheService.put( keyCache, normalizes );
            }
            catch ( DaoException e )
            {
                AttributeServiceImpl.LOG.error( "Echec getListOfAttributeNormalizeForAttribute "
                    + attribute.getAttributeBiz(), e );
                throw new ServiceException( "Echec getListOfAttributeNormalizeForAttribute "
                    + attribute.getAttributeBiz(), e );
            }
        }
        Map<String, IAttributeNormalize> result = null;
        if ( normalizes != null )
        {
            // A new AttributeNormalize is built from each cached grouping and receives the loaded
            // values, and the map is rekeyed by attributeBiz. Two groupings with the same
            // attributeBiz keep only the one iterated last.
            result = new HashMap<String, IAttributeNormalize>();
            for ( IAttributeNormalize an : normalizes.values() )
            {
                result.put( an.getAttributeBiz(), new AttributeNormalize( an ) );
            }
            // The entry's value ids are computed before the emptiness check, so they are fetched
            // and cached even when no grouping exists to use them.
            List<Long> idsValueCeId = this.listOfAllValuesIdForCatalogEntry( catalogEntry );
            if ( !result.isEmpty() )
            {
                this.loadAttributesValuesForAttributeNormalizes( result, idsValueCeId, context );
            }
        }
        return result;
    }

    /**
     * Collects the distinct attribute value ids carried by the catalog entry and by the entries of
     * its direct child compositions, using one batch DAO call. The list is cached under
     * "listOfAllValuesIdForCatalogEntry ecId=" plus the entry's id, keyed only by that id. When no
     * association exists the result is null, and that null is what gets put.
     */
    @SuppressWarnings("unchecked")
    private List<Long> listOfAllValuesIdForCatalogEntry( ICatalogEntry catalogEntry )
        throws ServiceException
    {
        String keyCache = "listOfAllValuesIdForCatalogEntry ecId=" + catalogEntry.getCatalogEntryId();
        IElement<List<Long>> elt = this.cacheService.getElement( keyCache );
        List<Long> ids = null;
        List<Long> catalogEntriesIds = new ArrayList<Long>();
        catalogEntriesIds.add( catalogEntry.getCatalogEntryId() );
        try
        {
            if ( elt != null )
            {
                ids = elt.getObject();
            }
            else
            {
                // Only one level of child compositions is added; their own children are not
                // followed. Each composition must carry a catalog entry, since its id is read
                // directly.
                if ( catalogEntry.getChildCompositions() != null )
                {
                    for ( IComposition compo : catalogEntry.getChildCompositions() )
                    {
                        catalogEntriesIds.add( compo.getCatalogEntry().getCatalogEntryId() );
                    }
                }
                Map<Long, List<IAttributeAssociation>> attributesAssociations =
                    this.attributeDao.getAttributesAssociationsByCatalogEntriesId( catalogEntriesIds );
                // on regarde toutes les valeurs d'attributs de l'entrée
                if ( attributesAssociations != null && attributesAssociations.values() != null )
                {
                    for ( List<IAttributeAssociation> listass : attributesAssociations.values() )
                    {
                        if ( listass != null )
                        {
                            for ( IAttributeAssociation ass : listass )
                            {
                                if ( ids == null )
                                {
                                    ids = new ArrayList<Long>();
                                }
                                // contains keeps the list free of repeats across entries. Values
                                // 10 and 11 on the entry and 11 and 12 on a child give 10, 11 and
                                // 12 once each, in the order the map yields its lists.
                                if ( !ids.contains( ass.getAttributeValueId() ) )
                                    ids.add( ass.getAttributeValueId() );
                            }

                        }
                    }
                }
                this.cacheService.put( keyCache, ids );
            }
        }
        catch ( DaoException e )
        {
            AttributeServiceImpl.LOG.error( "Echec de la récupération des attributs d'association de l'entrée de catalogue "
                                                + catalogEntry.getCatalogEntryId(), e );
            throw new ServiceException(
                                        "Echec de la récupération des attributs d'association de l'entrée de catalogue "
                                            + catalogEntry.getCatalogEntryId(), e );
        }
        return ids;
    }

    /**
     * For each grouping, resolves its attribute value ids through the batch value cache, builds an
     * AttributeValueNormalize per value and attaches the children the entry carries. A value joins
     * the grouping only if loadChildOfAttributesValuesNormalized gave it a non-null child list, so
     * values with no child among the entry's values are dropped. The cast requires every map value
     * to be an AttributeNormalize, which holds for maps built by
     * getListOfAttributeNormalizeForAttribute.
     */
    private void
        loadAttributesValuesForAttributeNormalizes( Map<String, IAttributeNormalize> normalizes, List<Long> idsValueCeId,
                                                    IContext context )
            throws ServiceException
    {
        if ( normalizes != null )
        {
            for ( IAttributeNormalize attr : normalizes.values() )
            {
                AttributeNormalize an = (AttributeNormalize) attr;
                if ( an.getAttributeValuesId() != null )
                {
                    Map<Long, IAttributeValueCache> attributeValues =
                        this.getAttributeValueByAttributesValueId( an.getAttributeValuesId(), context );
                    if ( attributeValues != null )
                    {
                        for ( IAttributeValueCache avc : attributeValues.values() )
                        {
                            AttributeValueNormalize avn = new AttributeValueNormalize();
                            avn.setAttributeValueBiz( avc.getAttributeValueBiz() );
                            avn.setAttributeValueId( avc.getAttributeValueId() );
                            avn.setAttributeValueDescriptions( avc.getAttributeValueDescriptions() );
                            avn.setOrder( avc.getOrder() );
                            this.loadChildOfAttributesValuesNormalized( avn, idsValueCeId, context );
                            // The list is created on the first resolved value even if that value
                            // is then dropped, so a grouping can end with an empty list rather
                            // than null.
                            if ( an.getAttributeNormalizeValues() == null )
                            {
                                an.setAttributeNormalizeValues( new ArrayList<>() );
                            }
                            if ( avn.getChilds() != null )
                                an.getAttributeNormalizeValues().add( avn );
                        }
                    }
                }
            }
        }
    }

    /**
     * Concatenates the discriminating attributes of every node in the web schema, then of the biz
     * schema, then the entry's own attributes from its biz-key map, without removing repeats. The
     * biz schema is read only inside the web-schema check, so an entry without a web schema
     * contributes only its own attributes. Returns null when nothing applies. The list is created
     * at the first schema node, so it comes back empty if no node has discriminating attributes
     * and the entry has no biz-key map.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<IAttribute> getListOfCompleteAttributeOfCatalogEntry( ICatalogEntry catalogEntry )
    {
        List<IAttribute> attributes = null;
        if ( catalogEntry != null && catalogEntry.getSchemaWeb() != null )
        {
            if ( catalogEntry.getSchemaWeb().getSchemaNodes() != null )
            {
                for ( ISchemaNode node : catalogEntry.getSchemaWeb().getSchemaNodes() )
                {
                    if ( attributes == null )
                    {
                        attributes = new ArrayList<IAttribute>();
                    }
                    if ( node.getDiscriminatingAttributes() != null )
                    {
                        attributes.addAll( node.getDiscriminatingAttributes() );
                    }
                }
            }
            if ( catalogEntry.getSchemaBiz() != null && catalogEntry.getSchemaBiz().getSchemaNodes() != null )
            {
                for ( ISchemaNode node : catalogEntry.getSchemaBiz().getSchemaNodes() )
                {
                    if ( attributes == null )
                    {
                        attributes = new ArrayList<IAttribute>();
                    }
                    if ( node.getDiscriminatingAttributes() != null )
                    {
                        attributes.addAll( node.getDiscriminatingAttributes() );
                    }
                }
            }
        }
        if ( catalogEntry != null && catalogEntry.getAttributesMapBizKey() != null
            && catalogEntry.getAttributesMapBizKey().values() != null )
        {
            if ( attributes == null )
            {
                attributes = new ArrayList<IAttribute>();
            }
            attributes.addAll( catalogEntry.getAttributesMapBizKey().values() );
        }

        return attributes;
    }

    /**
     * Sets on avn those child values of its attribute value that also appear among the entry's
     * value ids. Child ids come from the DAO and are cached per parent value id: for value 30 the
     * key is "interface java.util.ListListOfAttributeValuesIdChildOfAttributeNormalize30". Their
     * data comes from the batch value lookup. With children [21, 22, 23] and entry values [22,
     * 40], childs becomes the single value 22.
     */
    @SuppressWarnings("unchecked")
    private void loadChildOfAttributesValuesNormalized( AttributeValueNormalize avn, List<Long> idsValueCeId,
                                                        IContext context )
        throws ServiceException
    {
        List<Long> valueIds = null;
        String keyCache = new StringBuilder().append( List.class )
            .append( "ListOfAttributeValuesIdChildOfAttributeNormalize" ).append( avn.getAttributeValueId() )
            .toString();
        try
        {
            IElement<List<Long>> elements = this.cacheService.getElement( keyCache );
            if ( elements != null )
            {
                valueIds = elements.getObject();
            }
            else
            {
                // The put runs only after the DAO call succeeds, so a failure leaves no entry; a
                // null id list is put as returned.
                valueIds =
                    this.attributeDao.getListOfAttributeValuesIdChildOfAttributeNormalize( avn.getAttributeValueId() );
                this.cacheService.put( keyCache, valueIds );
            }
            List<IAttributeValue> childs = null;
            // With no child id list, setChilds is not called and avn's childs is left untouched.
            if ( valueIds != null )
            {
                Map<Long, IAttributeValueCache> attributeValues =
                    this.getAttributeValueByAttributesValueId( valueIds, context );
                if ( attributeValues != null )
                {
                    for ( IAttributeValueCache avc : attributeValues.values() )
                    {
                        AttributeValue av = new AttributeValue();
                        av.setAttributeValueBiz( avc.getAttributeValueBiz() );
                        av.setAttributeValueId( avc.getAttributeValueId() );
                        av.setOrder( avc.getOrder() );
                        av.setAttributeValueDescriptions( avc.getAttributeValueDescriptions() );
                        // childs stays null until a matching child is found, so a value with no
                        // match gets setChilds(null) and the caller drops it. A null idsValueCeId
                        // matches nothing.
                        Boolean childIsContainsInCeIdValues =
                            idsValueCeId != null && idsValueCeId.contains( av.getAttributeValueId() );
                        if ( childs == null && childIsContainsInCeIdValues )
                            childs = new ArrayList<IAttributeValue>();
                        if ( childIsContainsInCeIdValues )
                            childs.add( av );
                    }
                }
                avn.setChilds( childs );
            }

        }
        catch ( DaoException e )
        {
            AttributeServiceImpl.LOG.error( "Echec getListOfAttributeValuesIdChildOfAttributeNormalize "
                + avn.getAttributeValueId(), e );
            throw new ServiceException( "Echec getListOfAttributeValuesIdChildOfAttributeNormalize "
                + avn.getAttributeValueId(), e );
        }
    }

}
