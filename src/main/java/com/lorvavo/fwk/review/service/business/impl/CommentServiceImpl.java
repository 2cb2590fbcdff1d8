package com.lorvavo.fwk.review.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.review.dao.ICommentDao;
import com.lorvavo.fwk.review.entity.IComment;
import com.lorvavo.fwk.review.entity.ICriterion;
import com.lorvavo.fwk.review.entity.IReview;
import com.lorvavo.fwk.review.entity.impl.Comment;
import com.lorvavo.fwk.review.entity.impl.Review;
import com.lorvavo.fwk.review.service.business.ICommentService;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Comment writes go to the DAO and drop the review's cached list. Reads look in the cache first and fall back to the DAO
 * only when no element is stored.
 */
public class CommentServiceImpl implements ICommentService {

	/**
	 * LOG
	 */
	private static final Log LOG = LogFactory.getLog(CommentServiceImpl.class);

	/**
	 * commentDao
	 */
	protected ICommentDao commentDao;

	/**
	 * cacheService
	 */
	protected ICacheService cacheService;

	/**
	 * setter for cacheService
	 * @param cacheService : cacheService index
	 */
	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}

	/**
	 *
	 * setter for commentDao
	 * @param commentDao :  commentDao index
	 */
	public void setCommentDao(ICommentDao commentDao) {
		this.commentDao = commentDao;
	}

	/**
	 *
	 * Création d'un commentaire
	 * @param commentText : texte du commentaire
	 * @param criterion : type de commentaire
	 * @param review : avis à laquelle est rattaché le commentaire
	 * @return l'objet créé
	 */
	@Override
	public IComment createComment(String commentText, ICriterion criterion, IReview review) throws ServiceException {
		Comment comment = new Comment(commentText, criterion, review);
		// Only the Review implementation is accepted. Any other IReview fails here with
		// ClassCastException.
		Review reviewEntity = (Review)review;

		// A criterion without comments is rejected before anything is attached, so the review is
		// left unchanged and the new comment is discarded.
		if(criterion.hasComment()){
			if(!criterion.isGeneral()){
				List<IComment> comments = reviewEntity.getComments();
				// A review with no list yet gets a new one. It is set back on the review, so later
				// calls append to it.
				if(comments == null){
					comments = new LinkedList<IComment>();
				}
				comments.add(comment);
				reviewEntity.setComments(comments);
			} else{
				// A general comment replaces any previous one instead of being added to the list,
				// so a review holds at most one.
				reviewEntity.setGeneralComment(comment);
			}
		} else{
			LOG.error("createComment : criterion in parameter is not a comment criterion");
			throw new ServiceException("createComment : criterion in parameter is not a comment criterion");
		}

		return comment;
	}

	/**
	 *
	 * insertComment
	 * @param comment : commentaire à insérer en base
	 * @param reviewId : id de l'avis
	 */
	@Override
	public void insertComment(IComment comment, Long reviewId) throws ServiceException {
		try {
			commentDao.insertComment(comment, reviewId);
			String keyCache = new StringBuilder().append("LIST:").append(IComment.class).append("REVIEW:").append(reviewId).toString();
			cacheService.invalidateKey(keyCache);
		} catch (DaoException e) {
			LOG.error("insertComment ", e);
			// The DaoException is only logged. The ServiceException carries no cause.
			throw new ServiceException();
		}
	}

	/**
	 *
	 * Récupère les commentaires de l'avis, si le cache
	 * contient la liste des commentaires, on la récupère dans le
	 * cache, sinon, on récupère les commentaires en base.
	 * @param review : avis dont l'on veut récupérer les commentaires
	 * @param context : objet contexte du formulaire
	 * @return liste des commentaires
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<IComment> getCommentsByReview(IReview review, IContext context)
			throws ServiceException {
		// For example, review 42 gives "LIST:interface
		// com.lorvavo.fwk.review.entity.ICommentREVIEW:42". The class text keeps this key apart
		// from the "LIST:" keys used for criterions.
		String keyCache = new StringBuilder().append("LIST:").append(IComment.class).append("REVIEW:").append(review.getId()).toString();
		List<IComment> comments = null;
		try{
			IElement<List<IComment>> element =  cacheService.getElement(keyCache);
			if(element == null){
				if(LOG.isDebugEnabled()){
					LOG.debug("getCommentsByReview : pas de cache");
				}
				comments = commentDao.getCommentsByReviewId(review.getId());
				// The DAO result is cached as returned, including an empty list.
				cacheService.put(keyCache,comments);
			} else {
				comments = (List<IComment>) element.getObject();
				if(LOG.isDebugEnabled()){
					LOG.debug("getCommentsByReview : succes de cache");
				}
			}
		} catch(DaoException e) {
			LOG.error("getCommentsByReview ", e);
			throw new ServiceException();
		}

		return comments;
	}

}
