package com.lorvavo.fwk.web.review.action;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.review.entity.IComment;
import com.lorvavo.fwk.review.entity.ICriterion;
import com.lorvavo.fwk.review.entity.IOptionOrNote;
import com.lorvavo.fwk.review.entity.IReview;
import com.lorvavo.fwk.review.entity.ISummaryPerObject;

import java.util.Date;
import java.util.List;

/**
 * Web-level contract for product reviews. Ids are boxed Long, so null can reach the
 * implementation, and the docs allow a null subClassId. Where subClassId is set, classId should be
 * set too. Parameter order is not uniform. findActiveReviewsByDate and findActiveRandomReviews
 * take objId first. getSummary takes classId, subClassId, objId, then criterionId, and has no
 * langId. createObjectReview takes objectId before storeId, langId and clientId, and puts classId
 * and subClassId last. All of these are Long, so swapped arguments still compile, and each call
 * has to be checked against its own signature. Per the docs below, createObjectReview returns a
 * populated review object, insertReview is the call that writes a review to the database, and
 * activateReview goes through the moderation service. findActiveReviewsByDate takes a page number;
 * getNumberOfReviewsPerPage gives the per-store page size it relates to.
 */
public interface IProductReviewAction {

	
	/** Creates a review for the specified object
	 * @param reviewTitle The title to put to the review
	 * @param reviewDate The date of the review
	 * @param reviewPseudonym The pseudonym of the author
	 * @param reviewEmail the email of the author
	 * @param objectId the id of the object on which the review applies
	 * @param storeId The id of the store for which the review is created
	 * @param langId the id of the language
	 * @param clientId the id of the client creating the review
	 * @param classId the id of the SubClass of the object
	 * @param subClassId the object pointer to the instance
	 * @return a review object created and populated
	 * @throws ServiceException
	 */
	public IReview createObjectReview(String reviewTitle, Date reviewDate, String reviewPseudonym, String reviewEmail, Long objectId, Long storeId, Long langId, Long clientId, Long classId, Long subClassId) throws ServiceException;
	
	
	/** Creates and add an Option or Note to the specified Review.
	 * @param optionOrNoteId
	 * @param review
	 * @throws ServiceException
	 */
	public void addOptionOrNote(Long optionOrNoteId, IReview review) throws ServiceException;
	
	/** Creates an Option or Note (on the fly) for the specified criterion
	 * @param criterionId
	 * @param criterionOrNoteDescription
	 * @param storeId
	 * @param langId
	 * @return the id of the created Option or Note
	 * @throws ServiceException
	 */
	public Long createUserOptionOrNote(Long criterionId, String criterionOrNoteDescription, Long storeId, Long langId) throws ServiceException;
	/** Creates a Comment and add it to a specified Review
	 * @param text
	 * @param criterionId the id of the criterion on which the comment applies
	 * @param review The review to add the comment on
	 * @throws ServiceException
	 */
	public IComment createComment(String text, Long criterionId, IReview review) throws ServiceException;
	
	/** Retrieves a list of general criterion (comments, recommandations AND notations)
	 * to be displayed on a review WebForm
	 * @param classId the id of the SubClass concerned by the criterion (TS01_Category, TS04_CatalogEntry ...)
	 * @param subClassId the object pointer to the instance of the (could be null)   
	 * @param storeId the id of the catalog to which concerns the evaluation
	 * @param langId the id of the language
	 * @return a List of ICriterion sorted by sort order 
	 * @throws ServiceException
	 */
	public List<ICriterion> getCriterions(Long classId, Long subClassId, Long storeId, Long langId) throws ServiceException;
	
	/** Retrieves a list of Criterion (notations) 
	 * to be displayed on a review WebForm
	 * @param classId the id of the SubClass concerned by the criterion (TS01_Category, TS04_CatalogEntry ...)
	 * @param subClassId the object pointer to the instance of the (could be null)   
	 * @param storeId the id of the catalog to which concerns the evaluation
	 * @param langId the id of the language
	 * @return a List of ICriterion sorted by sort order 
	 * @throws ServiceException
	 */
	public List<ICriterion> getRatingCriterions(Long classId, Long subClassId, Long storeId, Long langId) throws ServiceException;
	
	/** Retrieves the general Criterion (notation)
	 * to be displayed on a review WebForm
	 * @param classId the id of the SubClass concerned by the criterion (TS01_Category, TS04_CatalogEntry ...)
	 * @param subClassId the object pointer to the instance of the (could be null)
	 * @param storeId the id of the catalog to which concerns the evaluation
	 * @param langId the id of the language
	 * @return the general ICriterion 
	 * @throws ServiceException
	 */
	public ICriterion getGeneralRatingCriterion(Long classId, Long subClassId, Long storeId, Long langId) throws ServiceException;
	
