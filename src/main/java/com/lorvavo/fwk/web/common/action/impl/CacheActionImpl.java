/*
 * Exposes cache operations to the web layer by delegating to an ICacheService, and the
 * cache-enabled check to an IAdminService. Both services are injected through setters and must be
 * set before the matching methods run, or the call fails with a NullPointerException. Each method
 * other than the setters calls one service method and returns its result unchanged. On
 * ServiceException it logs an error with the inputs involved (key, value, expiration date, group
 * ids), then throws an ActionException carrying the same message and the original exception as
 * cause.
 */
package com.lorvavo.fwk.web.common.action.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Converter;
import com.lorvavo.fwk.web.common.action.ICacheAction;

import java.util.Collection;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * L'action de cache.
 */
public class CacheActionImpl implements ICacheAction {

	/** The LOG. */
	private static final Log LOG = LogFactory.getLog(CacheActionImpl.class);

	/** Le service de cache. */
	protected ICacheService cacheService;

	/** Le service d'administration. */
	protected IAdminService adminService;

	/**
	 * Setter du cacheService.
	 *
	 * @param cacheService
	 *            the cacheService to set
	 */
	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}

	/**
	 * Setter du adminService.
	 *
	 * @param adminService
	 *            The adminService
	 */
	public void setAdminService(IAdminService adminService) {
		this.adminService = adminService;
	}

	/**
	 * Links an existing key to several groups, so that a later invalidateGroup on any of them can
	 * reach it.
	 */
	@Override
	public void attachKeyToGroups(Object key, Collection<String> groupIds) throws ActionException {
		try {
			cacheService.attachKeyToGroups(key, groupIds);
		} catch (ServiceException e) {
			LOG.error("L'association de la clé '" + key + "' aux groupes suivants a échoué :", e);
			// Group ids are logged one per line after the main error, so the log lists every group
			// the key was meant to join; a null or empty collection logs "pas de groupe" instead.
			if (groupIds != null && !groupIds.isEmpty()) {
				for (String groupId : groupIds) {
					LOG.error("groupe id : " + groupId);
				}
			} else {
				LOG.error("pas de groupe");
			}
			// The thrown message ends with a colon but carries no group ids; those appear only in
			// the log.
			throw new ActionException("L'association de la clé '" + key + "' aux groupes suivants a échoué :", e);
		}
	}

	@Override
	public Object get(Object key) throws ActionException {
		// The null start value never reaches the return, since the catch always throws, so the
		// result is exactly what the service returns, null included.
		Object object = null;
		try {
			object = cacheService.get(key);
		} catch (ServiceException e) {
			LOG.error("La récupération de la valeur de la clé '" + key + "' a échoué", e);
			throw new ActionException("La récupération de la valeur de la clé '" + key + "' a échoué", e);
		}
		return object;
	}

	@Override
	public <E> IElement<E> getElement(Object key) throws ActionException {
		IElement<E> element = null;
		try {
			// E is chosen by the caller and is not checked here; the element comes straight from
			// the service.
			element = cacheService.getElement(key);
		} catch (ServiceException e) {
			LOG.error("La récupération de l'élément de la clé '" + key + "' a échoué", e);
			throw new ActionException("La récupération de l'élément de la clé '" + key + "' a échoué", e);
		}
		return element;
	}

	@Override
	public void invalidateGroup(String groupId) throws ActionException {
		try {
			// Invalidates by group id, as opposed to invalidateKey below, which targets a single
			// key.
			cacheService.invalidateGroup(groupId);
		} catch (ServiceException e) {
			LOG.error("l'invalidation du groupe '" + groupId + "' a échoué", e);
			throw new ActionException("l'invalidation du groupe '" + groupId + "' a échoué", e);
		}
	}

	@Override
	public void invalidateKey(Object key) throws ActionException {
		try {
			cacheService.invalidateKey(key);
		} catch (ServiceException e) {
			LOG.error("l'invalidation de la clé '" + key + "' a échoué", e);
			throw new ActionException("l'invalidation de la clé '" + key + "' a échoué", e);
		}
	}

	@Override
	public void put(Object key, Object value) throws ActionException {
		try {
			cacheService.put(key, value);
		} catch (ServiceException e) {
			// Key and value are logged on separate lines after the stack trace; string
			// concatenation writes their toString output, or "null", into the log.
			LOG.error("l'ajout des informations suivantes dans le cache a échoué : ", e);
			LOG.error("clé   : " + key);
			LOG.error("value : " + value);
			throw new ActionException("l'ajout des informations suivantes dans le cache a échoué : ", e);
		}
	}

	@Override
	public void put(Long storeId, Object key, Object value, Date expirationDate) throws ActionException {
		try {
			// Variant that also passes a store id and an expiration date through unchanged.
			cacheService.put(storeId, key, value, expirationDate);
		} catch (ServiceException e) {
			LOG.error("l'ajout des informations suivantes dans le cache a échoué : ", e);
			LOG.error("clé               : " + key);
			LOG.error("value             : " + value);
			// A null expiration date is logged as the literal NULL, because Converter.dateToString
			// is only called on a non-null date.
			LOG.error("date d'expiration : " + (expirationDate == null ? "NULL" : Converter.dateToString(expirationDate)));
			throw new ActionException("l'ajout des informations suivantes dans le cache a échoué : ", e);
		}
	}

	@Override
	public void put(Object key, Object value, Collection<String> groupIds) throws ActionException {
		try {
			cacheService.put(key, value, groupIds);
		} catch (ServiceException e) {
			LOG.error("l'ajout des informations suivantes dans le cache a échoué : ", e);
			LOG.error("clé       : " + key);
			LOG.error("value     : " + value);
			// Same group logging as attachKeyToGroups: one line per id, or "pas de groupe" for a
			// null or empty collection.
			if (groupIds != null && !groupIds.isEmpty()) {
				for (String groupId : groupIds) {
					LOG.error("groupe id : " + groupId);
				}
			} else {
				LOG.error("pas de groupe");
			}
			throw new ActionException("l'ajout des informations suivantes dans le cache a échoué : ", e);
		}
	}

	@Override
	public void put(Object key, Object value, String groupId) throws ActionException {
		try {
			cacheService.put(key, value, groupId);
		} catch (ServiceException e) {
			LOG.error("l'ajout des informations suivantes dans le cache a échoué : ", e);
			LOG.error("clé         : " + key);
			LOG.error("value       : " + value);
			LOG.error("groupe id   : " + groupId);
			throw new ActionException("l'ajout des informations suivantes dans le cache a échoué : ", e);
		}
	}

	@Override
	public void put(Long storeId, Object key, Object value, Date expirationDate, Collection<String> groupIds)
			throws ActionException {
		try {
			// Combines the store id, expiration date and groups in one call; on failure, all four
			// inputs are logged.
			cacheService.put(storeId, key, value, expirationDate, groupIds);
		} catch (ServiceException e) {
			LOG.error("l'ajout des informations suivantes dans le cache a échoué : ", e);
			LOG.error("clé               : " + key);
			LOG.error("value             : " + value);
			LOG.error("date d'expiration : " + (expirationDate == null ? "NULL" : Converter.dateToString(expirationDate)));
			if (groupIds != null && !groupIds.isEmpty()) {
				for (String groupId : groupIds) {
					LOG.error("groupe id         : " + groupId);
				}
			} else {
				LOG.error("pas de groupe");
			}
			throw new ActionException("l'ajout des informations suivantes dans le cache a échoué : ", e);
		}
	}

	/**
	 * Answers from the store's administration context rather than from the cache service, so a
	 * failure is reported as a context lookup failure.
	 */
	@Override
	public boolean isValidCache(Long storeId) throws ActionException {
		IContext context = null;
		try {
			context = adminService.getContext(storeId);
		} catch (ServiceException e) {
			LOG.error("La récupération du contexte a échoué", e);
			throw new ActionException("La récupération du contexte a échoué", e);
		}
		// The context is used as returned by the admin service, and its isCacheEnabled flag is the
		// result.
		return context.isCacheEnabled();
	}
}
