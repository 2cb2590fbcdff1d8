package com.lorvavo.fwk.calendar.service.business;

import com.lorvavo.fwk.calendar.entity.ISubCalendar;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.Calendar;

public interface ISubCalendarService {

    /**
     * Get a subCalendar line which define the calendar UnAvailable
     * @param calendar calendar to be applied
     * @param calendarFwkId calendarFwkId
     * @return ISubCalendar
     * @throws ServiceException
     */
    ISubCalendar getSubCalendar(Calendar calendar, Long calendarFwkId) throws ServiceException;

}
