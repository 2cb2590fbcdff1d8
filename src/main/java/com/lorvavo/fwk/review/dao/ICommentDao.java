/*
 * Stores comments attached to a review and reads back every comment for a given review id,
 * reporting storage failures as DaoException.
 */
package com.lorvavo.fwk.review.dao;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.review.entity.IComment;

import java.util.List;

public interface ICommentDao {

    public void insertComment(IComment comment, Long reviewId) throws DaoException;
    
    public List<IComment> getCommentsByReviewId(Long reviewId) throws DaoException;
    
}
