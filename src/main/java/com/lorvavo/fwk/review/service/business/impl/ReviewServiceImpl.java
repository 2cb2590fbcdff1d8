/*
 * Creates, looks up and changes the status of reviews by delegating to the review DAO, and turns
 * every DAO failure into a ServiceException that keeps the cause. The two listing methods restrict
 * results to the active status and use the injected page size, either as the row count and offset
 * of date-ordered pages or as the number of random reviews to pick. They return review ids only;
 * getReviews then loads the reviews for such a list. No cache is used.
 */
package com.lorvavo.fwk.review.service.business.impl;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.review.dao.IReviewDao;
import com.lorvavo.fwk.review.entity.IObjectClass;
import com.lorvavo.fwk.review.entity.IReview;
import com.lorvavo.fwk.review.entity.IReviewStatus;
import com.lorvavo.fwk.review.entity.impl.Review;
import com.lorvavo.fwk.review.enumeration.StatusEnum;
import com.lorvavo.fwk.review.service.business.IReviewService;

import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The class <b>ReviewServiceImpl</b>
 * 
 *
 */
public class ReviewServiceImpl implements IReviewService {

	/**
	 * The logger for the class.
	 */
	private static final Log LOG = LogFactory.getLog(ReviewServiceImpl.class);

	/**
	 * The reviewDao reference.
	 */
	protected IReviewDao reviewDao;
	
	/**
	 * Reviews per page, injected through the setter below; it stays null until setNbElementByPage
	 * is called, and findActiveReviewsIdByDate multiplies by it, so it must be set first.
	 */
	protected Integer nbElementByPage;

	public void setNbElementByPage(Integer nbElementByPage) {
		this.nbElementByPage = nbElementByPage;
	}

	/**
	 * The setter of IReviewDao.
	 * 
	 * @param anReviewDao
	 *            reviewDao
	 */
	public void setReviewDao(IReviewDao anReviewDao) {
		this.reviewDao = anReviewDao;
	}

	@Override
	public IReview createObjectReview(String title, Date date, String pseudonym, String email,
			Long objectInstanceId, Long storeId, Long langueId, Long clientId, IObjectClass objectClass, IReviewStatus status) throws ServiceException {
		// Builds the entity in memory only; nothing is stored until insertReview. The constructor
		// takes language, client, store and object instance in a different order from this
		// method's parameters, so the argument order here follows the constructor.
		return new Review(title, date, pseudonym, email,
				 langueId, clientId, storeId, objectInstanceId,
				objectClass, status);
	}

	@Override
	public Long insertReview(IReview review) throws ServiceException {
		Long id=null;
		try {
			// Returns whatever id the DAO reports for the inserted review.
			id=reviewDao.insertReview(review);
		} catch (DaoException e) {
			LOG.error("insertReview ", e);
			throw new ServiceException("insertReview ", e);
		}
		return id;
	}

	@Override
	public List<Long> findActiveReviewsIdByDate(Long objectInstanceId,
			Long objectClassId,Integer page, Long langueId) throws ServiceException {
		List<Long> reviewsId=null;
		Long statusId=StatusEnum.ACTIF.getStatusId();
		try{
			// The DAO takes the class id before the instance id, the reverse of this method's
			// parameters. The offset is page times page size: page 2 with 10 per page reads up to
			// 10 ids starting at offset 20, and page 0 starts at 0. A null page throws when
			// unboxed.
			reviewsId=reviewDao.findActiveReviewsIdByDate(objectClassId, objectInstanceId, nbElementByPage, page*nbElementByPage,langueId,statusId);
		}catch (DaoException e) {
			LOG.error("findReviewsIdByDate : dao error ", e);
			throw new ServiceException("findReviewsIdByDate : dao error ", e);
		}
		
		return reviewsId;
	}

	@Override
	public List<Long> findActiveRandomReviewsId(Long objectInstanceId,
			Long objectClassId,Long langueId) throws ServiceException {
		List<Long> reviewsId=null;
		Long statusId=StatusEnum.ACTIF.getStatusId();
		try{
			// Asks for as many random active reviews as one page holds, with the same
			// class-before-instance argument order.
			reviewsId=reviewDao.findActiveRandomReviews(objectClassId, objectInstanceId,nbElementByPage,langueId,statusId);
		}catch (DaoException e) {
			LOG.error("findRandomReviewsId : dao error ", e);
			throw new ServiceException("findRandomReviewsId : dao error ", e);
		}
		return reviewsId;
	}

	@Override
	public List<IReview> getReviews(List<Long> reviewsId)
			throws ServiceException {
		List<IReview> reviews=null;
		try{
			reviews=reviewDao.getReviewsById(reviewsId);
		}catch (DaoException e) {
			LOG.error("getReviews : dao error ", e);
			throw new ServiceException("getReviews : dao error ", e);
		}
		return reviews;
	}

	@Override
	public IReview getReview(Long reviewId) throws ServiceException {
		IReview review=null;
		try{
			review=reviewDao.getReviewById(reviewId);
		}catch (DaoException e) {
			LOG.error("getReview : dao error ", e);
			throw new ServiceException("getReview : dao error ", e);
		}
		return review;
	}

	@Override
	public void setStatus(Long statusId, Long reviewId)
			throws ServiceException {
		try{
			reviewDao.setStatus(statusId, reviewId);
		}catch (DaoException e) {
			LOG.error("setStatus : dao error ", e);
			throw new ServiceException("setStatus : dao error ", e);
		}
	}

	@Override
	public Integer getNumberOfReviewsPerPage() throws ServiceException {
		// Returns the injected value as is, or null if it was never set.
		return nbElementByPage;
	}

}
