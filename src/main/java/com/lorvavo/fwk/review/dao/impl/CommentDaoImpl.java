/*
 * Implements comment storage over Spring's iBATIS template. Each method binds its arguments to one
 * named mapped statement. Any DataAccessException the template raises is logged and rethrown as
 * the checked DaoException, with the original exception kept as the cause.
 */
package com.lorvavo.fwk.review.dao.impl;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.review.dao.ICommentDao;
import com.lorvavo.fwk.review.entity.IComment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class CommentDaoImpl extends SqlMapClientDaoSupport implements ICommentDao {

    private static final Log LOG = LogFactory.getLog(CommentDaoImpl.class);
    
    @Override
    public void insertComment(IComment comment, Long reviewId) throws DaoException {
        // The mapped statement reads the named keys reviewId, text and criterionId, so these key
        // strings must match the insertComment mapping exactly.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("reviewId", reviewId);
        params.put("text", comment.getText());
        // Prefers the id of an attached criterion object and falls back to the plain criterionId
        // only when no criterion object is set; a null comment fails here with a
        // NullPointerException before any database call.
        if (comment.getCriterion() != null)
            params.put("criterionId", comment.getCriterion().getId());
        else
            params.put("criterionId", comment.getCriterionId());
        try {
            getSqlMapClientTemplate().insert("insertComment", params);
        } catch (DataAccessException e) {
            LOG.error("DAO Error : insertComment ", e);
            throw new DaoException("DaoException insertComment", e);
        }
    }

    @Override
    public List<IComment> getCommentsByReviewId(Long reviewId) throws DaoException {
        try {
            // iBATIS returns an empty list rather than null when the review has no comments.
            return getSqlMapClientTemplate().queryForList("selectCommentByReviewId", reviewId);
        } catch (DataAccessException e) {
            LOG.error("DAO Error : getCommentsByReviewId ", e);
            throw new DaoException("DaoException getCommentsByReviewId", e);
        }
    }

}
