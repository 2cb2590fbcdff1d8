package com.lorvavo.fwk.calendar.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.calendar.entity.IUnAvailable;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.Calendar;
import java.util.List;

public interface IUnAvailableService {

    /**
     * Get unAvailable list
     * @param calendarFwkId calendar Id
     * @param startDate beginDate
     * @param endDate endDate
     * @return List<IUnAvailable>
     * @throws ServiceException
     */
    List<IUnAvailable> getUnAvailables(Long calendarFwkId, Calendar startDate, Calendar endDate) throws ServiceException;

    /**
     * Overload taking a single start date and a request context instead of an explicit end date.
     */
    List<IUnAvailable> getUnAvailables(Long calendarFwkId, Calendar startDate, IContext context) throws ServiceException;
}
