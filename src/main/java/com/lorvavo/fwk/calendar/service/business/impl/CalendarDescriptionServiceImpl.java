/*
 * Service that holds a calendar description DAO and a cache service, both injected through
 * setters. It implements an interface with no methods, so it defines no operations.
 */
package com.lorvavo.fwk.calendar.service.business.impl;

import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.calendar.dao.ICalendarDescriptionDao;
import com.lorvavo.fwk.calendar.service.business.ICalendarDescriptionService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CalendarDescriptionServiceImpl implements ICalendarDescriptionService {

    // LOGGER
    private static final Log LOG = LogFactory.getLog(CalendarDescriptionServiceImpl.class);

    /**
     * Set through setCalendarDescriptionDao; it is protected so subclasses can reach it.
     */
    protected ICalendarDescriptionDao calendarDescriptionDao;
	protected ICacheService cacheService;

	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}

    public void setCalendarDescriptionDao(ICalendarDescriptionDao calendarDescriptionDao) {
        this.calendarDescriptionDao = calendarDescriptionDao;
    }

}
