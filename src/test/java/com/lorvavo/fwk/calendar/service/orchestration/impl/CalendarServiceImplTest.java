package com.lorvavo.fwk.calendar.service.orchestration.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;
import java.util.GregorianCalendar;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.lorvavo.fwk.calendar.service.orchestration.ICalendarService;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.web.AbstractShopWebTest;

/**
 * Estimated delivery dates. Calendar 1 (db/003_calendar): delays in days, week days 8:00-12:00 and
 * 13:30-17:30 (8 hours, a whole day), Saturday 9:00-12:00 (too short for a day), 25 December 2026 off; an
 * order after noon counts from the next day.
 */
public class CalendarServiceImplTest extends AbstractShopWebTest {

    @Autowired
    private ICalendarService calendarService;

    @Autowired
    private DataSource dataSource;

    @Test
    public void daysSkipHolidaysAndWeekEnds() throws Exception {
        // Thursday 24 counts, Friday 25 is off, the Saturday morning and the Sunday make no day: Monday 28
        assertEquals(day(2026, 12, 28), calendarService.getEstimatedDate(1L, 2, at(2026, 12, 24, 10, 0)).getTime());
        // a week day plus two
        assertEquals(day(2026, 12, 16), calendarService.getEstimatedDate(1L, 3, at(2026, 12, 14, 9, 0)).getTime());
    }

    @Test
    public void anOrderAfterNoonStartsTheNextDay() throws Exception {
        assertEquals(day(2026, 12, 17), calendarService.getEstimatedDate(1L, 3, at(2026, 12, 14, 15, 0)).getTime());
        // from Friday 25, off: Monday 28 and Tuesday 29
        assertEquals(day(2026, 12, 29), calendarService.getEstimatedDate(1L, 2, at(2026, 12, 24, 14, 0)).getTime());
    }

    @Test
    public void delaysInHoursCountWorkingHours() throws Exception {
        // own calendar 9101: delays in hours, dates kept as computed, Monday 8:00-12:00 and 13:30-17:30
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        jdbc.update("MERGE INTO cal_calendar (calendar_id, label, id_biz, precision_id, unit_id) VALUES (9101, 'Hours', 'TEST_HOURS', 2, 3)");
        jdbc.update("MERGE INTO cal_sub_calendar (sub_calendar_id, calendar_id, label, start_date_time, end_date_time)"
                + " VALUES (9101, 9101, 'Test', TIMESTAMP '2020-01-01 00:00:00', TIMESTAMP '2100-01-01 00:00:00')");
        jdbc.update("MERGE INTO cal_schedule (schedule_id, sub_calendar_id, day_id, begin_hour, begin_minute, end_hour, end_minute)"
                + " VALUES (9101, 9101, 2, 8, 0, 12, 0)");
        jdbc.update("MERGE INTO cal_schedule (schedule_id, sub_calendar_id, day_id, begin_hour, begin_minute, end_hour, end_minute)"
                + " VALUES (9102, 9101, 2, 13, 30, 17, 30)");
        // Monday 4 January 2027: 3 hours from the start of the day end at 11:00, 6 hours at 15:30
        assertEquals(at(2027, 1, 4, 11, 0), calendarService.getEstimatedDate(9101L, 3, at(2027, 1, 4, 8, 0)).getTime());
        assertEquals(at(2027, 1, 4, 15, 30), calendarService.getEstimatedDate(9101L, 6, at(2027, 1, 4, 8, 0)).getTime());
        // 10 hours: the next Monday
        assertEquals(at(2027, 1, 11, 10, 0), calendarService.getEstimatedDate(9101L, 10, at(2027, 1, 4, 8, 0)).getTime());
        // from 10:00, 3 hours: 2 before noon and 1 from 13:30
        assertEquals(at(2027, 1, 4, 14, 30), calendarService.getEstimatedDate(9101L, 3, at(2027, 1, 4, 10, 0)).getTime());
    }

    @Test
    public void anUnknownCalendarGivesNoDate() throws Exception {
        assertNull(calendarService.getEstimatedDate(9999L, 2, new Date()));
        try {
            calendarService.getEstimatedDate(1L, null, new Date());
            throw new AssertionError("a null delay is refused");
        } catch (ServiceException e) {
            assertEquals("getEstimatedDate : null argument", e.getMessage());
        }
    }

    @Test
    public void hoursRoundedToTheNearestHourStayOnTheirDay() throws Exception {
        // own calendar 9102: delays in hours rounded to the nearest hour (precision 3), Monday 8:00-12:00
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        jdbc.update("MERGE INTO cal_calendar (calendar_id, label, id_biz, precision_id, unit_id) VALUES (9102, 'Rounded hours', 'TEST_ROUNDED_HOURS', 3, 3)");
        jdbc.update("MERGE INTO cal_sub_calendar (sub_calendar_id, calendar_id, label, start_date_time, end_date_time)"
                + " VALUES (9102, 9102, 'Test', TIMESTAMP '2020-01-01 00:00:00', TIMESTAMP '2100-01-01 00:00:00')");
        jdbc.update("MERGE INTO cal_schedule (schedule_id, sub_calendar_id, day_id, begin_hour, begin_minute, end_hour, end_minute)"
                + " VALUES (9103, 9102, 2, 8, 0, 12, 0)");
        assertEquals(at(2027, 1, 4, 10, 0), calendarService.getEstimatedDate(9102L, 2, at(2027, 1, 4, 8, 0)).getTime());
    }

    private static Date at(int year, int month, int day, int hour, int minute) {
        return new GregorianCalendar(year, month - 1, day, hour, minute).getTime();
    }

    private static Date day(int year, int month, int day) {
        return at(year, month, day, 0, 0);
    }
}
