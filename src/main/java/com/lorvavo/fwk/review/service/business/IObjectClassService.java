package com.lorvavo.fwk.review.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.review.entity.IObjectClass;

/**
 * An object class can be reached by its own id, with a language or with a context, or through the
 * id of a review linked to it.
 */
public interface IObjectClassService {

  /**
   * getObjectClass
   * @param objectClassId
   * @param langueId
   * @return
   */
  public IObjectClass getObjectClass(Long objectClassId, Long langueId) throws ServiceException ;

  /**
   * getObjectClassById
   * @param objectClassId
   * @param context
   * @return
   */
  public IObjectClass getObjectClassById(final Long objectClassId, final IContext context) throws ServiceException ;

  /**
   * getObjectClassByReviewId
   * @param reviewId
   * @return
   */
  public IObjectClass getObjectClassByReviewId(final Long reviewId) throws ServiceException ;

}
