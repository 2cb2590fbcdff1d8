/*
 * Resolves a store's time zone through the cache service and the DAO. It always returns a zone: a
 * missing record, or an id unknown to java.util.TimeZone, falls back to the JVM default zone id.
 */
package com.lorvavo.fwk.admin.service.business.impl;

import com.lorvavo.fwk.admin.dao.ITimeZoneDao;
import com.lorvavo.fwk.admin.entity.impl.TimeZone;
import com.lorvavo.fwk.admin.service.business.ITimeZoneService;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TimeZoneServiceImpl implements ITimeZoneService 
{
	private ITimeZoneDao timeZoneDao;
	private ICacheService cacheService;
	/** logger */
	private static final Log LOG = LogFactory.getLog(TimeZoneServiceImpl.class);

	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}
	
	public void setTimeZoneDao(ITimeZoneDao timeZoneDao) {
		this.timeZoneDao = timeZoneDao;
	}
	

	@Override
	public TimeZone getTimeZoneByStore(Long storeId) throws ServiceException 
	{
		String keyCache =  TimeZone.class + ":" + " getTimeZoneByStore:storeId=" + storeId;
		// Default entry, overwritten with the zone of whichever store was loaded last.
		String keyCacheDefault =  TimeZone.class + ":" + " getTimeZoneDefault";
		TimeZone tz = null;
		
		IElement<TimeZone> element = null;
		// A null store reads only the default entry; on a miss, no DAO call is made and the JVM
		// default is used.
		if(storeId == null)
		{
			element = cacheService.getElement(keyCacheDefault);
		}
		else
		{
			element = cacheService.getElement(keyCache);
		}
	
		if  (element !=null)
		{
			tz = (TimeZone) element.getObject();
		}
		else 
		{
			try  
			{
				if (storeId != null)
				{
					tz = timeZoneDao.getTimeZoneByStoreId(storeId);
					cacheService.put(keyCache, tz);
					// Storing the same zone under the default key lets later calls without a store
					// reuse the last loaded store's zone.
					cacheService.put(keyCacheDefault, tz);
				}
			}
			catch (DaoException e) 
			{
				throw new ServiceException(e);
			}
		}
		if (tz == null)
		{
			if (LOG.isWarnEnabled() && storeId != null)
				LOG.warn("WARNING: getTimeZoneByStore - Pas de timezone associée au store " + storeId);
			// The fallback built here is never put in the cache, so it is rebuilt on each call
			// that reaches it.
			tz = new TimeZone();
			tz.setLabel("TimeZone system");
			tz.setTimeZoneBiz(java.util.TimeZone.getDefault().getID());
		}
		else if	(!isTimeZoneExists(tz.getTimeZoneBiz()))
		{
			if (LOG.isWarnEnabled())
				LOG.warn("WARNING: getTimeZoneByStore - timezone erroné pour le store " + storeId + ": " + tz.getTimeZoneBiz());
			tz.setTimeZoneBiz(java.util.TimeZone.getDefault().getID());
		}
		return tz;
	}
	
	
	/**
	 * Scans every id Java knows with an exact, case-sensitive match; null counts as unknown.
	 */
	private boolean isTimeZoneExists(String timeZoneBiz)
	{
		if (timeZoneBiz!=null){
			String [] list = java.util.TimeZone.getAvailableIDs();
			for (String tz : list){
				if (tz.equals(timeZoneBiz))
					return true;
			}
		}
		return false;
	}

}
