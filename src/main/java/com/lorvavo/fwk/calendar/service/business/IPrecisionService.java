package com.lorvavo.fwk.calendar.service.business;

import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.Calendar;
import java.util.Date;

/**
 * Each method maps a date to a Calendar by a precision id from PrecisionEnum. An unknown id or a
 * null argument raises ServiceException.
 */
public interface IPrecisionService {

    /**
     * Round by Day precision chosen item list
     * @param precision precision list of items
     * @param startDate startDate
     * @return calendar
     * @throws ServiceException
     */
    Calendar precisionRoundByDay(Integer precision, Date startDate) throws ServiceException;

    /**
     * Round by half day
     * @param precision precision list of items
     * @param startDate startDate
     * @return calendar
     * @throws ServiceException
     */
    Calendar precisionRoundByHalfDay(Integer precision, Date startDate) throws ServiceException;

    /**
     * Round by Hour precision chosen item list
     * @param precision precision list of items
     * @param startDate startDate
     * @return calendar
     * @throws ServiceException
     */
    Calendar precisionRoundByHour(Integer precision, Date startDate) throws ServiceException;  
}
