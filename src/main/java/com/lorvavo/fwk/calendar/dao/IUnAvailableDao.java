package com.lorvavo.fwk.calendar.dao;

import com.lorvavo.fwk.calendar.entity.IUnAvailable;
import com.lorvavo.fwk.common.exception.DaoException;

import java.util.Calendar;
import java.util.List;

/**
 * Lists the unavailability rows of one calendar between two dates; how the bounds are compared is
 * up to the mapped query.
 */
public interface IUnAvailableDao {

    /**
     * Get table unAvailable lines in a period
     * @param calendarFwkId calendar Id
     * @param startDate beginDate
     * @param endDate endDate
     * @return List<IUnAvailable>
     * @throws DaoException
     */
    List<IUnAvailable> getUnAvailables(Long calendarFwkId, Calendar startDate, Calendar endDate) throws DaoException;

}
