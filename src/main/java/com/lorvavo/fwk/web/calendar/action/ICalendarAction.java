/*
 * Declares an empty calendar action contract with no methods to implement.
 */
package com.lorvavo.fwk.web.calendar.action;

public interface ICalendarAction {
}
