package com.lorvavo.fwk.calendar.entity;

import java.io.Serializable;

/**
 * ISchedule interface
 */
public interface ISchedule extends Serializable {

    /**
     * Get id identifier of schedule
     *
     * @return Long
     *
     */
    Long getId();

    /**
     * Get day number in week
     *
     * @return Integer
     *
     */
    Integer getDay();
    
    /**
     * Get idSubCalendar
     *
     * @return Long
     *
     */
    Long getSubCalendarId();

    /**
     * Get ISubCalendar entity which contains this schedule
     * @return ISubCalendar
     */
    ISubCalendar getSubCalendar();

    /**
     * Get beginHour associated in day schedule
     * @return Integer
     */
    Integer getBeginHour();

    /**
     * Get beginMinute associated in Day schedule
     * @return Integer
     */
    Integer getBeginMinute();

    /**
     * Get endHour associated in day schedule
     * @return Integer
     */
    Integer getEndHour();

    /**
     * Get endMinute associated in Day schedule
     * @return Integer
     */
    Integer getEndMinute();
}
