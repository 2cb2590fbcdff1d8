/*
 * Loads object classes through a DAO and keeps them in the shared cache under two keys: one built
 * from the class and subclass ids, one from the object-class id. Whichever lookup misses first
 * stores the loaded object under both keys, so a later call through the other lookup is served
 * from the cache. Null DAO results are not cached, so a lookup for an unknown id reaches the DAO
 * on every call. The lookup by review id bypasses the cache. Both dependencies are injected
 * through setters and must be set before any lookup.
 */
package com.lorvavo.fwk.review.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.review.dao.IObjectClassDao;
import com.lorvavo.fwk.review.entity.IObjectClass;
import com.lorvavo.fwk.review.service.business.IObjectClassService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The class <b>ObjectClassServiceImpl</b>.
 * 
 * 
 */
public class ObjectClassServiceImpl implements IObjectClassService {
    /**
     * The logger for the class.
     */
    private static final Log LOG = LogFactory.getLog(ObjectClassServiceImpl.class);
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
     * The objectClassDao reference.
     */
    protected IObjectClassDao objectClassDao;

    /**
     * The setter of IObjectClassDao.
     * 
     * @param anObjectClassDao
     *            objectClassDao
     */
    public void setObjectClassDao(IObjectClassDao anObjectClassDao) {
        this.objectClassDao = anObjectClassDao;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IObjectClass getObjectClass(Long classId, Long subClassId) throws ServiceException {
        IObjectClass objectClass = null;

        // The key is the interface's Class.toString() followed by the ids, with a null id written
        // as "null"; classId 3 and subClassId 7 give "interface
        // com.lorvavo.fwk.review.entity.IObjectClassCLASSID:3SUBCLASSID7". getObjectClassById
        // builds the same string for its second key, so both places must change together.
        String key1 = new StringBuilder().append(IObjectClass.class).append("CLASSID:").append(classId).append("SUBCLASSID").append(subClassId)
                .toString();
        IElement<IObjectClass> element = cacheService.getElement(key1);

        if (element == null) {
            try {
                objectClass = objectClassDao.getObjectClass(classId, subClassId);
                if (objectClass != null) {
                    // This id key must match the one getObjectClassById reads, so the object just
                    // loaded is also found by id.
                    String key2 = new StringBuilder().append(IObjectClass.class).append("ID:").append(objectClass.getId()).toString();

                    cacheService.put(key1, objectClass);
                    cacheService.put(key2, objectClass);
                }
            } catch (DaoException e) {
                LOG.error("getObjectClass(Long classId, Long subClassId)", e);
                // The DAO failure is logged and rethrown wrapped, keeping the cause.
                throw new ServiceException("getObjectClass(Long classId, Long subClassId)", e);
            }
        } else {
            objectClass = (IObjectClass) element.getObject();
        }

        return objectClass;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IObjectClass getObjectClassById(Long objectClassId, IContext context) throws ServiceException {
        // params creation and setting
        String keyCache = new StringBuilder().append(IObjectClass.class).append("ID:").append(objectClassId).toString();
        // business code
        IObjectClass objectClass = null;
        // Here the cache read also sits inside the try, and the rethrown ServiceException carries
        // no cause, so the DAO error is only visible in the log.
        try {
            IElement<IObjectClass> element = cacheService.getElement(keyCache);
            if (element == null) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("getObjectClass(Long objectClassId): pas de cache");
                }

                objectClass = objectClassDao.getObjectClassById(objectClassId);
                if (objectClass != null) {
                    cacheService.put(keyCache, objectClass);
                    // Stores the object under the class and subclass key in the same format as
                    // key1, so getObjectClass will find it in the cache.
                    String keyCache2 = new StringBuilder().append(IObjectClass.class).append("CLASSID:").append(objectClass.getClassId())
                            .append("SUBCLASSID").append(objectClass.getSubClassId()).toString();
                    cacheService.put(keyCache2, objectClass);
                }
            } else {
                objectClass = (IObjectClass) element.getObject();
                if (LOG.isDebugEnabled()) {
                    LOG.debug("getObjectClass(Long objectClassId): succes de cache");
                }
            }
            return objectClass;
        } catch (DaoException e) {
            LOG.error("getObjectClassById ", e);
            throw new ServiceException();
        }
    }

    @Override
    public IObjectClass getObjectClassByReviewId(Long reviewId) throws ServiceException {
        try {
            // Always goes to the DAO; the result is neither read from nor written to the cache.
            IObjectClass objectClass = objectClassDao.getObjectClassByReviewId(reviewId);
            return objectClass;
        } catch (DaoException e) {
            LOG.error("getObjectClassByReviewId ", e);
            throw new ServiceException();
        }
    }

}
