/*
 * Passes a subcalendar lookup by moment and calendar id straight to the DAO, and converts
 * DaoException into ServiceException. The DAO must be injected through its setter before the first
 * call.
 */
package com.lorvavo.fwk.calendar.service.business.impl;

import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.calendar.dao.ISubCalendarDao;
import com.lorvavo.fwk.calendar.entity.ISubCalendar;
import com.lorvavo.fwk.calendar.service.business.ISubCalendarService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SubCalendarServiceImpl implements ISubCalendarService {

    // LOGGER
    private static final Log log = LogFactory.getLog(SubCalendarServiceImpl.class);

    protected ISubCalendarDao subCalendarDao;
    protected ICacheService cacheService;

    public void setCacheService(ICacheService cacheService) {
        this.cacheService = cacheService;
    }

    public void setSubCalendarDao(ISubCalendarDao subCalendarDao) {
        this.subCalendarDao = subCalendarDao;
    }

    public ISubCalendar getSubCalendar(Calendar calendar, Long calendarFwkId) throws ServiceException {
        try {
            // Each call reaches the DAO, so every lookup runs a query; the calendar and id are
            // passed on unchanged.
            return this.subCalendarDao.getSubCalendar(calendar, calendarFwkId);
        } catch (DaoException e) {
            log.error("subCalendarDao.getSubCalendarByDayMonthYear" + e);
            // The DaoException becomes the cause, which keeps the original data access failure in
            // the exception chain.
            throw new ServiceException(e);
        }
    }

}
