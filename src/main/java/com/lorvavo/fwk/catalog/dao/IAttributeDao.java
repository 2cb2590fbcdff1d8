package com.lorvavo.fwk.catalog.dao;

import com.lorvavo.fwk.catalog.entity.IAttribute;
import com.lorvavo.fwk.catalog.entity.IAttributeAssociation;
import com.lorvavo.fwk.catalog.entity.IAttributeCache;
import com.lorvavo.fwk.catalog.entity.IAttributeNormalize;
import com.lorvavo.fwk.catalog.entity.IAttributeValueCache;
import com.lorvavo.fwk.catalog.entity.ISchema;
import com.lorvavo.fwk.common.exception.DaoException;

import java.util.List;
import java.util.Map;

/**
 * Data access for attributes, their values, normalized values and schemas. Every method declares
 * the checked DaoException, so callers must handle or rethrow it. Most single-id lookups have a
 * batch form that takes a List of Long and returns a Map keyed by Long. Callers should look
 * results up by key rather than rely on list order. Normalized values come back keyed by String.
 * The interface does not say what an empty list, a null or a duplicate id yields.
 */
public interface IAttributeDao { 
   
	
    /**
     * List of the normalized attribute values for an attribute.
     * 
     * @param attribute
     * @return normalized values of the attribute.
     * @throws DaoException if an error occured.
     */
    public Map<String, IAttributeNormalize> getListOfAttributeNormalizeForAttribute(IAttribute attribute) throws DaoException;

    /**
     * List attribute value's id's children of an attribute's value.
     * 
     * @param attributeValueId
     * @return attributes values
     * @throws DaoException if an error occured.
     */
    public List<Long> getListOfAttributeValuesIdChildOfAttributeNormalize(Long attributeValueId) throws DaoException;
    
    /**
     * Retrieve the schema given an id
     * 
     * @param schemaId
     * @return The schema
     * @throws DaoException
     */
    public ISchema getSchemaBySchemaId(Long schemaId) throws DaoException;

    /**
     * Retreive the attribute given an id
     * 
     * @param attributeId
     * @throws DaoException
     */
    public IAttributeCache getAttributeByAttributeId(Long attributeId) throws DaoException;

    /**
     * Retreive the attributes given ids
     * 
     * @param attributesId
     * @throws DaoException
     */
    public Map<Long, IAttributeCache> getAttributeByAttributesId(List<Long> attributesId) throws DaoException;
    
    /**
     * Retreive all the attributes link to a catalogEntryId
     * 
     * @param catalogEntryId
     * @throws DaoException
     */
    public List<IAttributeAssociation> getAttributesAssociationsByCatalogEntryId(Long catalogEntryId) throws DaoException;

    /**
     * Retreive all the attributes link to a list of catalogEntryId
     * 
     * @param catalogEntriesId
     * @throws DaoException
     */
    public Map<Long, List<IAttributeAssociation>> getAttributesAssociationsByCatalogEntriesId(List<Long> catalogEntriesId)
                    throws DaoException;

    /**
     * Retreive the attributeValue given an id
     * 
     * @param attributeValueId
     * @throws DaoException
     */
    public IAttributeValueCache getAttributeValueByAttributeValueId(Long attributeValueId) throws DaoException;

    /**
     * Retreive the attributeValue given ids
     * 
     * @param attributesValueId
     * @throws DaoException
     */
    public Map<Long, IAttributeValueCache> getAttributeValueByAttributesValueId(List<Long> attributesValueId) throws DaoException;
    
}
