package com.lorvavo.fwk.review.service.business;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.review.entity.IObjectClass;
import com.lorvavo.fwk.review.entity.IReview;
import com.lorvavo.fwk.review.entity.IReviewStatus;

import java.util.Date;
import java.util.List;

/**
 * Listing works in two steps. The find methods return only ids, one page at a time, and the page
 * size comes from getNumberOfReviewsPerPage. getReviews then turns those ids into full reviews.
 * createObjectReview takes both a raw statusId and an IReviewStatus bean.
 */
public interface IReviewService {

    /**
     * crée l'avis
     * @param title
     * @param date
     * @param advice
     * @param username
     * @param iObjectClass
     * @return IReview
     */
    public IReview createObjectReview(String title, Date date, String advice, String username, Long langueId, 
            Long objectId, Long userId, Long statusId, IObjectClass iObjectClass, IReviewStatus iStatus) throws ServiceException;


    /**
     * 
     * insert l'avis en base
     * @param review : le bean SQL à insérer 
     * @return l'id de l'avis en base
     */
    public Long insertReview(final IReview review) throws ServiceException;

    /**
     * Récupère les reviews en utilisant la date.
     * @param objectClassId
     * 		  id objectClass
     * @param langueId
     * 		  id langue
     * @param pageIndex
     * 		  numero de la page
     * @param userId
     * 		  id de l'objet user
     * @return List<Long>  1 page 
     * @throws ServiceException
     */
    public  List<Long> findActiveReviewsIdByDate(Long objectClassId, Long langueId, Integer pageIndex, Long userId) throws ServiceException;
    
    /**
     * Récupère les reviews de manière aléatoire
     * @param objectClassId
     * 		  id objectClass
     * @param langueId
     * 		  id langue
     * @param socialId
     * 		  de type Social or Personal Review
     * @return List<Long>  1 page 
     * @throws ServiceException
     */
    public List<Long> findActiveRandomReviewsId(Long objectClassId, Long langueId, Long socialId) throws ServiceException;
    
    /**
     * Retourne la liste des reviews
     * @param reviewId
     * @return
     * @throws ServiceException
     */
    public List<IReview> getReviews(List<Long> reviewId) throws ServiceException;


	/**
	 * 
	 * getReview
	 * @param reviewId
	 * 		  id de l'avis
	 * @return IReview
	 * @throws ServiceException
	 */
	public IReview getReview(Long reviewId) throws ServiceException;
	/**
	 * 
	 * method to modify the status of a review
	 * @param reviewId
	 * 		  id - identifier of the review
	 * @param statusId
	 * 		  id - identifier of the status
	 * @throws ServiceException
	 */
	public void setStatus(Long reviewId, Long statusId) throws ServiceException;

	/**
	 * 
	 * getNumberOfReviewsPerPage
	 * @return Integer
	 * @throws ServiceException
	 */
	public Integer getNumberOfReviewsPerPage() throws ServiceException ;
}
