/*
 * Computes a target date by adding a delay of working time to a start date, using a calendar's
 * sub-calendars, weekday schedules and unavailable periods. getEstimatedDate loads the calendar
 * and picks one of four per-unit methods from its unit. Each of those methods first checks the
 * cache service under a key built from calendar id, delay and start date, and on a miss computes
 * the date and stores it. Day delays go through estimateByDay, which counts days with enough
 * working minutes. Half-day, hour and minute delays are turned into minutes and spent across each
 * day's working intervals by estimateByMinute, which gets those intervals by cutting per-day
 * pieces of unavailable periods out of each schedule.
 */
package com.lorvavo.fwk.calendar.service.orchestration.impl;

import com.ibatis.common.logging.Log;
import com.ibatis.common.logging.LogFactory;
import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.calendar.entity.ICalendarFwk;
import com.lorvavo.fwk.calendar.entity.ISchedule;
import com.lorvavo.fwk.calendar.entity.ISubCalendar;
import com.lorvavo.fwk.calendar.entity.IUnAvailable;
import com.lorvavo.fwk.calendar.entity.impl.CalendarFwk;
import com.lorvavo.fwk.calendar.enumeration.ParamsEnum;
import com.lorvavo.fwk.calendar.enumeration.UnitEnum;
import com.lorvavo.fwk.calendar.service.business.ICalendarDescriptionService;
import com.lorvavo.fwk.calendar.service.business.ICalendarFwkService;
import com.lorvavo.fwk.calendar.service.business.IPrecisionService;
import com.lorvavo.fwk.calendar.service.business.IScheduleService;
import com.lorvavo.fwk.calendar.service.business.ISubCalendarService;
import com.lorvavo.fwk.calendar.service.business.IUnAvailableService;
import com.lorvavo.fwk.calendar.service.orchestration.ICalendarService;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarServiceImpl implements ICalendarService {

	private static final Log	LOG	= LogFactory.getLog(CalendarServiceImpl.class);

	/**
	 * Collaborators are plain fields filled by the setters below, and the class holds no other
	 * state, so computed dates persist only through the cache service.
	 */
	protected ICacheService				cacheService;
	protected IAdminService				adminService;

	protected ICalendarDescriptionService		calendarDescriptionService;
	protected ICalendarFwkService				calendarFwkService;
	protected IScheduleService					scheduleService;
	protected ISubCalendarService				subCalendarService;
	protected IUnAvailableService				unAvailableService;

	/**
	 * Used only by the day, half-day and hour paths; the minute path returns the walked time
	 * without rounding.
	 */
	protected IPrecisionService	precisionService;

	public void setPrecisionService(IPrecisionService precisionService) {
		this.precisionService = precisionService;
	}

	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}

	public void setAdminService(IAdminService adminService) {
		this.adminService = adminService;
	}

	public void setCalendarDescriptionService(ICalendarDescriptionService calendarDescriptionService) {
		this.calendarDescriptionService = calendarDescriptionService;
	}

	public void setCalendarFwkService(ICalendarFwkService calendarFwkService) {
		this.calendarFwkService = calendarFwkService;
	}

	public void setScheduleService(IScheduleService scheduleService) {
		this.scheduleService = scheduleService;
	}

	public void setSubCalendarService(ISubCalendarService subCalendarService) {
		this.subCalendarService = subCalendarService;
	}

	public void setUnAvailableService(IUnAvailableService unAvailableService) {
		this.unAvailableService = unAvailableService;
	}


	/**
	 * Null arguments throw, but a calendar that is not found, a null unit or an unknown unit only
	 * log at debug level and return null.
	 */
	@Override
	public Calendar getEstimatedDate(Long calendarFwkId, Integer delay, Date startDate) throws ServiceException {
		if (calendarFwkId == null || delay == null || startDate == null) {
			LOG.error("getEstimatedDate : null argument");
			throw new ServiceException("getEstimatedDate : null argument");
		}
		// The context is fetched once here only for the calendar lookup; each per-unit method
		// fetches its own.
		IContext context = this.adminService.getContext(null);
		Calendar result = null;
		// The cast requires the lookup to return a CalendarFwk, because the half-day, hour and
		// minute paths take that class rather than the interface.
		CalendarFwk calendarFwk = (CalendarFwk) this.calendarFwkService.getCalendar(calendarFwkId, context);
		if (calendarFwk == null) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("getEstimatedDate : CalendarFwk not found");
			}
		} else {
			Integer unit = calendarFwk.getUnit();
			if (unit != null) {
				if (unit.equals(UnitEnum.DAY.getId())) {
					result = this.getEstimatedDateByDay(calendarFwk, delay, startDate);
				} else if (unit.equals(UnitEnum.HALFDAY.getId())) {
					result = this.getEstimatedDateByHalfDay(calendarFwk, delay, startDate);
				} else if (unit.equals(UnitEnum.HOUR.getId())) {
					result = this.getEstimatedDateByHour(calendarFwk, delay, startDate);
				} else if (unit.equals(UnitEnum.MINUTE.getId())) {
					result = this.getEstimatedDateByMinute(calendarFwk, delay, startDate);
				} else {
					if (LOG.isDebugEnabled()) {
						LOG.debug("getEstimatedDate : unknown unit");
					}
				}
			} else {
				if (LOG.isDebugEnabled()) {
					LOG.debug("unknown unit");
				}
			}
		}
		if (LOG.isDebugEnabled()) {
			if (result != null) {
				LOG.debug("getEstimatedDate : result = " + result.getTime());
			} else {
				LOG.debug("getEstimatedDate : result = null");
			}
		}
		return result;
	}

	/**
	 * Rounds the start by the calendar's precision, counts working days from there, and returns a
	 * copy of the target day with hour and minute set to zero.
	 */
	protected Calendar getEstimatedDateByDay(ICalendarFwk calendarFwk, Integer delay, Date startDate) throws ServiceException {
		if (calendarFwk == null || delay == null || startDate == null) {
			LOG.error("getEstimatedDateByDay : null argument");
			throw new ServiceException();
		}
		IContext context = this.adminService.getContext(null);
		Calendar result = null;

		// Date.toString has only second resolution, so start dates within the same second share
		// one cache entry.
		String keyCache = "ESTIMATEDDATE-CALENDARFWKID:" + calendarFwk.getId() + "DELAY:" + delay
				+ "DAY:" + startDate;

		IElement element = this.cacheService.getElement(keyCache);

		if (element == null) {
			Calendar currentDay = null;
			if (LOG.isDebugEnabled()) {
				LOG.debug("getEstimatedDateByDate : not in cache");
			}
			currentDay = this.precisionService.precisionRoundByDay(calendarFwk.getPrecision(), startDate);
			if (currentDay == null) {
				// A start that cannot be rounded returns null without touching the cache.
				return null;
			}

			result = this.estimateByDay(calendarFwk, delay, currentDay, context);

			this.cacheService.put(keyCache, result);
		} else {
			if (LOG.isDebugEnabled()) {
				LOG.debug("getEstimatedDateByDate : cache success");
			}
			result = (Calendar) element.getObject();
		}

		// Clone first so that setting hour and minute never alters the Calendar held by the cache;
		// seconds and milliseconds are left as they were.
		result = (Calendar) result.clone();
		result.set(Calendar.HOUR_OF_DAY, 0);
		result.set(Calendar.MINUTE, 0);
		return result;
	}

	/**
	 * Converts the delay to minutes, walks it with estimateByMinute, then rounds the end time by
	 * precision. The Calendar taken from the cache is returned without the clone the day path
	 * makes.
	 */
	private Calendar getEstimatedDateByHalfDay(CalendarFwk calendarFwk, Integer delay, Date startDate) throws ServiceException {
		if (calendarFwk == null || delay == null || startDate == null) {
			LOG.error("getEstimatedDateByHalfDay : null argument");
			throw new ServiceException();
		}
		IContext context = this.adminService.getContext(null);
		Calendar result = null;

		String keyCache = "ESTIMATEDDATE-CALENDARFWKID:" + calendarFwk.getId() + "DELAY:" + delay
				+ "DAY:" + startDate;

		IElement element = this.cacheService.getElement(keyCache);

		if (element == null) {

			// Unlike the day path, the start is not rounded before walking, so its exact time of
			// day limits the first day's usable minutes.
			Calendar currentDay = new GregorianCalendar();
			currentDay.setTime(startDate);
			if (LOG.isDebugEnabled()) {
				LOG.debug("getEstimatedDateByHalfDay : not in cache");
			}

			// TIMEINHALFDAY's value acts as the number of minutes per half-day unit.
			result = this.estimateByMinute(calendarFwk, delay * ParamsEnum.TIMEINHALFDAY.getValue(), currentDay, context);
			// estimateByMinute returns null for a delay of zero or less, and then the start date
			// itself is rounded.
			result = this.precisionService.precisionRoundByHalfDay(calendarFwk.getPrecision(), result == null ? startDate : result.getTime());
			this.cacheService.put(keyCache, result);
		} else {
			if (LOG.isDebugEnabled()) {
				LOG.debug("getEstimatedDateByHalfDay : cache success");
			}
			result = (Calendar) element.getObject();
		}
		return result;
	}

	/**
	 * Same flow as the half-day path with 60 minutes per unit. For example, a delay of 3 walks 180
	 * working minutes before the result is rounded by hour precision.
	 */
	private Calendar getEstimatedDateByHour(CalendarFwk calendarFwk, Integer delay, Date startDate) throws ServiceException {
		if (calendarFwk == null || delay == null || startDate == null) {
			LOG.error("getEstimatedDateByHour : null argument");
			throw new ServiceException();
		}
		IContext context = this.adminService.getContext(null);
		Calendar result = null;
		String keyCache = "ESTIMATEDDATE-CALENDARFWKID:" + calendarFwk.getId() + "DELAY:" + delay
				+ "DAY:" + startDate;

		IElement element = this.cacheService.getElement(keyCache);

		if (element == null) {
			Calendar currentDay = null;
			if (LOG.isDebugEnabled()) {
				LOG.debug("getEstimatedDateByHour : not in cache");
			}

			currentDay = new GregorianCalendar();
			currentDay.setTime(startDate);

			result = this.estimateByMinute(calendarFwk, delay * 60, currentDay, context);
			result = this.precisionService.precisionRoundByHour(calendarFwk.getPrecision(), result == null ? startDate : result.getTime());
			this.cacheService.put(keyCache, result);
		} else {
			if (LOG.isDebugEnabled()) {
				LOG.debug("getEstimatedDateByHour : cache success");
			}
			result = (Calendar) element.getObject();
		}

		return result;
	}

	/**
	 * Walks the delay as working minutes with no rounding. A delay of zero or less yields null,
	 * and that null is stored in the cache as well.
	 */
	private Calendar getEstimatedDateByMinute(CalendarFwk calendarFwk, Integer delay, Date startDate) throws ServiceException {
		if (calendarFwk == null || delay == null || startDate == null) {
			LOG.error("getEstimatedDateByMinute : null argument");
			throw new ServiceException();
		}
		IContext context = this.adminService.getContext(null);
		Calendar result = null;

		String keyCache = "ESTIMATEDDATE-CALENDARFWKID:" + calendarFwk.getId() + "DELAY:" + delay
				+ "DAY:" + startDate;

		IElement element = this.cacheService.getElement(keyCache);

		if (element == null) {
			Calendar currentDay = null;
			if (LOG.isDebugEnabled()) {
				LOG.debug("getEstimatedDateByMinute : not in cache");
			}
			currentDay = new GregorianCalendar();
			currentDay.setTime(startDate);

			result = this.estimateByMinute(calendarFwk, delay, currentDay, context);
			this.cacheService.put(keyCache, result);
		} else {
			if (LOG.isDebugEnabled()) {
				LOG.debug("getEstimatedDateByMinute : cache success");
			}
			result = (Calendar) element.getObject();
		}

		return result;
	}

	/**
	 * Moves day by day from the start, counting the start day itself, until delay working days are
	 * counted, and returns the day on which the last one was counted. A delay of zero or less
	 * returns a copy of the start unchanged.
	 */
	private Calendar estimateByDay(ICalendarFwk calendarFwk, Integer delay, Calendar startDate, IContext context)
			throws ServiceException {

		// Loop guard: the hundredth pass throws even if it has just finished the count, so a
		// result needs at most 99 days of walking.
		Integer security = 100;
		ISubCalendar subCalendar = null;
		Integer extraMinutes = 0;
		Integer tmpMinutes = 0;

		Integer remainingDays = delay;
		List<ISchedule> schedules = null;
		// Work on a copy so the caller's Calendar is not advanced.
		Calendar currentDay = (Calendar) startDate.clone();

		while (remainingDays > 0) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("estimateByDay current day : " + currentDay.getTime());
			}

			// The sub-calendar is looked up again only once the current day reaches its end, which
			// saves a query per day.
			if (subCalendar != null) {
				if (currentDay.getTime().before(subCalendar.getEndDateTime())) {
					if (LOG.isDebugEnabled()) {
						LOG.debug("estimateByDay loop : same subCalendar");
					}
				} else {
					subCalendar = this.subCalendarService.getSubCalendar(currentDay, calendarFwk.getId());
					if (LOG.isDebugEnabled()) {
						LOG.debug("estimateByDay loop : new subCalendar");
					}
				}
			} else {
				subCalendar = this.subCalendarService.getSubCalendar(currentDay, calendarFwk.getId());
			}
			// A day with no sub-calendar counts for nothing but the walk still moves past it.
			if (subCalendar != null) {

				schedules = this.scheduleService.getSchedule(subCalendar.getId(), currentDay.get(Calendar.DAY_OF_WEEK), context);

				// A weekday with no schedules is a non-working day; unavailable periods are
				// fetched only when there is something to reduce.
				if (!schedules.isEmpty()) {
					List<IUnAvailable> unAvailables = null;
					unAvailables = this.unAvailableService.getUnAvailables(calendarFwk.getId(), currentDay, context);

					tmpMinutes = this.getWorkingTime(schedules, unAvailables, currentDay);
					if (tmpMinutes >= ParamsEnum.MINITIMEINDAY.getId()) {
						remainingDays = remainingDays - 1;
						if (LOG.isDebugEnabled()) {
							LOG.debug("estimateByDay : " + tmpMinutes + " minutes >= MINIHOURSINDAY : Considering the day being worked");
						}
					} else {
						extraMinutes += tmpMinutes;
						if (LOG.isDebugEnabled()) {
							LOG.debug("estimateByDay : " + tmpMinutes + " minutes < MINIHOURSINDAY : Considering the day being unworked");
							LOG.debug("estimateByDay : extra time is now " + extraMinutes + " minutes");
						}
						// short days add up until they are worth a full working day
						if (extraMinutes >= ParamsEnum.MINITIMEINDAY.getId()) {
							remainingDays = remainingDays - 1;
							// The surplus is carried over rather than cleared: with threshold T,
							// two short days of 0.6T give 1.2T, one day is counted and 0.2T is
							// kept.
							extraMinutes -= ParamsEnum.MINITIMEINDAY.getId();
							if (LOG.isDebugEnabled()) {
								LOG.debug("estimateByDay : enougth extra time for adding a day");
								LOG.debug("estimateByDay : extra time is now " + extraMinutes + " minutes");
							}
						}
					}
				}
			}
			// Skipping the advance once the count reaches zero leaves currentDay on the day that
			// finished the delay.
			if (remainingDays > 0) {
				currentDay.add(Calendar.DAY_OF_MONTH, 1);
			}
			security = security - 1;
			if (security.equals(0)) {
				LOG.error("estimateByDay : unattainable target date (too many iterations in loop)");
				throw new ServiceException("estimateByDay : unattainable target date (too many iterations in loop)");
			}

			tmpMinutes = 0;
		}
		return currentDay;
	}

	private Calendar estimateByMinute(CalendarFwk calendarFwk, Integer minutesDelay, Calendar startDate, IContext context)
			throws ServiceException {

		// Loop guard of 3300 day passes, counted the same way as in estimateByDay.
		Integer security = 3300;
		ISubCalendar subCalendar = null;
		List<ISchedule> schedules = null;
		List<IUnAvailable> unAvailables = null;
		Calendar result = null;
		Integer remainingMinutes = minutesDelay;
		// Minute of day at the start; it trims the first day's intervals so that time before the
		// start is not spent.
		int firstDayStart = startDate.get(Calendar.HOUR_OF_DAY) * 60 + startDate.get(Calendar.MINUTE);
		Calendar currentDay = (Calendar) startDate.clone();
		while (remainingMinutes > 0) {
			if (subCalendar != null) {
				if (currentDay.getTime().before(subCalendar.getEndDateTime())) {
					if (LOG.isDebugEnabled()) {
						LOG.debug("estimateByMinute loop : same subCalendar");
					}
				} else {
					subCalendar = this.subCalendarService.getSubCalendar(currentDay, calendarFwk.getId());
					if (LOG.isDebugEnabled()) {
						LOG.debug("estimateByMinute loop : new subCalendar");
					}
				}
			} else {
				subCalendar = this.subCalendarService.getSubCalendar(currentDay, calendarFwk.getId());
			}
			if (subCalendar != null) {
				schedules = this.scheduleService.getSchedule(subCalendar.getId(), currentDay.get(Calendar.DAY_OF_WEEK), context);
				if (!schedules.isEmpty()) {
					unAvailables = this.unAvailableService.getUnAvailables(calendarFwk.getId(), currentDay, context);
					boolean flag = true;
					for (ISchedule schedule : schedules) {
						// Once the target is found, flag stops the remaining schedules of that day
						// from being processed. Schedules are taken in list order, while intervals
						// within one schedule are sorted.
						if (flag) {
							List<Map<String, Integer>> workingIntervalles = this.decomposeInWorkingIntervalle(schedule, unAvailables,
									currentDay);
							for (Map<String, Integer> currentWorkingIntervalle : workingIntervalles) {
								// Example: start at 10:30 (630), interval 540 to 720 and 60
								// minutes left: the interval starts at 630, the gap is 90, and 60
								// minus 90 is not above zero, so the result is minute 690, which
								// is 11:30.
								int intervalleStart = Math.max(currentWorkingIntervalle.get("start"), firstDayStart);
								// Intervals that end before the start time give a gap clamped to
								// zero rather than a negative value.
								int currentGap = Math.max(0, currentWorkingIntervalle.get("end") - intervalleStart);
								if (remainingMinutes - currentGap <= 0) {
									flag = false;
									result = (Calendar) currentDay.clone();
									// The result copies currentDay, so it keeps the seconds and
									// milliseconds of the original start. When remaining equals
									// the gap exactly, the result falls on the interval's end.
									result.set(Calendar.HOUR_OF_DAY, (intervalleStart + remainingMinutes) / 60);
									result.set(Calendar.MINUTE, (intervalleStart + remainingMinutes) % 60);
									remainingMinutes = 0;
									break;
								} else {
									remainingMinutes = remainingMinutes - currentGap;
								}

							}
						}
					}
				}
			}
			// Advancing even after a hit does no harm, because result is a separate copy and the
			// loop ends once remaining is zero.
			currentDay.add(Calendar.DAY_OF_MONTH, 1);
			// Only the first day is trimmed by the start time; later days use their full
			// intervals.
			firstDayStart = 0;
			security = security - 1;
			if (security.equals(0)) {
				LOG.error("estimateByMinute : unattainable target date (too many iterations in loop)");
				throw new ServiceException("estimateByMinute : unattainable target date (too many iterations in loop)");
			}
		}

		// Stays null when minutesDelay is zero or less, since the loop never runs.
		return result;
	}

	/**
	 * Sums, for each schedule, its span in minutes minus the minutes each unavailable period
	 * removes from it on currentDay.
	 */
	private Integer getWorkingTime(List<ISchedule> schedules, List<IUnAvailable> unAvailables, Calendar currentDay) throws ServiceException {
		Integer workedMinutes = 0;

		for (ISchedule schedule : schedules) {
			Integer tmp = 0;

			Integer startMinutes = schedule.getBeginMinute() + (schedule.getBeginHour() * 60);
			Integer endMinutes = schedule.getEndMinute() + (schedule.getEndHour() * 60);

			if (LOG.isDebugEnabled()) {
				LOG.debug("getWorkingTime : current schedule : from " + schedule.getBeginHour() + "h" + schedule.getBeginMinute() + " to "
						+ schedule.getEndHour() + "h" + schedule.getEndMinute());
			}

			tmp = endMinutes - startMinutes;

			if (LOG.isDebugEnabled()) {
				LOG.debug("getWorkingTime : theorical time of current schedule : " + tmp + " minutes");
			}

			// Overlapping unavailable periods are each subtracted in full, so the same minutes can
			// be removed twice.
			for (IUnAvailable unAvailable : unAvailables) {
				tmp -= this.getUnWorkingTime(schedule, unAvailable, currentDay);
			}

			if (LOG.isDebugEnabled()) {
				LOG.debug("getWorkingTime : actual working time of current schedule (considering the UnAvailables) : " + tmp + " minutes");
			}

			// The clamp keeps a schedule whose losses exceed its span from reducing the other
			// schedules' time.
			if (tmp < 0) {
				tmp = 0;
			}

			workedMinutes += tmp;
		}
		if (LOG.isDebugEnabled()) {
			LOG.debug("getWorkingTime : total working time : " + workedMinutes + " minutes");
		}
		return workedMinutes;
	}

	/**
	 * Splits the unavailable period into per-day pieces and, for the piece falling on currentDay,
	 * returns the minutes it overlaps the schedule's span.
	 */
	private Integer getUnWorkingTime(ISchedule schedule, IUnAvailable unAvailable, Calendar currentDay) throws ServiceException {
		if (LOG.isDebugEnabled()) {
			LOG.debug("getUnWorkingTime currentDay : " + currentDay.getTime());
		}
		List<Map<String, Calendar>> calendars = this.decomposeCalendarInDays(unAvailable);
		Integer result = 0;
		for (Map<String, Calendar> calendarCouple : calendars) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("getUnWorkingTime current UnAvailableDay : " + calendarCouple.get("start").get(Calendar.DAY_OF_MONTH) + "/"
						+ calendarCouple.get("start").get(Calendar.WEEK_OF_YEAR) + "/" + calendarCouple.get("start").get(Calendar.YEAR));
			}
			// Compares day, month and year only, so any time of day on currentDay matches.
			if (currentDay.get(Calendar.DAY_OF_MONTH) == calendarCouple.get("start").get(Calendar.DAY_OF_MONTH)
					&& currentDay.get(Calendar.MONTH) == calendarCouple.get("start").get(Calendar.MONTH)
					&& currentDay.get(Calendar.YEAR) == calendarCouple.get("start").get(Calendar.YEAR)) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("getUnWorkingTime : current day is concerned by current UnAvailable day.");
				}
				Calendar unAvailableStart = calendarCouple.get("start");
				Calendar unAvailableEnd = calendarCouple.get("end");
				Integer scheduleStartMinutes = (schedule.getBeginHour() * 60) + schedule.getBeginMinute();
				Integer scheduleEndMinutes = (schedule.getEndHour() * 60) + schedule.getEndMinute();
				Integer unAvailableStartMinutes = (unAvailableStart.get(Calendar.HOUR_OF_DAY) * 60) + unAvailableStart.get(Calendar.MINUTE);
				Integer unAvailableEndMinutes = (unAvailableEnd.get(Calendar.HOUR_OF_DAY) * 60) + unAvailableEnd.get(Calendar.MINUTE);


				Integer intersectionStart = scheduleStartMinutes;
				Integer intersectionEnd = scheduleEndMinutes;

				// Example with schedule 540 to 720: unavailable 600 to 660 gives 600 to 660, a
				// loss of 60; 480 to 600 takes the else branch and gives 540 to 600, also 60; a
				// start after 720 gives 0.
				if (unAvailableStartMinutes > scheduleStartMinutes) {
					if (unAvailableStartMinutes > scheduleEndMinutes) {
						intersectionStart = 0;
						intersectionEnd = 0;

					} else {
						intersectionStart = unAvailableStartMinutes;
						if (unAvailableEndMinutes < scheduleEndMinutes) {
							intersectionEnd = unAvailableEndMinutes;
						}

					}
				} else {
					if (unAvailableEndMinutes < scheduleEndMinutes) {
						if (unAvailableEndMinutes < scheduleStartMinutes) {
							intersectionStart = 0;
							intersectionEnd = 0;
						} else {
							intersectionEnd = unAvailableEndMinutes;
						}
					}
				}
				if (LOG.isDebugEnabled()) {
					LOG.debug("getUnWorkingTime : working minutes losed because of current UnAvailable day : "
							+ (intersectionEnd - intersectionStart));
				}
				// Pieces that begin and end at the schedule's boundary give zero, since the
				// intersection's start and end are then equal.
				result += intersectionEnd - intersectionStart;
			}
		}
		if (LOG.isDebugEnabled()) {
			LOG.debug("getUnWorkingTime : all UnAvailables tested. Total loss of working minutes : " + result);
		}
		return result;
	}

	/**
	 * Splits an unavailable period into one start and end pair per calendar day. The first piece
	 * starts at the real start, later ones at midnight, each piece but the last ends at 23:59, and
	 * the last ends at the real end. For example, 22:00 one day to 03:00 the next gives 22:00 to
	 * 23:59, then 00:00 to 03:00.
	 */
	protected List<Map<String, Calendar>> decomposeCalendarInDays(IUnAvailable unAvailable) throws ServiceException {
		List<Map<String, Calendar>> result = new ArrayList<Map<String, Calendar>>();
		Calendar startCalendar = new GregorianCalendar();

		startCalendar.setTime(unAvailable.getStartDateTime());

		Calendar endCalendar = new GregorianCalendar();

		endCalendar.setTime(unAvailable.getEndDateTime());

		// Midnight of the start day; each pass moves it forward one day to find the next day
		// boundary.
		Calendar calendar = new GregorianCalendar(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar
				.get(Calendar.DATE), 00, 00);
		Map<String, Calendar> subResult = new HashMap<String, Calendar>();
		subResult.put("start", (Calendar) startCalendar.clone());
		boolean flag = true;
		int security = 400;
		while (security > 0 && flag) {

			// The copy is needed because this object is stored as the next piece's start, and
			// adding a day in place would move that stored start too.
			calendar = (Calendar) calendar.clone();
			calendar.add(Calendar.DATE, 1);

			// An end that falls exactly on midnight is not after the boundary, so it adds a final
			// piece from 00:00 to 00:00.
			if (calendar.after(endCalendar)) {
				subResult.put("end", endCalendar);
				result.add(subResult);
				flag = false;
			} else {
				Calendar endSubResult = (Calendar) calendar.clone();
				endSubResult.add(Calendar.MINUTE, -1);
				subResult.put("end", endSubResult);
				result.add(subResult);
				subResult = new HashMap<String, Calendar>();
				subResult.put("start", calendar);
			}
			security--;
		}
		// Periods spanning about 400 days or more throw instead of being split.
		if (security == 0) {
			LOG.error("decomposeCalendar : too many iterations");
			throw new ServiceException("decomposeCalendar : too many iterations");
		}
		return result;
	}

	/**
	 * Starts from the schedule's span as one interval and cuts out each unavailable piece that
	 * falls on currentDate, then returns what is left sorted by start minute.
	 */
	protected List<Map<String, Integer>> decomposeInWorkingIntervalle(ISchedule schedule, List<IUnAvailable> unAvailables, Calendar currentDate)
			throws ServiceException {
		if (LOG.isDebugEnabled()) {
			LOG.debug("decomposeInWorkingIntervalle : begin");
		}
		List<Map<String, Integer>> result = new ArrayList<Map<String, Integer>>();
		List<Map<String, Integer>> resultTmp = null;
		int currentDay = currentDate.get(Calendar.DAY_OF_MONTH);
		int currentMonth = currentDate.get(Calendar.MONTH);
		int currentYear = currentDate.get(Calendar.YEAR);

		int scheduleBeginTime = schedule.getBeginMinute() + (schedule.getBeginHour() * 60);
		int scheduleEndTime = schedule.getEndMinute() + (schedule.getEndHour() * 60);

		// The span is the whole working window before any cuts; with no matching unavailable
		// pieces it is returned alone.
		Map<String, Integer> tmp = new HashMap<String, Integer>();
		tmp.put("start", scheduleBeginTime);
		tmp.put("end", scheduleEndTime);
		result.add(tmp);
		if (LOG.isDebugEnabled()) {
			LOG.debug("decomposeInWorkingIntervalle : starting unAvailables loop");
		}
		for (IUnAvailable unAvailable : unAvailables) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("decomposeInWorkingIntervalle : unAvailables Iteration");
			}
			List<Map<String, Calendar>> calendars = this.decomposeCalendarInDays(unAvailable);

			if (LOG.isDebugEnabled()) {
				LOG.debug("decomposeInWorkingIntervalle : starting decomposed unAvailable loop");
			}
			for (Map<String, Calendar> calendarCouple : calendars) {

				if (LOG.isDebugEnabled()) {
					LOG.debug("decomposeInWorkingIntervalle : decomposed unAvailable iteration");
				}
				if (currentDay == calendarCouple.get("start").get(Calendar.DAY_OF_MONTH)
						&& currentMonth == calendarCouple.get("start").get(Calendar.MONTH)
						&& currentYear == calendarCouple.get("start").get(Calendar.YEAR)) {
					int currentUnAvailableStart = calendarCouple.get("start").get(Calendar.MINUTE)
							+ (calendarCouple.get("start").get(Calendar.HOUR_OF_DAY) * 60);
					int currentUnAvailableEnd = calendarCouple.get("end").get(Calendar.MINUTE)
							+ (calendarCouple.get("end").get(Calendar.HOUR_OF_DAY) * 60);

					// cut the unavailable period out of the intervals, one change per pass
					boolean noChange = false;
					// Example: interval 540 to 1080 cut by 720 to 780 gives 540 to 720 and 780 to
					// 1080. On the next pass the boundaries are equal rather than strictly inside,
					// so nothing changes and the loop stops.
					while (!noChange) {

						noChange = true;
						resultTmp = new ArrayList<Map<String, Integer>>();

						for (Map<String, Integer> currentIntervalle : result) {
							if (noChange) {

								// The unavailable piece starts strictly inside: split the interval
								// in two if it also ends inside, otherwise trim the interval's
								// end.
								if (currentUnAvailableStart > currentIntervalle.get("start")
										&& currentUnAvailableStart < currentIntervalle.get("end")) {
									if (currentUnAvailableEnd < currentIntervalle.get("end")) {
										tmp = new HashMap<String, Integer>();
										tmp.put("start", currentIntervalle.get("start"));
										tmp.put("end", currentUnAvailableStart);
										resultTmp.add(tmp);
										tmp = new HashMap<String, Integer>();
										tmp.put("start", currentUnAvailableEnd);
										tmp.put("end", currentIntervalle.get("end"));
										resultTmp.add(tmp);
										noChange = false;
									} else {
										tmp = new HashMap<String, Integer>();
										tmp.put("start", currentIntervalle.get("start"));
										tmp.put("end", currentUnAvailableStart);
										resultTmp.add(tmp);
										noChange = false;

									}

								} else if (currentUnAvailableEnd < currentIntervalle.get("end")
										&& currentUnAvailableEnd > currentIntervalle.get("start")) {
									// Starts at or before the interval but ends strictly inside
									// it: trim the interval's start.
									noChange = false;
									tmp = new HashMap<String, Integer>();
									tmp.put("start", currentUnAvailableEnd);
									tmp.put("end", currentIntervalle.get("end"));
									resultTmp.add(tmp);
								} else if (currentUnAvailableStart <= currentIntervalle.get("start")
										&& currentUnAvailableEnd >= currentIntervalle.get("end")) {
									// Covers the whole interval: drop it by adding nothing.
									noChange = false;

								} else {
									resultTmp.add(currentIntervalle);

								}
							} else {
								// After a change in this pass, the remaining intervals are copied
								// unchanged and checked again on the next pass.
								resultTmp.add(currentIntervalle);

							}
						}
						if (LOG.isDebugEnabled()) {
							LOG.debug("decomposeInWorkingIntervalle currentDate : " + currentDate.getTime());
							LOG.debug("decomposeInWorkingIntervalle : old result :");
							for (Map<String, Integer> currentIntervalle : result) {
								LOG.debug("\t" + currentIntervalle.get("start") + " => " + currentIntervalle.get("end"));
							}

							LOG.debug("decomposeInWorkingIntervalle : new result :");
							for (Map<String, Integer> currentIntervalle : resultTmp) {
								LOG.debug("\t" + currentIntervalle.get("start") + " => " + currentIntervalle.get("end"));
							}
						}
						result = resultTmp;
					}
				}
			}

		}

		// sort intervals by start time
		Map<String, Integer> temp = null;
		// Selection sort: each pass takes the first interval with the smallest start, so ties keep
		// their order, and the working list ends up empty.
		List<Map<String, Integer>> resultOrdered = new ArrayList<Map<String, Integer>>();
		if (result != null) {
			while (!result.isEmpty()) {
				temp = null;
				for (Map<String, Integer> map : result) {
					if (temp == null) {
						temp = map;
					} else if (temp.get("start") > map.get("start")) {
						temp = map;
					}
				}
				resultOrdered.add(temp);
				// List.remove uses map equality, so of two equal intervals the first is removed,
				// which gives the same result.
				result.remove(temp);
			}
		}
		return resultOrdered;
	}
}
