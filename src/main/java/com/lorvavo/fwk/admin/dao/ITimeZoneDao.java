package com.lorvavo.fwk.admin.dao;

import com.lorvavo.fwk.admin.entity.impl.TimeZone;
import com.lorvavo.fwk.common.exception.DaoException;

/**
 * to get caracteristics of timezone according a store id
 * */
public interface ITimeZoneDao {
	/**
	 * to load the timezone associated to the store
	 * @param storeId
	 * @return the timezone
	 * @throws DaoException
	 */
	TimeZone getTimeZoneByStoreId(Long storeId) throws DaoException;
}
