/*
 * Activates a moderated review and then folds its ratings into per-object summaries.
 * activateReview checks the review, asks the review service to set the active status, and then
 * calls updateSummary once for the general rating and once for each other rating that has both a
 * value and a criterion. The store context for each call comes from the admin service. The three
 * collaborators are set through setters and share no other state.
 */
package com.lorvavo.fwk.review.service.orchestration.impl;

import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.review.entity.IOptionOrNote;
import com.lorvavo.fwk.review.entity.IReview;
import com.lorvavo.fwk.review.enumeration.StatusEnum;
import com.lorvavo.fwk.review.service.business.IReviewService;
import com.lorvavo.fwk.review.service.business.ISummaryPerObjectService;
import com.lorvavo.fwk.review.service.orchestration.IModerationService;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ModerationServiceImpl implements IModerationService {

	private static final Log LOG = LogFactory.getLog(ModerationServiceImpl.class);

	/**
	 * These are injected through the setters below. activateReview dereferences all three, so each
	 * must be set before it is called, or it fails with a NullPointerException.
	 */
	protected IReviewService reviewService;
	protected IAdminService adminService;
	protected ISummaryPerObjectService summaryPerObjectService;

	public void setAdminService(final IAdminService adminService) {
		this.adminService = adminService;
	}

	public void setSummaryPerObjectService(final ISummaryPerObjectService summaryPerObjectService) {
		this.summaryPerObjectService = summaryPerObjectService;
	}

	public void setReviewService(final IReviewService reviewService) {
		this.reviewService = reviewService;
	}

	@Override
	public List<IReview> findReviewsByStatusId(Long statusId, Integer maxNumberOfReviews, final Long storeId)
			throws ServiceException {
		return null;
	}

	@Override
	public void activateReview(final IReview review) throws ServiceException {
		// A null review and a review without an object class or instance id both log and throw
		// before any status change. That lets the summary updates below rely on getObjectClass()
		// and getObjectInstanceId().
		if (review != null) {
			if (review.getObjectClass() == null || review.getObjectInstanceId() == null) {
				LOG.error("activateReview : invalid Review");
				throw new ServiceException("activateReview : invalid Review");
			}
			// The status is requested before the summaries are updated, so if a later
			// updateSummary call throws, the status change has already been issued.
			reviewService.setStatus(StatusEnum.ACTIF.getStatusId(), review.getId());
		} else {
			LOG.error("activateReview : null argument");
			throw new ServiceException("activateReview : null argument");
		}
		/* Update SummaryPerObject */
		IOptionOrNote generalOptionOrNote = review.getGeneralRating();
		// The general rating is counted only when it has a value and a criterion. intValue() drops any fractional
		// part before the value is widened to long, so 4.7 is recorded as 4.
		if (generalOptionOrNote != null && generalOptionOrNote.getValue() != null
				&& generalOptionOrNote.getCriterion() != null) {
			summaryPerObjectService.updateSummary(
					review.getObjectClass().getId(),
					review.getObjectInstanceId(),
					generalOptionOrNote.getCriterion().getId(),
					(long) generalOptionOrNote.getValue().intValue(),
					adminService.getContext(review.getStoreId()));
		}
		// A review with two ratings that each have a value and a criterion adds two updateSummary
		// calls on top of the general one. A rating missing either field is skipped, and a null
		// list adds none.
		if (review.getRatings() != null) {
			for (IOptionOrNote otherOptionOrNote : review.getRatings()) {
				if (otherOptionOrNote.getValue() != null && otherOptionOrNote.getCriterion() != null) {
					summaryPerObjectService.updateSummary(
							review.getObjectClass().getId(),
							review.getObjectInstanceId(),
							otherOptionOrNote.getCriterion().getId(),
							(long) otherOptionOrNote.getValue().intValue(),
							adminService.getContext(review.getStoreId()));
				}
			}
		}
	}

}
