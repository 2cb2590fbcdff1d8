package com.lorvavo.fwk.calendar.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.calendar.entity.ICalendarFwk;
import com.lorvavo.fwk.common.exception.ServiceException;

/**
 * CalendarFwkServiceImpl caches results by calendar id, so repeated calls return the cached object
 * instead of reading the table again.
 */
public interface ICalendarFwkService {
    /**
     * Get a Calendar line which define Calendar operation.
     * @param calendarId primary id in database table
     * @param context application context
     * @return ICalendarFwk
     * @throws ServiceException
     */
    ICalendarFwk getCalendar(Long calendarId, IContext context) throws ServiceException;    
}