	/** Retrieves the Criterion (Recommandations)
	 * to be displayed on a review WebForm
	 * @param classId the id of the SubClass concerned by the criterion (TS01_Category, TS04_CatalogEntry ...)
	 * @param subClassId the object pointer to the instance of the (could be null)   
	 * @param storeId the id of the catalog to which concerns the evaluation
	 * @param langId the id of the language
	 * @return a List of ICriterion sorted by sort order 
	 * @throws ServiceException
	 */
	public List<ICriterion> getRecoCriterions(Long classId, Long subClassId, Long storeId, Long langId) throws ServiceException;
	
	/** Retrieves the Criterion (COMMENTS)
	 * to be displayed on a review WebForm
	 * @param classId the id of the SubClass concerned by the criterion (TS01_Category, TS04_CatalogEntry ...)
	 * @param subClassId the object pointer to the instance of the (could be null)   
	 * @param storeId the id of the catalog to which concerns the evaluation
	 * @param langId the id of the language
	 * @return a List of ICriterion sorted by sort order 
	 * @throws ServiceException
	 */
	public List<ICriterion> getCommentCriterions(Long classId, Long subClassId, Long storeId, Long langId) throws ServiceException;
	
	/**
	 * Retrieves the general Criterion (comments) to be displayed on a review WebForm. It is the
	 * comment counterpart of getGeneralRatingCriterion and takes the same parameters with the same
	 * meanings. It returns one ICriterion, not a list.
	 */
	public ICriterion getGeneralCommentCriterion(Long classId, Long subClassId, Long storeId, Long langId) throws ServiceException;
	
	/** Inserts the review in database 
	 * @param review The review to insert in database
	 * @param reloadAfterInsert if set to true, the review is reloaded after the insertion
	 * @return The inserted review
	 * @throws ServiceException
	 */
	public IReview insertReview(IReview review, boolean reloadAfterInsert) throws ServiceException;
	
	/** Retrieves a specified ICriterion
	 * @param criterionId The id Criterion
	 * @param storeId The Catalog the Criterion is attached to.
	 * @param langId The id of the language
	 * @return
	 * @throws ServiceException
	 */
	public ICriterion getCriterion(Long criterionId, Long storeId, Long langId) throws ServiceException;
	
	/** Retrieves a specified Option
	 * @param optionId
	 * @param storeId
	 * @param langId
	 * @return
	 * @throws ServiceException
	 */
	public IOptionOrNote getOptionOrNote(Long optionId, Long storeId, Long langId) throws ServiceException;
	
	/** Retrieves the reviews for the specified object instance
	 * @param objId the id of the object
	 * @param classId the id of the subclass of the object
	 * @param subClassId the object pointer on the object (classId should be set too)
	 * @param page the specified page of this list
	 * @param storeId
	 * @param langId
	 * @return a list of available reviews, sorted by date 
	 * @throws ServiceException
	 */
	public List<IReview> findActiveReviewsByDate(Long objId, Long classId, Long subClassId, Integer page, Long storeId, Long langId) throws ServiceException;
	
	
	/** Retrieves the reviews for the specified object instance
	 * @param objId the id of the object
	 * @param classId the id of the subclass of the object
	 * @param subClassId the object pointer on the object (classId should be set too)
	 * @param storeId
	 * @param langId
	 * @return a list of available reviews, in random order
	 * @throws ServiceException
	 */
	public List<IReview> findActiveRandomReviews(Long objId, Long classId, Long subClassId, Long storeId, Long langId) throws ServiceException;

	/** Retrieves the summary for a specified criterion, a specified object, and a specified store
	 * @param classId the id of the subClass of the object
	 * @param subClassId the  object pointer on the object (classId should be set too)
	 * @param objId the objectId
	 * @param criterionId the criterionId
	 * @param storeId the storeId
	 * @return a formated ISummaryPerObject object
	 * @throws ServiceException
	 */
	public ISummaryPerObject getSummary(Long classId, Long subClassId, Long objId, Long criterionId, Long storeId) throws ServiceException;

	/** Retrieves the Criterion (Comments AND grades Criterion)
	 * to be displayed on a review WebForm
	 * @param classId the id of the SubClass concerned by the criterion (TS01_Category, TS04_CatalogEntry ...)
	 * @param subClassId the object pointer to the instance of the (could be null)   
	 * @param storeId the id of the catalog to which concerns the evaluation
	 * @param langId the id of the language
	 * @return a List of ICriterion sorted by sort order 
	 * @throws ServiceException
	 */
	public List<ICriterion> getCommentAndRatingCriterions(Long classId, Long subClassId, Long storeId, Long langId) throws ServiceException;


	/** Activates a review through the moderation service
	 * @param review
	 * @throws ServiceException
	 */
	public void activateReview(IReview review) throws ServiceException;

	/** Retrieves the number of review per page to display
	 * @param storeId
	 * @return
	 * @throws ServiceException
	 */
	public Integer getNumberOfReviewsPerPage(Long storeId) throws ServiceException;
	
}
