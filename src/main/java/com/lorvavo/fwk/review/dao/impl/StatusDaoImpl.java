/*
 * Loads a single review status by id through Spring's iBATIS template, returning null when no
 * status matches and rethrowing any DataAccessException as a logged DaoException that keeps the
 * original as cause.
 */
package com.lorvavo.fwk.review.dao.impl;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.review.dao.IStatusDao;
import com.lorvavo.fwk.review.entity.IReviewStatus;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class StatusDaoImpl extends SqlMapClientDaoSupport implements IStatusDao {

    private static final Log LOG = LogFactory.getLog(StatusDaoImpl.class);
    
    @Override
    public IReviewStatus getStatus(Long statusId) throws DaoException {
        IReviewStatus status = null;
        try {
            // The cast assumes the selectStatusById mapping builds an IReviewStatus; a result of
            // several rows makes iBATIS fail, which surfaces as DaoException.
            status = (IReviewStatus) getSqlMapClientTemplate().queryForObject("selectStatusById", statusId);
        } catch (DataAccessException e) {
            LOG.error("DAO Error : getStatus ", e);
            throw new DaoException("DaoException getStatus", e);
        }
        return status;
    }

}
