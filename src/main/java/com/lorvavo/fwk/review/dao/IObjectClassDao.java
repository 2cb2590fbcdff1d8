/*
 * Resolves an object class from a class and subclass id pair, from its own id, or from a review
 * that belongs to it.
 */
package com.lorvavo.fwk.review.dao;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.review.entity.IObjectClass;

public interface IObjectClassDao {

    public IObjectClass getObjectClass(Long classId, Long subClassId) throws DaoException;

    public IObjectClass getObjectClassById(Long objectClassId) throws DaoException;

    public IObjectClass getObjectClassByReviewId(Long reviewId) throws DaoException;
    
}
