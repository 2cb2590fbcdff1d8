/*
 * Lists the unavailability rows for one calendar and a start and end moment through the
 * selectUnAvailables statement, and converts Spring data access failures into DaoException.
 */
package com.lorvavo.fwk.calendar.dao.impl;

import com.lorvavo.fwk.calendar.dao.IUnAvailableDao;
import com.lorvavo.fwk.calendar.entity.IUnAvailable;
import com.lorvavo.fwk.common.exception.DaoException;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class UnAvailableDaoImpl extends SqlMapClientDaoSupport implements IUnAvailableDao {

     // LOGGER
     private static final Log log = LogFactory.getLog(UnAvailableDaoImpl.class);

    public UnAvailableDaoImpl() {
        super();
    }

    @SuppressWarnings("unchecked")
    public List<IUnAvailable> getUnAvailables(Long calendarFwkId, Calendar startDate, Calendar endDate) throws DaoException {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("calendarFwkId", calendarFwkId);
        // Both bounds become java.sql.Timestamp values built from epoch milliseconds, so the full
        // time of day reaches the query down to the millisecond. A null bound throws
        // NullPointerException before the query runs.
        params.put("startDate", new Timestamp(startDate.getTimeInMillis()));
        params.put("endDate", new Timestamp(endDate.getTimeInMillis()));
        try {
            // The map keys calendarFwkId, startDate and endDate must match the parameter names in
            // the SQL map statement.
            return getSqlMapClientTemplate().queryForList("selectUnAvailables", params);
        } catch (DataAccessException e) {
            log.error("dao exception : getUnAvailable", e);
            throw new DaoException(e);
        }
    }

}
