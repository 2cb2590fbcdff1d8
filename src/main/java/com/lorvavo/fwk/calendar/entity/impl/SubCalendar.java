/*
 * Holds one dated period of a calendar, with its bounds, label, owning calendar and schedule list,
 * as plain fields that the setters fill without any validation.
 */
package com.lorvavo.fwk.calendar.entity.impl;

import com.lorvavo.fwk.calendar.entity.ICalendarFwk;
import com.lorvavo.fwk.calendar.entity.ISchedule;
import com.lorvavo.fwk.calendar.entity.ISubCalendar;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Periode d'un calendrier (selectSubCalendar) : ses plages horaires s'appliquent du debut inclus a
 * la fin exclue.
 */
public class SubCalendar implements ISubCalendar, Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    /**
     * Start and end are stored as given, with no check that the start comes before the end. Date
     * is mutable and the setters keep the caller's reference, so later changes to that Date object
     * show through here.
     */
    private Date startDateTime;
    private Date endDateTime;
    private String label;
    /**
     * The calendar id and the calendar object are independent fields. Setting one leaves the other
     * unchanged, so a maintainer must keep them consistent by hand.
     */
    private Long calendarId;
    private ICalendarFwk calendarFwk;
    /**
     * The list reference is stored as passed. It is null until set, and getSchedules hands out the
     * same list, so changes a caller makes to it change this period's schedules.
     */
    private List<ISchedule> schedules;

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
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public Long getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(Long calendarId) {
        this.calendarId = calendarId;
    }

    @Override
    public ICalendarFwk getCalendarFwk() {
        return calendarFwk;
    }

    public void setCalendarFwk(ICalendarFwk calendarFwk) {
        this.calendarFwk = calendarFwk;
    }

    @Override
    public List<ISchedule> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<ISchedule> schedules) {
        this.schedules = schedules;
    }
}
