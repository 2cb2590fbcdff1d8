package com.lorvavo.fwk.review.service.orchestration;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.review.entity.IReview;

import java.util.List;

/**
 * Moderation operations on reviews: listing them by status and activating one. Activation also
 * updates the per-object summaries, so aggregated ratings include the newly active review.
 */
public interface IModerationService {

	/**
	 * Retreive every review that have the specified status.
	 * 
	 * @param statusId
	 *            Filter criteria : status of reviews
	 * @param maxNumberOfReviews
	 *            Maximum number of reviews to return.
	 * @param storeId
	 *            The store identifier
	 * @return Every review that have the specified status identified by statusId.
	 *         null if not found.
	 */
	List<IReview> findReviewsByStatusId(Long statusId, Integer maxNumberOfReviews, Long storeId)
			throws ServiceException;

	/**
	 * Set the status of a review to "ACTIVE" and update it's relative summaryPerObject.
	 * 
	 * @param review
	 *            The review to update.
	 */
	void activateReview(IReview review) throws ServiceException;
	
}
