/*
 * Serves newsletter theme lookups through the cache first: each method builds a string key and
 * asks the cache service for an element. On a miss it loads from the DAO and stores the result
 * under that key before returning it. Both collaborators are injected by setters and must be set
 * before any lookup. DAO failures are logged and rethrown as ServiceException, and nothing is
 * cached for that call. The context argument is not read by either method.
 */
package com.lorvavo.fwk.customer.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.customer.dao.IThemeNewsletterDao;
import com.lorvavo.fwk.customer.entity.IThemeNewsletter;
import com.lorvavo.fwk.customer.service.business.IThemeNewsletterService;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation of IThemeNewsletterService.
 * 
 * @see IThemeNewsletterService
 */
public class ThemeNewsletterServiceImpl implements IThemeNewsletterService {
	
	private static final Log log = LogFactory.getLog(ThemeNewsletterServiceImpl.class);
	
	/**
	 * Shared by both lookups and filled only through the setters below; with no setter call the
	 * first lookup throws NullPointerException.
	 */
	protected IThemeNewsletterDao themeNewsletterDao;
	protected ICacheService cacheService;

	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}
	
	public void setThemeNewsletterDao(IThemeNewsletterDao themeNewsletterDao) {
		this.themeNewsletterDao = themeNewsletterDao;
	}

	/**
	 * Recherche la liste des thème de la newsletter.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<IThemeNewsletter> findThemeNewsletterByNewsletterId(Long newsletterId,IContext context) throws ServiceException {
		List<IThemeNewsletter> result = null;
		// The key joins the class text and the id; for example, newsletter 42 gives
		// "LIST:interface com.lorvavo.fwk.customer.entity.IThemeNewsletterNEWSLETTERID:42".
		String keyCache ="LIST:"+IThemeNewsletter.class+"NEWSLETTERID:"+newsletterId;
		// A null element is the only miss signal; any element found is treated as holding the list
		// for this newsletter.
		IElement element = cacheService.getElement(keyCache);
		if (element == null) {
			if(log.isDebugEnabled()) log.debug("findThemeNewsletterByNewsletterId : not in cache");
			try {
				result = themeNewsletterDao.findThemeNewsletterByNewsletterId(newsletterId);
			} catch (DaoException e) {
				log.error("findThemeNewsLetterByNewsletterId ",e);
				// The method name becomes the message. The throw skips the put below, so a failed
				// load leaves nothing under this key.
				throw new ServiceException("findThemeNewsletterByNewsletterId",e);
			}
			// Stores whatever the DAO returned, including an empty list, so later calls for the
			// same id skip the DAO.
			cacheService.put(keyCache, result);	
		} else {
			if(log.isDebugEnabled()) log.debug("findThemeNewsletterByNewsletterId : cache success");
			// Unchecked cast, which relies on this key only ever holding a theme list.
			result  = (List<IThemeNewsletter>)element.getObject();
		}
		return result;
	}

	/**
	 * Recherche le contenu du thème
	 */
	@Override
	public IThemeNewsletter getThemeNewsletter(Long themeNewsletterId, IContext context) throws ServiceException {
		IThemeNewsletter result = null;
		// This key has no "LIST:" prefix, so it never matches a newsletter list key; for example,
		// theme 7 gives "interface com.lorvavo.fwk.customer.entity.IThemeNewsletterID:7".
		String keyCache =IThemeNewsletter.class+"ID:"+themeNewsletterId;
		IElement element = this.cacheService.getElement(keyCache);
		if (element == null) {	
			if(log.isDebugEnabled()) log.debug("getThemeNewsletter : not in cache");
			try {
				result = themeNewsletterDao.getThemeNewsletterById(themeNewsletterId);
			} catch (DaoException e) {
				log.error("getThemeNewsletterById",e);
				// Unlike the list lookup, this wraps the DAO error without a message text.
				throw new ServiceException(e);
			}
			cacheService.put(keyCache, result);
		} else {
			if(log.isDebugEnabled()) log.debug("getThemeNewsletter : cache success");
			// The cast fails with ClassCastException if anything but a theme was stored under this
			// key.
			result  = (IThemeNewsletter)element.getObject();
		}
		return result;
	}

}
