/*
 * Inserts and fetches reviews, changes their status, and finds the ids of active reviews for one
 * object instance, picked either at random or ordered by date with paging. The ids it returns can
 * then be loaded in one call through getReviewsById.
 */
package com.lorvavo.fwk.review.dao;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.review.entity.IReview;

import java.util.List;

public interface IReviewDao {

    public Long insertReview(IReview review) throws DaoException;

    public IReview getReviewById(Long reviewId) throws DaoException;

    public List<IReview> getReviewsById(List<Long> reviewsId) throws DaoException;
    
    public void setStatus(Long statusId, Long reviewId) throws DaoException;
    
    public List<Long> findActiveRandomReviews(Long objectClassId, Long objectInstanceId, Integer limit, Long langueId, Long statusId) throws DaoException;
    
    public List<Long> findActiveReviewsIdByDate(Long objectClassId, Long objectInstanceId, Integer limit, Integer offset, Long langueId, Long statusId) throws DaoException;
  
}
