package com.lorvavo.fwk.calendar.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * IUnAvailable interface
 */
public interface IUnAvailable extends Serializable {

    /**
     * Get id_UnAvailable
     *
     * @return Long
     *
     */
    Long getId();

    /**
     * Get startDate
     *
     * @return Date
     *
     */
    Date getStartDateTime();

    /**
     * Get endDate
     *
     * @return Date
     *
     */
    Date getEndDateTime();

    /**
     * Get idCalendar
     *
     * @return Long
     *
     */
    Long getCalendarId();
    
    /**
     * Get label
     * 
     * @return String
     *
     */
    String getLabel();
    
    /**
     * Get ICalendarFwk entity
     * 
     * @return ICalendarFwk
     *
     */
    ICalendarFwk getCalendar();

}
