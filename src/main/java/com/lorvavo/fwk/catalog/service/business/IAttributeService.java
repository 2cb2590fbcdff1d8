package com.lorvavo.fwk.catalog.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.catalog.entity.IAttribute;
import com.lorvavo.fwk.catalog.entity.IAttributeNormalize;
import com.lorvavo.fwk.catalog.entity.ICatalogEntry;
import com.lorvavo.fwk.catalog.entity.ISchema;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.List;
import java.util.Map;

/**
 * Service definition to manage {@link IAttribute} fetching
 * 
 */
public interface IAttributeService {

	/**
	 * Returns the {@link ISchema} by its id from the persistence layer
	 * 
	 * @param idSchema
	 *            the identifier of the schema
	 * @param context
	 *            the context
	 * @return the {@link ISchema}
	 */
	ISchema getSchemaBySchemaId(Long idSchema, IContext context) throws ServiceException;

	/**
	 * Returns the list of {@link IAttribute}s accessible for a catalog element from the cache or the persistence layer if no cache
	 * available.
	 * 
	 * @param catalogEntryId
	 *            the identifier of the catalog element
	 * @param context
	 *            the context
	 * @return the list of {@link IAttribute}
	 */
	Map<Long, IAttribute> getAttributesByCatalogEntryId(Long catalogEntryId, IContext context) throws ServiceException;

	/**
	 * Returns a map of the list of {@link IAttribute}s accessible for the list of catalog element from the cache or the persistence
	 * layer if no cache available.
	 * 
	 * @param catalogEntriesId
	 *            the list of identifiers of the catalog element
	 * @param context
	 *            the context
	 * @return the Map of the list of {@link IAttribute}
	 */
	Map<Long, Map<Long, IAttribute>> getAttributesByCatalogEntriesId(List<Long> catalogEntriesId, IContext context) throws ServiceException;

	/**
	 * Returns the {@link IAttributeNormalize}s for a catalog element and an {@link IAttribute}.
	 * 
	 * @param catalogEntry
	 *            the catalog entry
	 * @param attribute
	 *            the attribute
	 * @param context
	 *            the context
	 * @return the map of {@link IAttributeNormalize}
	 */
	Map<String, IAttributeNormalize> getListOfAttributeNormalizeForAttribute(ICatalogEntry catalogEntry, IAttribute attribute, IContext context) throws ServiceException;

	/**
	 * Returns the attributes of the given catalog entry as a list, while the id-based lookups
	 * return maps keyed by Long. This is the only method here that takes no IContext, so its
	 * result cannot vary with the caller's context.
	 */
	List<IAttribute> getListOfCompleteAttributeOfCatalogEntry(ICatalogEntry catalogEntry) throws ServiceException;

}
