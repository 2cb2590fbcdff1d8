/*
 * Returns the schedule rows of one subcalendar and day with read-through caching. A key built from
 * both ids is looked up first. A miss loads the list through the schedule DAO and stores it, and a
 * hit returns the cached list. The cache service and the DAO come through setters and must be set
 * before the first call.
 */
package com.lorvavo.fwk.calendar.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.calendar.dao.IScheduleDao;
import com.lorvavo.fwk.calendar.entity.ISchedule;
import com.lorvavo.fwk.calendar.service.business.IScheduleService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ScheduleServiceImpl implements IScheduleService {

    // LOGGER
    private static final Log log = LogFactory.getLog(ScheduleServiceImpl.class);

    protected IScheduleDao scheduleDao;
    protected ICacheService cacheService;

    public void setCacheService(ICacheService cacheService) {
        this.cacheService = cacheService;
    }

    public void setScheduleDao(IScheduleDao scheduleDao) {
        this.scheduleDao = scheduleDao;
    }

    @SuppressWarnings("unchecked")
    public List<ISchedule> getSchedule(Long subCalendarId, Integer dayId, IContext context) throws ServiceException {
        List<ISchedule> result = null;
        // Example key: "LIST:interface
        // com.lorvavo.fwk.calendar.entity.IScheduleSUBCALENDARID:5DAYID:2". The LIST: prefix keeps
        // list entries apart from single-entity keys built from the same class.
        String keyCache = new StringBuilder().append("LIST:").append(ISchedule.class).append("SUBCALENDARID:").append(subCalendarId).append("DAYID:")
                .append(dayId).toString();
        IElement element = cacheService.getElement(keyCache);

        if (element == null) {
            try {
                result = scheduleDao.getSchedule(subCalendarId, dayId);
            } catch (DaoException e) {
                log.error("scheduleDao.getSchedule error", e);
                throw new ServiceException(e);
            }
            // put runs only after the DAO returns. A failed load leaves no entry, so the next call
            // queries again.
            cacheService.put(keyCache, result);
        } else {
            // The cast is unchecked; it relies on only ISchedule lists being stored under keys of
            // this form.
            result = (List<ISchedule>) element.getObject();
        }
        return result;
    }

}
