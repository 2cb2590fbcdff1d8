/*
 * Keeps one worked time range of a sub-calendar as plain mutable fields, and each getter returns
 * whatever its setter last stored, with no check or conversion in between.
 */
package com.lorvavo.fwk.calendar.entity.impl;

import com.lorvavo.fwk.calendar.entity.ISchedule;
import com.lorvavo.fwk.calendar.entity.ISubCalendar;

/**
 * Plage horaire travaillee d'un jour de la semaine dans un sous-calendrier (selectScheduleBySubCalendarIdAndDayId).
 * Le jour suit la numerotation de Calendar.DAY_OF_WEEK (1 dimanche a 7 samedi), celle que
 * CalendarServiceImpl passe a la recherche.
 */
public class Schedule implements ISchedule {

    private static final long serialVersionUID = 1L;

    private Long id;
    /**
     * The day is kept as a boxed Integer, so it is null until set, and nothing here checks that it
     * lies in any range.
     */
    private Integer day;
    /**
     * The sub-calendar id and the sub-calendar object are separate fields: setting one does not
     * update the other, so they can disagree or one can stay null.
     */
    private Long subCalendarId;
    private ISubCalendar subCalendar;
    /**
     * The range is split into four independent Integer fields with no check that they form a valid
     * time or that the end follows the start. For example, 8:30 to 12:00 is stored as beginHour 8,
     * beginMinute 30, endHour 12, endMinute 0, and any of the four may be null.
     */
    private Integer beginHour;
    private Integer beginMinute;
    private Integer endHour;
    private Integer endMinute;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    @Override
    public Long getSubCalendarId() {
        return subCalendarId;
    }

    public void setSubCalendarId(Long subCalendarId) {
        this.subCalendarId = subCalendarId;
    }

    @Override
    public ISubCalendar getSubCalendar() {
        return subCalendar;
    }

    public void setSubCalendar(ISubCalendar subCalendar) {
        this.subCalendar = subCalendar;
    }

    @Override
    public Integer getBeginHour() {
        return beginHour;
    }

    public void setBeginHour(Integer beginHour) {
        this.beginHour = beginHour;
    }

    @Override
    public Integer getBeginMinute() {
        return beginMinute;
    }

    public void setBeginMinute(Integer beginMinute) {
        this.beginMinute = beginMinute;
    }

    @Override
    public Integer getEndHour() {
        return endHour;
    }

    public void setEndHour(Integer endHour) {
        this.endHour = endHour;
    }

    @Override
    public Integer getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(Integer endMinute) {
        this.endMinute = endMinute;
    }
}
