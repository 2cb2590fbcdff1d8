package com.lorvavo.fwk.review.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.review.entity.ICriterion;
import com.lorvavo.fwk.review.entity.ICriterionDescription;

import java.util.List;

/**
 * langueId is optional throughout. When it is null, the implementation attaches no language
 * description. When it is given, it attaches one per criterion through
 * getCriterionDescriptionByLangue. getCriterionDescriptionByLangue is cached per criterion and
 * language, while the criterion lists are cached per object class only.
 */
public interface ICriterionService {
  /**
   * getter for criterions by objectclassid
   * @param objectClassId : id index
   * @param langueId : id de la langue du criterion
   * @param context 
   * @return 
   */
  public List<ICriterion> getCriterions(Long objectClassId, Long langueId, IContext context) throws ServiceException ;
  /**
   * 
   * getCriterion
   * @param criterionId : id du critère
   * @param langueId : id de la langue
   * @return ICriterion
   */
  public ICriterion getCriterion(Long criterionId, Long langueId, IContext context) throws ServiceException;
  /**
   * 
   * getRatingCriterions
   * @param objectClassId
   * @param langueId
   * @param context
   * @return
   * @throws ServiceException
   */
  public List<ICriterion> getRatingCriterions(Long objectClassId, Long langueId, IContext context) throws ServiceException ;
  /**
   * 
   * getGeneralRatingCriterion
   * @param objectClassId
   * @param langueId
   * @param context
   * @return
   * @throws ServiceException
   */
  public ICriterion getGeneralRatingCriterion(Long objectClassId, Long langueId, IContext context) throws ServiceException ;
  /**
   * 
   * getRecoCriterions
   * @param objectClassId
   * @param langueId
   * @param context
   * @return
   * @throws ServiceException
   */
  public List<ICriterion> getRecoCriterions(Long objectClassId, Long langueId, IContext context) throws ServiceException ;
  /**
   * 
   * getCommentCriterions
   * @param objectClassId
   * @param langueId
   * @param context
   * @return
   * @throws ServiceException
   */
  public List<ICriterion> getCommentCriterions(Long objectClassId, Long langueId, IContext context) throws ServiceException ;
  /**
   * 
   * getGeneralCommentCriterion
   * @param objectClassId
   * @param langueId
   * @param context
   * @return
   * @throws ServiceException
   */
  public ICriterion getGeneralCommentCriterion(Long objectClassId, Long langueId, IContext context) throws ServiceException ;
  /**
   * 
   * getCriterionDescriptionByLangue
   * @param criterionId
   * @param langueId
   * @param context
   * @return
   * @throws ServiceException
   */
  public ICriterionDescription getCriterionDescriptionByLangue(Long criterionId, Long langueId, IContext context) throws ServiceException ;
  /**
   * 
   * getCommentAndRatingCriterions
   * @param objectClassId
   * @param langueId
   * @param context
   * @return
   * @throws ServiceException
   */
  public List<ICriterion> getCommentAndRatingCriterions(Long objectClassId, Long langueId, IContext context) throws ServiceException ;
}
