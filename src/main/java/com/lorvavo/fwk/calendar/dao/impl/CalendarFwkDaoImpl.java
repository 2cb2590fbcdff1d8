/*
 * Loads one calendar row by id through the Spring-managed iBatis SQL map, and converts any Spring
 * data access failure into the framework's DaoException.
 */
package com.lorvavo.fwk.calendar.dao.impl;

import com.lorvavo.fwk.calendar.dao.ICalendarFwkDao;
import com.lorvavo.fwk.calendar.entity.ICalendarFwk;
import com.lorvavo.fwk.common.exception.DaoException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class CalendarFwkDaoImpl extends SqlMapClientDaoSupport implements ICalendarFwkDao {

    // LOGGER
    private static final Log log = LogFactory.getLog(CalendarFwkDaoImpl.class);

    public CalendarFwkDaoImpl() {
        super();
    }

    public ICalendarFwk getCalendar(Long calendarId) throws DaoException {
        try {
            // The selectCalendarFwkById statement takes the id as its only parameter; iBatis
            // returns null when no row matches.
            return (ICalendarFwk) getSqlMapClientTemplate().queryForObject("selectCalendarFwkById", calendarId);
        } catch (DataAccessException e) {
            // The failure is logged here and rethrown with its cause kept, so callers only ever
            // see DaoException.
            log.error("DAO Error : getCalendar ", e);
            throw new DaoException("DaoException getCalendar", e);
        }
    }

}
