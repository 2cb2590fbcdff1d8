package com.lorvavo.fwk.catalog.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.catalog.entity.ITariff;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.List;
import java.util.Map;

/**
 * Service definition to manage {@link ITariff} fetching
 * 
 */
public interface ITariffService {

	/**
	 * Returns the tariff {@link IElement} of an element given its catalog entry id and its store id from the cache. The cache is
	 * fulfilled with persistence layer if no cache is available.
	 * 
	 * @param catalogEntryId
	 *            the identifier of the catalog element
	 * @param storeId
	 *            the identifier of the Store
	 * @param context
	 *            the context
	 * @return the tariff {@link IElement}
	 * @throws ServiceException
	 */
	IElement<List<ITariff>> getTariffsByCatalogEntryIdStoreIdDate(Long catalogEntryId, Long storeId, IContext context) throws ServiceException;

	/**
	 * Returns a map of {@link ITariff} of a list of elements given the catalog entry ids and the store id from the cache. The cache is
	 * fulfilled with persistence layer if no cache is available.
	 * 
	 * @param catalogEntriesId
	 *            the list of identifier of the catalog element
	 * @param storeId
	 *            the identifier of the Store
	 * @param context
	 *            the context
	 * @return the map of tariff associate by the catalog entry id
	 * @throws ServiceException
	 */
	Map<Long, IElement<List<ITariff>>> getTariffsByCatalogEntriesIdStoreIdDate(List<Long> catalogEntriesId, Long storeId, IContext context)
			throws ServiceException;

}
