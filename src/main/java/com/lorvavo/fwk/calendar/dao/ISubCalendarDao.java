package com.lorvavo.fwk.calendar.dao;

import com.lorvavo.fwk.calendar.entity.ISubCalendar;
import com.lorvavo.fwk.common.exception.DaoException;

import java.util.Calendar;

/**
 * Finds the single sub-calendar of a calendar whose period covers the given date.
 */
public interface ISubCalendarDao {

    /**
     * Get table subCalendar line which is available at the given date
     * @param date Date to be applied
     * @param calendarFwkId id of the calendar entity
     * @return ISubCalendar
     * @throws DaoException
     */
    ISubCalendar getSubCalendar(Calendar date, Long calendarFwkId) throws DaoException;

}
