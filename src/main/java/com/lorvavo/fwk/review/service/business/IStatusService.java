/*
 * Declares a single lookup that returns the review status for a status id, with an IContext passed
 * through to the implementation.
 */
package com.lorvavo.fwk.review.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.review.entity.IReviewStatus;

public interface IStatusService {

  /**
   * 
   * getStatus
   * @param statusId
   * @param context
   * @return
   */
  public IReviewStatus getStatus(Long statusId, IContext context) throws ServiceException ;

}
