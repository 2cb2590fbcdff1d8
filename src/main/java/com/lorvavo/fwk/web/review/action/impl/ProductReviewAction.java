/*
 * Web-layer implementation of IProductReviewAction that adds no logic of its own: every method
 * forwards its arguments, in the same order, to a service and returns that service's result
 * unchanged. activateReview alone goes to moderationService; every other method goes to
 * productReviewService. Both services arrive through setters, so they must be injected before any
 * call, or the call fails with a NullPointerException. A ServiceException from a service passes
 * straight through to the caller.
 */
package com.lorvavo.fwk.web.review.action.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.review.entity.IComment;
import com.lorvavo.fwk.review.entity.ICriterion;
import com.lorvavo.fwk.review.entity.IOptionOrNote;
import com.lorvavo.fwk.review.entity.IReview;
import com.lorvavo.fwk.review.entity.ISummaryPerObject;
import com.lorvavo.fwk.review.service.orchestration.IModerationService;
import com.lorvavo.fwk.review.service.orchestration.IProductReviewService;
import com.lorvavo.fwk.web.review.action.IProductReviewAction;

import java.util.Date;
import java.util.List;

public class ProductReviewAction implements IProductReviewAction {

	/**
	 * Receives every call except activateReview; null until setProductReviewService runs.
	 */
	protected IProductReviewService productReviewService;
	/**
	 * Used only by activateReview; null until setModerationService runs.
	 */
	protected IModerationService moderationService;
	
	
	
	/**
	 * Setter injection: the last value set wins, and nothing checks for null.
	 */
	public void setModerationService(IModerationService moderationService) {
		this.moderationService = moderationService;
	}

	public void setProductReviewService(IProductReviewService productReviewService) {
		this.productReviewService = productReviewService;
	}

	@Override
	public void addOptionOrNote(Long optionOrNoteId, IReview review) throws ServiceException {
		productReviewService.addOptionOrNote(optionOrNoteId, review);
	}

	@Override
	public IComment createComment(String text, Long criterionId, IReview review) throws ServiceException {
		return productReviewService.createComment(text, criterionId, review);
	}

	/**
	 * Ten positional arguments, six of them Long ids in a row, go through as given. Swapping
	 * objectId, storeId, langId, clientId, classId or subClassId therefore compiles and is passed
	 * on without any check.
	 */
	@Override
	public IReview createObjectReview(String reviewTitle, Date reviewDate, String reviewPseudonym, String reviewEmail, Long objectId, Long storeId, Long langId, Long clientId, Long classId, Long subClassId) throws ServiceException {
		return productReviewService.createObjectReview(reviewTitle, reviewDate, reviewPseudonym, reviewEmail, objectId, storeId, langId, clientId, classId, subClassId);
	}

	@Override
	public List<IReview> findActiveRandomReviews(Long objId, Long classId, Long subClassId, Long storeId, Long langId) throws ServiceException {
		return productReviewService.findActiveRandomReviews(objId, classId, subClassId, storeId, langId);
	}

	/**
	 * page is passed on as given, null included; the service decides how results are split into
	 * pages.
	 */
	@Override
	public List<IReview> findActiveReviewsByDate(Long objId, Long classId, Long subClassId, Integer page, Long storeId, Long langId) throws ServiceException {
		return productReviewService.findActiveReviewsByDate(objId, classId, subClassId, page, storeId, langId);
	}

	@Override
	public List<ICriterion> getCommentCriterions(Long classId, Long subClassId, Long storeId, Long langId) throws ServiceException {
		return productReviewService.getCommentCriterions(classId, subClassId, storeId, langId);
	}

	@Override
	public ICriterion getCriterion(Long criterionId, Long storeId, Long langId) throws ServiceException {
		return productReviewService.getCriterion(criterionId, storeId, langId);
	}

	@Override
	public List<ICriterion> getCriterions(Long classId, Long subClassId, Long storeId, Long langId) throws ServiceException {
		return productReviewService.getCriterions(classId, subClassId, storeId, langId);
	}

	@Override
	public ICriterion getGeneralCommentCriterion(Long classId, Long subClassId, Long storeId, Long langId) throws ServiceException {
		return productReviewService.getGeneralCommentCriterion(classId, subClassId, storeId, langId);
	}

	@Override
	public ICriterion getGeneralRatingCriterion(Long classId, Long subClassId, Long storeId, Long langId) throws ServiceException {
		return productReviewService.getGeneralRatingCriterion(classId, subClassId, storeId, langId);
	}

	@Override
	public IOptionOrNote getOptionOrNote(Long optionId, Long storeId, Long langId) throws ServiceException {
		return productReviewService.getOptionOrNote(optionId, storeId, langId);
	}

	@Override
	public List<ICriterion> getRatingCriterions(Long classId, Long subClassId, Long storeId, Long langId) throws ServiceException {
		return productReviewService.getRatingCriterions(classId, subClassId, storeId, langId);
	}

	@Override
	public List<ICriterion> getRecoCriterions(Long classId, Long subClassId, Long storeId, Long langId) throws ServiceException {
		return productReviewService.getRecoCriterions(classId, subClassId, storeId, langId);
	}

	/**
	 * reloadAfterInsert is forwarded untouched, so whether the returned review is the argument or
	 * a freshly loaded one depends on the service.
	 */
	@Override
	public IReview insertReview(IReview review, boolean reloadAfterInsert) throws ServiceException {
		return productReviewService.insertReview(review, reloadAfterInsert);
	}

	/**
	 * Unlike the find methods, objId comes third here, after classId and subClassId, and no langId
	 * is taken; the order matches the service call exactly.
	 */
	@Override
	public ISummaryPerObject getSummary(Long classId, Long subClassId, Long objId, Long criterionId, Long storeId) throws ServiceException {
		return productReviewService.getSummary(classId, subClassId, objId, criterionId, storeId);
	}

	@Override
	public List<ICriterion> getCommentAndRatingCriterions(Long classId, Long subClassId, Long storeId, Long langId) throws ServiceException {
		return productReviewService.getCommentAndRatingCriterions(classId, subClassId, storeId, langId);
	}

	/**
	 * The one call routed to moderationService, so it fails if only the review service was
	 * injected.
	 */
	@Override
	public void activateReview(IReview review) throws ServiceException {
		moderationService.activateReview(review);
	}

	/**
	 * Returns the new id straight from the service. The option or note is not attached to any
	 * review here; addOptionOrNote does that separately.
	 */
	@Override
	public Long createUserOptionOrNote(Long criterionId, String criterionOrNoteDescription, Long storeId, Long langId) throws ServiceException {
		return productReviewService.createUserOptionOrNote(criterionId, criterionOrNoteDescription, storeId, langId);
	}

	@Override
	public Integer getNumberOfReviewsPerPage(Long storeId) throws ServiceException {
		return productReviewService.getNumberOfReviewsPerPage(storeId);
	}
	
	
	
}
