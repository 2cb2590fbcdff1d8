/*
 * Looks up one subcalendar row for a calendar id and a moment through the selectSubCalendar
 * statement. It binds the moment as a java.util.Date and wraps Spring data access failures in
 * DaoException.
 */
package com.lorvavo.fwk.calendar.dao.impl;

import com.lorvavo.fwk.calendar.dao.ISubCalendarDao;
import com.lorvavo.fwk.calendar.entity.ISubCalendar;
import com.lorvavo.fwk.common.exception.DaoException;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * subCalendarDao instance
 */
public class SubCalendarDaoImpl extends SqlMapClientDaoSupport implements ISubCalendarDao {

    // LOGGER
    private static final Log log = LogFactory.getLog(SubCalendarDaoImpl.class);

    public SubCalendarDaoImpl() {
        super();
    }

    public ISubCalendar getSubCalendar(Calendar calendar, Long calendarFwkId) throws DaoException {
        Map<String,Object> params = new HashMap<String,Object>();
        // getTime drops the Calendar's time zone and keeps only the instant. A null calendar
        // throws NullPointerException here, before the try block.
        params.put("date", calendar.getTime());
        params.put("calendarFwkId", calendarFwkId);
        try {
            return (ISubCalendar) getSqlMapClientTemplate().queryForObject("selectSubCalendar", params);
        } catch (DataAccessException e) {
            log.error("dao exception : getSubCalendar", e);
            throw new DaoException(e);
        }
    }

}
