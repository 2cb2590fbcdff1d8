package com.lorvavo.fwk.catalog.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.catalog.entity.ICompositionCache;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.List;
import java.util.Map;

/**
 * Service definition to manage {@link IComposition} fetching
 * 
 */
public interface ICompositionService {

	/**
	 * Returns a list of parents IComposition of an element from the cache, the cache is fulfilled with persistence layer if no cache available.
	 * 
	 * @param catalogEntryId
	 *            the id of the catalog entry
	 * @param context
	 *            the context
	 * @return the list of IComposition
	 * @throws ServiceException
	 */
	List<ICompositionCache> getParentCompositionsByCatalogEntryId(Long catalogEntryId, IContext context) throws ServiceException;

	/**
	 * Returns a list of child IComposition of an element from the cache, the cache is fulfilled with persistence layer if no cache available.
	 * 
	 * @param catalogEntryId
	 *            the id of the catalog entry
	 * @param context
	 *            the context
	 * @return the list of IComposition
	 * @throws ServiceException
	 */
	List<ICompositionCache> getChildCompositionsByCatalogEntryId(Long catalogEntryId, IContext context) throws ServiceException;


	/**
	 * Returns the child IComposition of several elements.
	 * 
	 * @param catalogEntriesId
	 *            the list of id of the catalog entry
	 * @param context
	 *            the context
	 * @return the map of the lists of IComposition
	 * @throws ServiceException
	 */
	Map<Long, List<ICompositionCache>> getChildCompositionsByCatalogEntriesId(List<Long> catalogEntriesId, IContext context) throws ServiceException;

	/**
	 * Returns the parents IComposition of several elements from the cache, the cache is fulfilled with persistence layer if no cache available.
	 * 
	 * @param catalogEntriesId
	 *            the list of id of the catalog entry
	 * @param context
	 *            the context
	 * @return the map of the lists of IComposition
	 * @throws ServiceException
	 */
	Map<Long, List<ICompositionCache>> getParentCompositionsByCatalogEntriesId(List<Long> catalogEntriesId, IContext context) throws ServiceException;

}
