package com.lorvavo.fwk.calendar.entity;

import java.io.Serializable;
import java.util.List;

/**
 * ICalendarFwk interface
 */
public interface ICalendarFwk extends Serializable {

    /**
     * Get id_calendar
     * Unique identifier of calendar
     *
     * @return Long
     *
     */
    Long getId();

    /**
     * Get label
     * Calendar name
     *
     * @return String
     *
     */
    String getLabel();

    /**
     * Get id_biz
     * Business identifier
     *
     * @return String
     *
     */
    String getIdBiz();
    
    /**
     * Get precision
     * See PrecisionEnum
     * @return Integer
     */
    Integer getPrecision();

    /**
     * Unit stored with the calendar next to getPrecision. PrecisionServiceImpl receives precision
     * as an argument and never reads this value.
     */
    Integer getUnit();

    /**
     * Get IUnAvailable list
     * @return List<IUnAvailable>
     */
    List<IUnAvailable> getUnAvailables();
    
    /**
     * Get ISubCalendar list
     * @return List<ISubCalendar>
     */
    List<ISubCalendar> getSubCalendars();
}
