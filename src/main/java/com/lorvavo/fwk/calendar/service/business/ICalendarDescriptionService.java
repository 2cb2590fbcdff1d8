/*
 * Empty service contract for calendar descriptions; it declares no operations.
 */
package com.lorvavo.fwk.calendar.service.business;

public interface ICalendarDescriptionService {
}
