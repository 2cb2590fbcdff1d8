package com.lorvavo.fwk.calendar.entity;

import java.util.Date;
import java.util.List;

/**
 * ISubCalendar interface
 */
public interface ISubCalendar {

    /**
     * Get IdSubCalendar
     * Unique identifier of the subCalendar
     * @return Long
     */
    Long getId();

    /**
     * Get startDate associated to the subCalendar
     * @return Date
     */
    Date getStartDateTime();

    /**
     * Get endDate associated to the subCalendar
     * @return Date
     */
    Date getEndDateTime();

    /**
     * Get the subCalendar label
     * @return String
     */
    String getLabel();

    /**
     * Get CalendarId of the parent calendar
     * @return Long
     */
    Long getCalendarId();
    
    /**
     * Get a calendar entity
     * @return ICalendarFwk
     */
    ICalendarFwk getCalendarFwk();
    
    /**
     * Get schedule list 
     * @return List<ISchedule>
     */
    List<ISchedule> getSchedules();
}
