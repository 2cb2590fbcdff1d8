/*
 * Reads and writes the rating summaries kept per object class, object instance and criterion.
 * getSummary serves them from the shared cache, loading and storing the DAO result on a miss.
 * updateSummary writes to the DAO directly, inserting a summary when none exists and updating it
 * otherwise, then invalidates the cached entry so the next getSummary reloads it. Both methods
 * build the cache key from the same three ids in the same order, and that format must stay
 * identical for the invalidation to reach the entry getSummary reads.
 */
package com.lorvavo.fwk.review.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.review.dao.ISummaryPerObjectDao;
import com.lorvavo.fwk.review.entity.ISummaryPerObject;
import com.lorvavo.fwk.review.service.business.ISummaryPerObjectService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * SummaryPerObjectServiceImpl : not thread safe
 * 
 *
 */
public class SummaryPerObjectServiceImpl implements ISummaryPerObjectService {
    /**
     * The logger for the class.
     */
    private static final Log LOG = LogFactory.getLog(SummaryPerObjectServiceImpl.class);
    /**
     * The summaryPerObjectDao reference.
     */
    protected ISummaryPerObjectDao summaryPerObjectDao;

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
     * The setter of ISummaryPerObjectDao.
     * 
     * @param anSummaryPerObjectDao
     *            summaryPerObjectDao
     */
    public void setSummaryPerObjectDao(ISummaryPerObjectDao anSummaryPerObjectDao) {
        this.summaryPerObjectDao = anSummaryPerObjectDao;
    }

    @Override
    public ISummaryPerObject getSummary(Long objectClassId, Long objectInstanceId, Long criterionId,
            IContext context) throws ServiceException {
        // Class 1, instance 42 and criterion 3 give the ISummaryPerObject Class.toString()
        // followed by "OBJECTCLASSID:1OBJECTINSTANCEID:42CRITERIONID:3"; a null id is written as
        // "null".
        String keyCache = new StringBuilder().append(ISummaryPerObject.class).append("OBJECTCLASSID:").append(objectClassId)
                .append("OBJECTINSTANCEID:").append(objectInstanceId).append("CRITERIONID:").append(criterionId).toString();
        ISummaryPerObject summaryPerObject = null;
        try {
            IElement<ISummaryPerObject> element = cacheService.getElement(keyCache);
            if (element == null) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("getSummary : not in cache");
                }
                summaryPerObject = summaryPerObjectDao.getSummary(objectClassId, objectInstanceId, criterionId);
                cacheService.put(keyCache, summaryPerObject);
            } else {
                summaryPerObject = (ISummaryPerObject) element.getObject();
                if (LOG.isDebugEnabled()) {
                    LOG.debug("getSummary : cache success");
                }
            }
        } catch (DaoException e) {
            LOG.error("getSummary : dao error", e);
            // The DAO failure is kept as the cause of the ServiceException.
            throw new ServiceException(e);
        }
        return summaryPerObject;
    }

    @Override
    public void updateSummary(Long objectClassId, Long objectInstanceId,
            Long criterionId, Long rate, IContext context) throws ServiceException {
        try {
            // The existing row is read from the DAO rather than the cache, so the choice between
            // insert and update does not depend on a cached copy.
            ISummaryPerObject summaryPerObject = summaryPerObjectDao.getSummary(objectClassId, objectInstanceId, criterionId);
            // The check and the write are separate DAO calls with no lock, so overlapping calls
            // for the same three ids must be avoided.
            if (summaryPerObject == null) {
                // The insert takes the instance id before the class id, the reverse of
                // getSummary's order.
                summaryPerObjectDao.insertSummary(objectInstanceId, objectClassId, criterionId, rate);
            } else {
                // An existing summary is changed through its own id; how the rate combines with
                // the stored one is left to the DAO.
                summaryPerObjectDao.updateSummary(summaryPerObject.getId(), rate);
            }
            String keyCache = new StringBuilder().append(ISummaryPerObject.class).append("OBJECTCLASSID:").append(objectClassId)
                    .append("OBJECTINSTANCEID:").append(objectInstanceId).append("CRITERIONID:").append(criterionId).toString();
            // The entry is invalidated rather than overwritten, so the next getSummary reads the
            // summary back from the DAO; this step is reached only after the DAO write succeeds.
            cacheService.invalidateKey(keyCache);
        } catch (DaoException e) {
            LOG.error("updateSummary : dao error", e);
            throw new ServiceException(e);
        }

    }


}
