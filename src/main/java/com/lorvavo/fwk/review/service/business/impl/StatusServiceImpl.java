/*
 * Looks up review statuses by id, serving repeated requests from the shared cache. On a miss the
 * status is read from the status DAO and stored under a key made of the IReviewStatus
 * Class.toString(), "ID:" and the id; on a hit the cached object is returned. A DAO failure is
 * logged and rethrown as a ServiceException without its cause. The context argument is not read.
 */
package com.lorvavo.fwk.review.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.review.dao.IStatusDao;
import com.lorvavo.fwk.review.entity.IReviewStatus;
import com.lorvavo.fwk.review.service.business.IStatusService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The class <b>StatusServiceImpl</b>.
 * 
 * 
 */
public class StatusServiceImpl implements IStatusService {
	/**
	 * The logger for the class.
	 */
	private static final Log LOG = LogFactory.getLog(StatusServiceImpl.class);

	/**
	 * The statusDao reference.
	 */
	protected IStatusDao statusDao;

	/**
	 * The cacheService reference.
	 */
	protected ICacheService cacheService;

	/**
	 * The setter of ICacheService.
	 * 
	 * @param anCacheService
	 *            cacheService
	 */
	public void setCacheService(ICacheService anCacheService) {
		this.cacheService = anCacheService;
	}

	/**
	 * The setter of IStatusDao.
	 * 
	 * @param anStatusDao
	 *            statusDao
	 */
	public void setStatusDao(IStatusDao anStatusDao) {
		this.statusDao = anStatusDao;
	}

	@Override
	public IReviewStatus getStatus(Long statusId, IContext context)
			throws ServiceException {

		// Status id 4 gives the key "interface com.lorvavo.fwk.review.entity.IReviewStatusID:4"; a
		// null id gives a key ending in "ID:null".
		String keyCache = new StringBuilder().append(IReviewStatus.class).append("ID:").append(statusId).toString();
		IReviewStatus reviewStatus = null;
		try {
			IElement<IReviewStatus> element = cacheService.getElement(keyCache);
			if (element == null) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("getStatus : pas de cache");
				}
				reviewStatus = statusDao.getStatus(statusId);
				// Stored after each miss, so the next lookup of the same id is a cache hit.
				cacheService.put(keyCache, reviewStatus);
			} else {
				reviewStatus = (IReviewStatus) element.getObject();
				if (LOG.isDebugEnabled()) {
					LOG.debug("getStatus : succes de cache");
				}
			}
			return reviewStatus;
		} catch (DaoException e) {
			LOG.error("getStatus ", e);
			throw new ServiceException();
		}
	}

}
