package com.lorvavo.fwk.review.service.orchestration;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.review.entity.IComment;
import com.lorvavo.fwk.review.entity.ICriterion;
import com.lorvavo.fwk.review.entity.IOptionOrNote;
import com.lorvavo.fwk.review.entity.IReview;
import com.lorvavo.fwk.review.entity.ISummaryPerObject;

import java.util.Date;
import java.util.List;

/**
 * Provides access to product review creation, modification and retreival.
 * 
 */
public interface IProductReviewService {

	/**
	 * Creates a new review linked to an object.
	 * @param title Its title
	 * @param reviewDate Its creation date
	 * @param authors
	 * @param authorIp
	 * @param objectClassId
	 * @param objectInstanceId
	 * @param storeId
	 * @param languageId
	 * @param userId
	 * @param statusId
	 * @return The created review
	 * @throws ServiceException
	 */
	IReview createObjectReview(String title, Date reviewDate, String authors, String authorIp,
			Long objectClassId, Long objectInstanceId, Long storeId, Long languageId, Long userId, Long statusId)
			throws ServiceException;

	/**
	 * Add an option to this review.
	 * 
	 * @param optionOrNoteId
	 *            Its unique identifier by criterion
	 * @param review
	 *            The review it belongs to
	 */
	void addOptionOrNote(Long optionOrNoteId, IReview review) throws ServiceException;

	/**
	 * Creates a new comment.
	 * 
	 * @param comment
	 *            The content itself
	 * @param criterionId
	 *            Its unique identifier by criterion
	 * @param review
	 *            The review it belongs to
	 */
	IComment createComment(String comment, Long criterionId,
			IReview review) throws ServiceException;

	/**
	 * Search the list of all criterions.
	 * 
	 * @param objectClassId
	 * @param objectInstanceId
	 * @param storeId
	 * @param languageId
	 * @return The list of criterions, null if not found
	 * @throws ServiceException
	 */
	List<ICriterion> getCriterions(Long objectClassId, Long objectInstanceId, Long storeId, Long languageId)
			throws ServiceException;

	/**
	 * Search the list of ratings.
	 * 
	 * @param objectClassId
	 * @param objectInstanceId
	 * @param storeId
	 * @param languageId
	 * @return The list of criterions, null if not found
	 * @throws ServiceException
	 */
	List<ICriterion> getRatingCriterions(Long objectClassId, Long objectInstanceId, Long storeId, Long languageId)
			throws ServiceException;

	/**
	 * Searches for the general recommendation criterion.
	 * 
	 * @param objectClassId
	 * @param objectInstanceId
	 * @param storeId
	 * @param languageId
	 * @return The general recommendation criterion, null if not found.
	 * @throws ServiceException
	 */
	ICriterion getGeneralRatingCriterion(Long objectClassId, Long objectInstanceId, Long storeId, Long languageId)
			throws ServiceException;

	/**
	 * Search the list of recommendations (excluding the global recommendation
	 * criterion).
	 * 
	 * @param objectClassId
	 * @param objectInstanceId
	 * @param storeId
	 * @param languageId
	 * @return The list of criterions, null if not found
	 * @throws ServiceException
	 */
	List<ICriterion> getRecoCriterions(Long objectClassId, Long objectInstanceId, Long storeId, Long languageId)
			throws ServiceException;

	/**
	 * Search the list of comment criterions of an object. The results are scoped by store and
	 * language, like getRatingCriterions and getRecoCriterions.
	 */
	List<ICriterion> getCommentCriterions(Long objectClassId, Long objectInstanceId, Long storeId, Long languageId)
			throws ServiceException;

	/**
	 * Searches for the general comment criterion of an object. It is the comment counterpart of
	 * getGeneralRatingCriterion.
	 */
	ICriterion getGeneralCommentCriterion(Long objectClassId, Long objectInstanceId, Long storeId, Long languageId)
			throws ServiceException;

	/**
	 * Inserts a review and optionnaly directly activates it (no moderation).
	 * 
	 * @param review
	 * @param active
	 * @return The inserted review with its unique identifier
	 * @throws ServiceException
	 */
	IReview insertReview(IReview review, boolean active) throws ServiceException;

	/**
	 * Retrieves a Criterion by its id.
	 * 
	 * @param criterionId
	 * @param storeId
	 * @param languageId
	 * @return The criterion instance.
	 */
	ICriterion getCriterion(Long criterionId, Long storeId, Long languageId) throws ServiceException;

	/**
	 * Retrieves an OptionOrNote by its id.
	 * 
	 * @param optionOrNoteId
	 * @param storeId
	 * @param languageId
	 * @return The optionOrNote instance.
	 */
	IOptionOrNote getOptionOrNote(Long optionOrNoteId, Long storeId, Long languageId) throws ServiceException;

	/**
	 * Returns active reviews of an object given modulo a certain limit.
	 * 
	 * @param objectClassId
	 * @param objectId
	 * @param storeId
	 * @param page
	 * @param startDate
	 * @param endDate
	 * @return The active reviews of the object
	 * @throws ServiceException
	 */
	List<IReview> findActiveReviewsByDate(Long objectClassId, Long objectId, Long storeId, Integer page, Long startDate, Long endDate)
			throws ServiceException;
	
	/**
	 * Get a list containing maxNumberRefreshs of random reviews of 
	 * all objects. Only reviews that are valid are retrieved.
	 * @param objectClassId
	 * @param objectId
	 * @param storeId
	 * @param languageID
	 * @param maxNumberRefreshs
	 * @return a list of random reviews    
	 */
	public List<IReview> findActiveRandomReviews(final Long objectClassId, Long objectId, final Long storeId,final Long languageID,
			final Long maxNumberRefreshs)throws ServiceException;

	/**
	 * Retrieves the summary kept for one criterion of one object in a store and language.
	 * ModerationServiceImpl feeds these summaries through updateSummary when a review is
	 * activated, with one update per rated criterion.
	 */
	ISummaryPerObject getSummary(Long objectClassId, Long objectInstanceId, Long criterionId, Long storeId,
			Long languageId) throws ServiceException;
	
	/**
	 * Search the list of comment and rating criterions of an object, scoped by store and language.
	 */
	List<ICriterion> getCommentAndRatingCriterions(Long objectClassId, Long objectInstanceId, Long storeId, Long languageId) throws ServiceException;
	
	/**
	 * The creation of the options or note by user when they post a review
	 * @param optionOrNoteId
	 * @param value
	 * @param userId
	 * @param reviewId
	 * @throws ServiceException
	 */
	Long createUserOptionOrNote(Long optionOrNoteId, String value, Long userId, Long reviewId) throws ServiceException;
	
	/**
	 * Returns how many reviews a page holds in the given store.
	 */
	Integer getNumberOfReviewsPerPage(Long storeId) throws ServiceException;

}
