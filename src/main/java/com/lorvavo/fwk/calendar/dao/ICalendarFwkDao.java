package com.lorvavo.fwk.calendar.dao;

import com.lorvavo.fwk.calendar.entity.ICalendarFwk;
import com.lorvavo.fwk.common.exception.DaoException;

/**
 * Reads calendar rows by primary id; any data access failure reaches callers as DaoException.
 */
public interface ICalendarFwkDao {

    /**
     * Get table Calendar line
     * @param calendarId id of calendar entity
     * @return ICalendarFwk
     * @throws DaoException
     */
    ICalendarFwk getCalendar(Long calendarId) throws DaoException;

}
