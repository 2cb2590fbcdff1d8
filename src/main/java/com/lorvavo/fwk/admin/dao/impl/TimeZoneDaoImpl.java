/*
 * Loads the time zone tied to a store through one named iBATIS statement. A missing row and a
 * logged data-access failure both yield null, so callers must handle null.
 */
package com.lorvavo.fwk.admin.dao.impl;

import com.lorvavo.fwk.admin.dao.ITimeZoneDao;
import com.lorvavo.fwk.admin.entity.impl.TimeZone;
import com.lorvavo.fwk.common.exception.DaoException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * timezone dao implementation
 * */
public class TimeZoneDaoImpl extends SqlMapClientDaoSupport implements ITimeZoneDao{

	/** LOG. */
	private static final Log LOG = LogFactory.getLog(TimeZoneDaoImpl.class);

	@Override
	public TimeZone getTimeZoneByStoreId(Long storeId) throws DaoException {
		TimeZone tz = null;
		try{
			// The statement's result map must build the concrete TimeZone class, because the
			// result is cast directly to it.
			tz = (TimeZone) getSqlMapClientTemplate().queryForObject("getTimeZoneByStoreId",storeId);
		}catch(DataAccessException e){
			LOG.error("ERROR getTimeZoneByStoreId"+ e);
		}
		return tz;
	}
}
