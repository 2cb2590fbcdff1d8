/*
 * Declares a single lookup returning the selling cache entries of one catalog entry, failing with
 * ServiceException.
 */
package com.lorvavo.fwk.catalog.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.catalog.entity.ISellingCache;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.List;

public interface ISellingService {

	List<ISellingCache> getSellingsByCatalogEntryId(Long catalogEntryId, IContext context) throws ServiceException;

}
