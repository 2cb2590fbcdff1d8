/*
 * Rounds a date to day, half-day or hour precision by matching a precision id against three
 * PrecisionEnum ids, and returns a new GregorianCalendar in the default time zone. Each method
 * rejects a null argument, or an id that matches none of the three, with ServiceException. Results
 * start from a calendar built with zero time fields. So in every branch except datetime, any field
 * not copied from the input stays at midnight, with zero seconds and milliseconds.
 */
package com.lorvavo.fwk.calendar.service.business.impl;

import com.ibatis.common.logging.Log;
import com.ibatis.common.logging.LogFactory;
import com.lorvavo.fwk.calendar.enumeration.ParamsEnum;
import com.lorvavo.fwk.calendar.enumeration.PrecisionEnum;
import com.lorvavo.fwk.calendar.service.business.IPrecisionService;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class PrecisionServiceImpl implements IPrecisionService {

    // LOGGER
    private static final Log log = LogFactory.getLog(PrecisionServiceImpl.class);

    public Calendar precisionRoundByDay(Integer precision, Date startDate) throws ServiceException {
        if ((null == precision) || (null == startDate)) {
            log.error("precisionRoundByDay : null argument");
            throw new ServiceException("precisionRoundByday : null argument");
        }

        // Year, month and day are overwritten below. Only the zero hour, minute, second and
        // millisecond from this constructor survive into the result.
        Calendar result = new GregorianCalendar(0, 0, 0);
        Calendar tmp = new GregorianCalendar();
        tmp.setTime(startDate);

        // rule 1
        if (precision.equals(PrecisionEnum.DATETRUNCATE.getId())) {
            // Truncate, like datetime below, gives midnight of startDate's day; for example, 14:30
            // becomes 00:00 of the same day.
            result.set(Calendar.YEAR, tmp.get(Calendar.YEAR));
            result.set(Calendar.MONTH, tmp.get(Calendar.MONTH));
            result.set(Calendar.DAY_OF_MONTH, tmp.get(Calendar.DAY_OF_MONTH));
            // rule 2
        } else if (precision.equals(PrecisionEnum.DATETIME.getId())) {
            result.set(Calendar.YEAR, tmp.get(Calendar.YEAR));
            result.set(Calendar.MONTH, tmp.get(Calendar.MONTH));
            result.set(Calendar.DAY_OF_MONTH, tmp.get(Calendar.DAY_OF_MONTH));
            // rule3
        } else if (precision.equals(PrecisionEnum.DATEFLOOR.getId())) {
            result.set(Calendar.YEAR, tmp.get(Calendar.YEAR));
            result.set(Calendar.MONTH, tmp.get(Calendar.MONTH));
            result.set(Calendar.DAY_OF_MONTH, tmp.get(Calendar.DAY_OF_MONTH));
            
            // Now get the analyzed precision info
            if (((tmp.get(Calendar.HOUR_OF_DAY) * 60) + tmp.get(Calendar.MINUTE)) > ParamsEnum.DATEFLOORDAYTIMELIMIT.getId()) {
                // Runs when the minutes since midnight exceed DATEFLOORDAYTIMELIMIT's id; for
                // example, 14:30 gives 14*60+30 = 870. add carries into the next month or year
                // when needed.
                result.add(Calendar.DAY_OF_MONTH, 1);
            }
            // rule failure
        } else {
            log.error("precisionRound : unknown precision");
            // Thrown without a message when precision matches none of the three ids.
            throw new ServiceException();
        }

        return result;
    }

    public Calendar precisionRoundByHalfDay(Integer precision, Date startDate) throws ServiceException {
        if ((null == precision) || (null == startDate)) {
            log.error("precisionRoundByHalfDay : null argument");
            throw new ServiceException("precisionRoundByDay : null argument");
        }
        // With floor precision, this calendar is later set to the day before startDate at
        // midnight. Day 0 is resolved leniently, so the first of a month becomes the last day of
        // the previous month.
        Calendar result = new GregorianCalendar(0, 0, 0);
        Calendar tmp = new GregorianCalendar();
        tmp.setTime(startDate);

        // rule 1
        if (precision.equals(PrecisionEnum.DATETRUNCATE.getId())) {
            result.set(Calendar.YEAR, tmp.get(Calendar.YEAR));
            result.set(Calendar.MONTH, tmp.get(Calendar.MONTH));
            result.set(Calendar.DAY_OF_MONTH, tmp.get(Calendar.DAY_OF_MONTH));
            
            // Now get the analyzed precision info
            if ((tmp.get(Calendar.MINUTE) + (tmp.get(Calendar.HOUR_OF_DAY) * 60)) >= ParamsEnum.SECONDHALFDAYTIMEBEGIN.getValue()) {
                // Reached when the time of day in minutes is at or after SECONDHALFDAYTIMEBEGIN's
                // value. That value is split into hour and minute; for example, 810 gives hour
                // 810/60 = 13 and minute 810%60 = 30.
                result.set(Calendar.MINUTE, ParamsEnum.SECONDHALFDAYTIMEBEGIN.getValue() % 60);
                result.set(Calendar.HOUR_OF_DAY, ParamsEnum.SECONDHALFDAYTIMEBEGIN.getValue() / 60);
            } else {
                // Before the second half-day start, the result takes the first half-day start on
                // the same day, split the same way.
                result.set(Calendar.MINUTE, ParamsEnum.FIRSTHALFDAYTIMEBEGIN.getValue() % 60);
                result.set(Calendar.HOUR_OF_DAY, ParamsEnum.FIRSTHALFDAYTIMEBEGIN.getValue() / 60);
            }

            // rule 2
        } else if (precision.equals(PrecisionEnum.DATETIME.getId())) {
            // Datetime keeps the exact instant of startDate, including the time of day.
            result.setTime(startDate);

            // rule3
        } else if (precision.equals(PrecisionEnum.DATEFLOOR.getId())) {
            
            // Now get the analyzed precision info
            result.set(tmp.get(Calendar.YEAR), tmp.get(Calendar.MONTH), tmp.get(Calendar.DAY_OF_MONTH) - 1);

            // rule failure
        } else {
            log.error("precisionRound : unknown precision");
            throw new ServiceException();
        }

        return result;
    }

    public Calendar precisionRoundByHour(Integer precision, Date startDate) throws ServiceException {
        if ((null == precision) || (null == startDate)) {
            log.error("precisionRoundByHour : null argument");
            throw new ServiceException("precisionRoundByHour : null argument");
        }
        // In the truncate and floor branches, seconds and milliseconds stay zero from this
        // constructor; the datetime branch overwrites every field.
        Calendar result = new GregorianCalendar(0, 0, 0);
        Calendar tmp = new GregorianCalendar();
        tmp.setTime(startDate);

        // rule 1
        if (precision.equals(PrecisionEnum.DATETRUNCATE.getId())) {
            result.set(Calendar.YEAR, tmp.get(Calendar.YEAR));
            result.set(Calendar.MONTH, tmp.get(Calendar.MONTH));
            result.set(Calendar.DAY_OF_MONTH, tmp.get(Calendar.DAY_OF_MONTH));
            result.set(Calendar.HOUR_OF_DAY, tmp.get(Calendar.HOUR_OF_DAY));
            // Truncate keeps the hour and drops the minutes, so 10:59 becomes 10:00.
            result.set(Calendar.MINUTE, 0);

            // rule 2
        } else if (precision.equals(PrecisionEnum.DATETIME.getId())) {
            result.setTime(startDate);

            // rule3
        } else if (precision.equals(PrecisionEnum.DATEFLOOR.getId())) {
            result.set(Calendar.YEAR, tmp.get(Calendar.YEAR));
            result.set(Calendar.MONTH, tmp.get(Calendar.MONTH));
            result.set(Calendar.DAY_OF_MONTH, tmp.get(Calendar.DAY_OF_MONTH));
            result.set(Calendar.HOUR_OF_DAY, tmp.get(Calendar.HOUR_OF_DAY));
            result.set(Calendar.MINUTE, 0);

            // Now get the analyzed precision info
            if (tmp.get(Calendar.MINUTE) > 30) {
                // Only minutes above 30 round up, so 10:30 stays 10:00 and 10:31 becomes 11:00. At
                // 23:45, add moves the result to 00:00 of the next day.
                result.add(Calendar.HOUR_OF_DAY, 1);
            }

            // rule failure
        } else {
            log.error("precisionRound : unknown precision");
            throw new ServiceException();
        }

        return result;
    }

}
