/*
 * Persists and queries reviews through Spring's iBATIS template. Inserting returns the review id,
 * status changes go through an update statement, and the two finder methods return only review
 * ids, which getReviewsById can then turn into full reviews in a single query. Finder arguments
 * are packed into maps keyed by the names the mapped statements use. Every template failure is
 * logged and rethrown as DaoException with the original as cause.
 */
package com.lorvavo.fwk.review.dao.impl;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.review.dao.IReviewDao;
import com.lorvavo.fwk.review.entity.IReview;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class ReviewDaoImpl extends SqlMapClientDaoSupport implements IReviewDao {

    private static final Log LOG = LogFactory.getLog(ReviewDaoImpl.class);

    @Override
    public Long insertReview(IReview review) throws DaoException {
        try {
            // The review object itself is the parameter, so the statement reads its properties
            // directly.
            getSqlMapClientTemplate().insert("insertReview", review);
        } catch (DataAccessException e) {
            LOG.error("DAO Error : insertReview ", e);
            throw new DaoException("DaoException insertReview", e);
        }
        // The id comes from the review object after the insert, so it is non-null only if the
        // insertReview mapping writes the generated key back into the review.
        return review.getId();
    }

    @Override
    public IReview getReviewById(Long reviewId) throws DaoException {
        IReview review = null;
        try {
            // Returns null when no review has this id.
            review = (IReview) getSqlMapClientTemplate().queryForObject("selectReviewById", reviewId);
        } catch (DataAccessException e) {
            LOG.error("DAO Error : getReviewById", e);
            throw new DaoException("DaoException getReviewById", e);
        }
        return review;
    }

    @Override
    public List<IReview> getReviewsById(List<Long> reviewsId) throws DaoException {
        List<IReview> reviews = null;
        try {
            // The whole id list is passed as the single parameter object, so the selectReviewsById
            // statement itself must iterate over it; the result is empty when no id matches.
            reviews = getSqlMapClientTemplate().queryForList("selectReviewsById", reviewsId);
        } catch (DataAccessException e) {
            LOG.error("DAO Error : getReviewsById", e);
            throw new DaoException("DaoException getReviewsById", e);
        }
        return reviews;
    }

    @Override
    public void setStatus(Long statusId, Long reviewId) throws DaoException {
        // statusId and reviewId are the key names the updateReviewStatus statement reads.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("statusId", statusId);
        params.put("reviewId", reviewId);

        try {
            // The affected-row count returned by update is not used, so the call returns normally
            // even when no review has this id.
            getSqlMapClientTemplate().update("updateReviewStatus", params);
        } catch (DataAccessException e) {
            LOG.error("DAO Error : setStatus ", e);
            throw new DaoException("DaoException setStatus", e);
        }
    }

    @Override
    public List<Long> findActiveRandomReviews(Long objectClassId, Long objectInstanceId, Integer limit, Long langueId, Long statusId) throws DaoException {
        List<Long> reviewsId = null;
        // Every argument goes into the map even when it is null; how a null filter is treated is
        // up to the selectActiveRandomReview statement.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("objectClassId", objectClassId);
        params.put("objectInstanceId", objectInstanceId);
        params.put("limit", limit);
        params.put("langueId", langueId);
        params.put("statusId", statusId);
        try {
            // The statement returns bare ids, so the list holds Long values rather than review
            // entities.
            reviewsId = getSqlMapClientTemplate().queryForList("selectActiveRandomReview",
                    params);
        } catch (DataAccessException e) {
            LOG.error("DAO Error : findReviewsIdByDate", e);
            throw new DaoException("DaoException findReviewsIdByDate", e);
        }
        return reviewsId;
    }

    @Override
    public List<Long> findActiveReviewsIdByDate(Long objectClassId, Long objectInstanceId, Integer limit,
            Integer offset, Long langueId, Long statusId) throws DaoException {
        List<Long> reviewsId = null;
        // limit and offset are passed through unchanged as named keys; the
        // selectActiveReviewIdByDate statement uses them to select one page of ids.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("objectClassId", objectClassId);
        params.put("objectInstanceId", objectInstanceId);
        params.put("limit", limit);
        params.put("offset", offset);
        params.put("langueId", langueId);
        params.put("statusId", statusId);
        try {
            // Returns an empty list when no active review matches the filters.
            reviewsId = getSqlMapClientTemplate().queryForList("selectActiveReviewIdByDate",
                    params);
        } catch (DataAccessException e) {
            LOG.error("DAO Error : findReviewsIdByDate", e);
            throw new DaoException("DaoException findReviewsIdByDate", e);
        }
        return reviewsId;
    }

}
