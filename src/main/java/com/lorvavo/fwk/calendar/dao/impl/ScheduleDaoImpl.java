/*
 * Fetches the schedule rows for one subcalendar and day by passing both ids in a named parameter
 * map to an iBatis query, and turns Spring data access failures into DaoException.
 */
package com.lorvavo.fwk.calendar.dao.impl;

import com.lorvavo.fwk.calendar.dao.IScheduleDao;
import com.lorvavo.fwk.calendar.entity.ISchedule;
import com.lorvavo.fwk.common.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class ScheduleDaoImpl extends SqlMapClientDaoSupport implements IScheduleDao {

     // LOGGER
     private static final Log log = LogFactory.getLog(ScheduleDaoImpl.class);

    public ScheduleDaoImpl() {
        super();
    }

    @SuppressWarnings("unchecked")
    public List<ISchedule> getSchedule(Long subCalendarId, Integer dayId) throws DaoException {
        // The map keys must match the property names used by the
        // selectScheduleBySubCalendarIdAndDayId statement in the SQL map.
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("subCalendarId", subCalendarId);
        params.put("dayId", dayId);
        try {
            // The raw list is returned as ISchedule without a check; its element type comes from
            // the statement's result mapping.
            return getSqlMapClientTemplate().queryForList("selectScheduleBySubCalendarIdAndDayId", params);
        } catch (DataAccessException e) {
            log.error("DAO Error : getSchedule ", e);
            throw new DaoException("DaoException getSchedule", e);
        }
    }

}
