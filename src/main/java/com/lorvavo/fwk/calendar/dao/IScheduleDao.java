package com.lorvavo.fwk.calendar.dao;

import com.lorvavo.fwk.calendar.entity.ISchedule;
import com.lorvavo.fwk.common.exception.DaoException;

import java.util.List;

/**
 * Lists the schedule rows of one sub-calendar for one day; several rows can match.
 */
public interface IScheduleDao {

    /**
     * Get table schedule lines
     * @param subCalendarId subCalendar Id
     * @param dayId day Id available in schedule
     * @return List<ISchedule>
     * @throws DaoException
     */
    List<ISchedule> getSchedule(Long subCalendarId, Integer dayId) throws DaoException;

}
