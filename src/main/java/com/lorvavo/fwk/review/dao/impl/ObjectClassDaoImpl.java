/*
 * Loads object classes through Spring's iBATIS template by three different keys. Each lookup
 * starts from a null result, asks one mapped statement for at most one row, and returns what was
 * mapped, so a missing class comes back as null rather than as an error. Template failures are
 * logged and rethrown as DaoException with the original as cause.
 */
package com.lorvavo.fwk.review.dao.impl;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.review.dao.IObjectClassDao;
import com.lorvavo.fwk.review.entity.IObjectClass;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class ObjectClassDaoImpl extends SqlMapClientDaoSupport implements IObjectClassDao {

    private static final Log LOG = LogFactory.getLog(ObjectClassDaoImpl.class);
    
    @Override
    public IObjectClass getObjectClass(Long classId, Long subClassId) throws DaoException {
        IObjectClass objectClass = null;
        // The map is typed to Long because both entries are ids; getObjectClassByParams reads them
        // under the key names classId and subClassId.
        Map<String,Long> params = new HashMap<String,Long>();
        params.put("classId", classId);
        params.put("subClassId", subClassId);
        try {
            // Stays null when no class matches the pair; several matching rows make iBATIS fail,
            // which surfaces as DaoException.
            objectClass = (IObjectClass) getSqlMapClientTemplate().queryForObject("getObjectClassByParams", params);  
        } catch (DataAccessException e) {
            LOG.error("DAO Error : getObjectClass ", e);
            throw new DaoException("DaoException getObjectClass", e);
        }
        return objectClass;
    }

    @Override
    public IObjectClass getObjectClassById(Long objectClassId) throws DaoException {
        IObjectClass objectClass = null;
        try {
            // The lookup by review id below follows the same pattern: null when nothing matches,
            // DaoException on a template error.
            objectClass = (IObjectClass) getSqlMapClientTemplate().queryForObject("selectObjectClassById", objectClassId);
        } catch (DataAccessException e) {
            LOG.error("DAO Error : getObjectClassById ", e);
            throw new DaoException("DaoException getObjectClassById", e);
        }
        return objectClass;
    }

    @Override
    public IObjectClass getObjectClassByReviewId(Long reviewId) throws DaoException {
        IObjectClass objectClass = null;
        try {
            objectClass = (IObjectClass) getSqlMapClientTemplate().queryForObject("selectObjectClassByReviewId", reviewId);
        } catch (DataAccessException e) {
            LOG.error("DAO Error : getObjectClassByReviewId ", e);
            throw new DaoException("DaoException getObjectClassByReviewId", e);
        }
        return objectClass;
    }

}
