/*
 * Declares the contract for computing an estimated date for a calendar and business id from a
 * reference date.
 */
package com.lorvavo.fwk.calendar.service.orchestration;

import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.Calendar;
import java.util.Date;

public interface ICalendarService {
	
	/**
	 * Return the estimated date
	 */
	public Calendar getEstimatedDate(Long calendarFwkId, Integer businessId, Date referenceDate) throws ServiceException;

}
