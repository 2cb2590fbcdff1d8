/*
 * Read-only accessors for a calendar description: its text, its LangueId, and the owning
 * calendar's id and entity.
 */
package com.lorvavo.fwk.calendar.entity;

/**
 * ICalendarDescription interface
 */
public interface ICalendarDescription {

    Long getId();
    Long getLangueId();
    String getText();
    Long getCalendarFwkId();
    
    /**
     * Get calendar entity
     */
    ICalendarFwk getCalendarFwk();
}
