/*
 * Holds one unavailable span of a calendar as plain fields that the setters store as given.
 */
package com.lorvavo.fwk.calendar.entity.impl;

import com.lorvavo.fwk.calendar.entity.ICalendarFwk;
import com.lorvavo.fwk.calendar.entity.IUnAvailable;

import java.util.Date;

/**
 * Indisponibilite d'un calendrier (selectUnAvailables), par exemple un jour ferie : le temps entre
 * le debut et la fin ne compte pas comme travaille.
 */
public class UnAvailable implements IUnAvailable {

    private static final long serialVersionUID = 1L;

    private Long id;
    /**
     * The bounds are stored without any check that the start comes before the end, and because
     * Date is mutable and not copied, the stored object is shared with the caller.
     */
    private Date startDateTime;
    private Date endDateTime;
    /**
     * The id and the calendar object are set separately, and neither setter updates the other, so
     * they may disagree or be null.
     */
    private Long calendarId;
    private String label;
    private ICalendarFwk calendar;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Date getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(Date startDateTime) {
        this.startDateTime = startDateTime;
    }

    @Override
    public Date getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(Date endDateTime) {
        this.endDateTime = endDateTime;
    }

    @Override
    public Long getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(Long calendarId) {
        this.calendarId = calendarId;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public ICalendarFwk getCalendar() {
        return calendar;
    }

    public void setCalendar(ICalendarFwk calendar) {
        this.calendar = calendar;
    }
}
