package com.lorvavo.fwk.calendar.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.calendar.entity.ISchedule;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.List;

/**
 * Results are cached by subCalendarId and dayId, so later table changes are not seen while an
 * entry stays in the cache.
 */
public interface IScheduleService {

    /**
     * Get a schedule list
     * @param subCalendarId subCalendar Id
     * @param dayId day Id available in schedule
     * @param context  request context
     * @return List<ISchedule>
     * @throws ServiceException
     */
    List<ISchedule> getSchedule(Long subCalendarId, Integer dayId, IContext context) throws ServiceException;
}
