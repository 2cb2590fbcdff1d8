/*
 * Fetches one review status by its id, wrapping storage failures in DaoException.
 */
package com.lorvavo.fwk.review.dao;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.review.entity.IReviewStatus;

public interface IStatusDao {

    public IReviewStatus getStatus(Long statusId) throws DaoException;

}
