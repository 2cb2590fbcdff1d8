/*
 * Returns a calendar by id with read-through caching. It builds a cache key from the interface and
 * the id and returns the cached object on a hit. On a miss it loads the calendar through the
 * calendar DAO and stores it under that key. Both collaborators arrive through setters and must be
 * set before getCalendar runs, since it dereferences both.
 */
package com.lorvavo.fwk.calendar.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.calendar.dao.ICalendarFwkDao;
import com.lorvavo.fwk.calendar.entity.ICalendarFwk;
import com.lorvavo.fwk.calendar.service.business.ICalendarFwkService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CalendarFwkServiceImpl implements ICalendarFwkService {

    // LOGGER
    private static final Log LOG = LogFactory.getLog(CalendarFwkServiceImpl.class);
	
	protected ICalendarFwkDao calendarFwkDao;
	protected ICacheService cacheService;
	
	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}

    public void setCalendarFwkDao(ICalendarFwkDao calendarFwkDao) {
        this.calendarFwkDao = calendarFwkDao;
    }

    public ICalendarFwk getCalendar(Long calendarId, IContext context) throws ServiceException {
        ICalendarFwk calendarFwk = null;
        // The key is the interface's toString followed by the id, e.g. "interface
        // com.lorvavo.fwk.calendar.entity.ICalendarFwkCALENDARID:42". A null id ends the key with
        // "null".
        String keyCache = new StringBuilder().append(ICalendarFwk.class).append("CALENDARID:").append(calendarId).toString();
        // Only a null element counts as a miss. A cached element whose object is null still counts
        // as a hit, and getCalendar then returns null without querying.
        IElement element = this.cacheService.getElement(keyCache);
        if (null == element) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("getCalendar : not in cache");
            }
            try {
                calendarFwk = this.calendarFwkDao.getCalendar(calendarId);
            } catch (DaoException e) {
                LOG.error("candarFwkDao.getCalendar", e);
                throw new ServiceException(e);
            }
            // put is called even with a null result. Nothing is cached when the DAO throws,
            // because the ServiceException leaves the method first.
            this.cacheService.put(keyCache, calendarFwk);
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("getCalendar : cache success");
            }
            calendarFwk = (ICalendarFwk) element.getObject();
        }
        return calendarFwk;
    }
}
