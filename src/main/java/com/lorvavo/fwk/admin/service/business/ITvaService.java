/*
 * Declares TVA lookups for a store: all its ITva entries in a String-keyed map, or one entry by
 * TVA value id.
 */
package com.lorvavo.fwk.admin.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.entity.ITva;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.Map;

public interface ITvaService {

	public Map<String, ITva> getListOfTvaByStore(Long storeId, IContext context) throws ServiceException;

	public ITva getTvaByTvaValueIdAndStore(Long tvaValueId, Long storeId) throws ServiceException;

}
