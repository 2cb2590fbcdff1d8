/*
 * Declares a single lookup of the TimeZone entity for a store id.
 */
package com.lorvavo.fwk.admin.service.business;

import com.lorvavo.fwk.admin.entity.impl.TimeZone;
import com.lorvavo.fwk.common.exception.ServiceException;

public interface ITimeZoneService {

	public TimeZone getTimeZoneByStore(Long storeId) throws ServiceException;
	
}
