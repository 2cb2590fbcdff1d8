/*
 * Spring iBatis DAO for calendar descriptions; its interface declares no methods, so it adds
 * nothing beyond the inherited SQL map client support and a logger.
 */
package com.lorvavo.fwk.calendar.dao.impl;

import com.lorvavo.fwk.calendar.dao.ICalendarDescriptionDao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class CalendarDescriptionDaoImpl extends SqlMapClientDaoSupport implements ICalendarDescriptionDao {

    // LOGGER
    private static final Log log = LogFactory.getLog(CalendarDescriptionDaoImpl.class);

    public CalendarDescriptionDaoImpl() {
        super();
    }
}
