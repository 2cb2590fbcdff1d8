package com.lorvavo.fwk.review.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.review.entity.IComment;
import com.lorvavo.fwk.review.entity.ICriterion;
import com.lorvavo.fwk.review.entity.IReview;

import java.util.List;

/**
 * createComment only attaches the comment to the review object in memory, and insertComment is
 * what writes it to the database under a review id. Persisting a new comment needs both calls.
 */
public interface ICommentService {
  /**
   * 
   * Création d'un commentaire
   * @param commentText : texte du commentaire
   * @param criterion : type de commentaire
   * @param review : critique à laquelle est rattaché le commentaire
   * @return l'objet créé
   */
  public IComment createComment(String commentText, ICriterion criterion, IReview review) throws ServiceException ;
  /**
   * 
   * insertComment
   * @param comment : commentaire à insérer en base
   * @param reviewId : id de l'avis
   */
  public void insertComment(IComment comment, Long reviewId) throws ServiceException ;

  /**
   * 
   * Récupère les commentaires de l'avis, si le cache
   * contient la liste des commentaires, on la récupère dans le
   * cache, sinon, on récupère les commentaires en base.
   * @param review : avis dont l'on veut récupérer les commentaires
   * @param context :  l'objet contexte du formulaire
   * @return liste des commentaires
   */
  public List<IComment> getCommentsByReview(IReview review, IContext context) throws ServiceException;
}
