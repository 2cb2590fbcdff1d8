/*
 * Looks up unavailability records for a calendar, either for an explicit date range straight from
 * the DAO or for a single day through a cache. The single-day lookup builds the bounds of that
 * whole day, delegates to the range lookup on a cache miss, and stores the resulting list so a
 * later call for the same day and calendar returns it. Both the DAO and the cache service must be
 * set through the setters before any lookup.
 */
package com.lorvavo.fwk.calendar.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.calendar.dao.IUnAvailableDao;
import com.lorvavo.fwk.calendar.entity.IUnAvailable;
import com.lorvavo.fwk.calendar.service.business.IUnAvailableService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UnAvailableServiceImpl implements IUnAvailableService{

	private static final Log LOG = LogFactory.getLog(UnAvailableServiceImpl.class);

	protected IUnAvailableDao unAvailableDao;
	protected ICacheService cacheService;

	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}

	public void setUnAvailableDao(IUnAvailableDao unAvailableDao) {
		this.unAvailableDao = unAvailableDao;
	}

	@Override
	public List<IUnAvailable> getUnAvailables(Long calendarFwkId, Calendar startDate, Calendar endDate) throws ServiceException {
		// A DaoException is logged and rethrown wrapped in a ServiceException, so callers only
		// handle the service-layer exception.
		try{
			return unAvailableDao.getUnAvailables(calendarFwkId, startDate, endDate);
		}catch (DaoException e) {
			LOG.error("unAvailableDao.getUnAvailables ",e);
			throw new ServiceException(e);
		}
	}

	@Override
	public List<IUnAvailable> getUnAvailables(Long calendarFwkId, Calendar date, IContext context) throws ServiceException {
		List<IUnAvailable> result = null;
		int year=date.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so the key holds 0 for January.
		int month=date.get(Calendar.MONTH);
		int day=date.get(Calendar.DAY_OF_MONTH);
		// The time of day never enters the key, so any two instants on the same day and calendar
		// share one cache entry.
		String keyCache = new StringBuilder()
		.append("LIST").append(IUnAvailable.class)
		.append("DAY:").append(day)
		.append("MONTH:").append(month)
		.append("YEAR:").append(year)
		.append("CALENDARID:").append(calendarFwkId)
		.toString();
		IElement element = cacheService.getElement(keyCache);
		if(element == null){
			if(LOG.isDebugEnabled()){
				LOG.debug("getUnAvailables " + " : not in cache");
			}
			// For an input at 14:30, the bounds run from 00:00:00 to 23:59:59 of that same day.
			Calendar startDate = new GregorianCalendar(date.get(Calendar.YEAR),date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			Calendar endDate = new GregorianCalendar(date.get(Calendar.YEAR),date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
			result = getUnAvailables(calendarFwkId, startDate, endDate);
			cacheService.put(keyCache, result);
		}else{
			if(LOG.isDebugEnabled()){
				LOG.debug("getUnAvailables" + " : cache success");
			}
			// This cast relies on entries under this key being stored only by the miss branch
			// above.
			result = (List<IUnAvailable>) element.getObject();
		}
		return result;
	}
}
