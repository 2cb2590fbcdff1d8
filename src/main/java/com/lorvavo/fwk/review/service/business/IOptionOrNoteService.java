package com.lorvavo.fwk.review.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.review.entity.IOptionOrNote;
import com.lorvavo.fwk.review.entity.IOptionOrNoteDescription;
import com.lorvavo.fwk.review.entity.IReview;

import java.util.List;

/**
 * In getOptionOrNoteDescriptionByLangue, optionOrNoteId is a primitive long. Passing a null Long
 * there throws NullPointerException while unboxing, before the method runs. addOptionOrNote takes
 * the whole review, while insertReviewOptionOrNote only needs the review id.
 */
public interface IOptionOrNoteService {
  /**
   * Ajout d'une option/note à un avis
   * @param optionOrNote : option/note à ajouter
   * @param review : critique à laquelle est rattachée l'option/note
   */
  public void addOptionOrNote(IOptionOrNote optionOrNote, IReview review) throws ServiceException ;
  /**
   * getter for an option
   * @param optionId : id de l'option
   * @param langueId : id de la langue select
   * @param context : contexte
   * @return 
   */
  public IOptionOrNote getOptionOrNote(Long optionId, Long langueId, IContext context) throws ServiceException ;
  /**
   * 
   * insertReviewOptionOrNote
   * @param newOptionOrNote : option à insérer
   * @param reviewId : id de la critique
   */
  public void insertReviewOptionOrNote(IOptionOrNote newOptionOrNote, Long reviewId) throws ServiceException ;
  /**
   * 
   * getOptionOrNoteByReview
   * @param review 
   * @param context : le contexte du formulaire
   * @return liste des options/notes liée à l'avis
   */
  public List<IOptionOrNote> getOptionOrNoteByReview(IReview review, IContext context) throws ServiceException ;
  /**
   * 
   * getOptionOrNoteDescriptionByLangue
   * @param optionOrNoteId 
   * @param langueId
   * @param criterionId 
   * @param context
   * @return IOptionOrNoteDescription
   * @throws ServiceException
   */
  public IOptionOrNoteDescription getOptionOrNoteDescriptionByLangue(long optionOrNoteId, Long langueId, Long criterionId, IContext context) throws ServiceException ;

  /**
   * 
   * getOptionOrNoteByCriterion
   * @param criterionId
   * @param langueId
   * @param objectClassId 
   * @param context
   * @return liste des options/notes liées au critère et à la classe objet
   * @throws ServiceException
   */
  public List<IOptionOrNote> getOptionOrNoteByCriterion(Long criterionId,  Long langueId, Long objectClassId,IContext context) throws ServiceException ;
  /**
   * 
   * createUsersOptionOrNote
   * @param id 
   * @param valueInput 
   * @param langueId 
   * @return
   */
  public Long createUsersOptionOrNote(Long id, String valueInput, Long langueId) throws ServiceException ;
}
