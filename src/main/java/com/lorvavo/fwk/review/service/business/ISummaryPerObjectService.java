package com.lorvavo.fwk.review.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.review.entity.ISummaryPerObject;

/**
 * A summary is identified by language, object and object class together. updateSummary receives
 * one value entered by a user as result, so every call must pass the same three keys that
 * getSummary uses.
 */
public interface ISummaryPerObjectService {

  /**
   * 
   * getSummary
   * @param langueId
   *            langue utilisée
   * @param objectId
   *            l'id objet concerné
   * @param objectClassId
   *            classe objet
   * @param context
   *            context Objet
   * @return ISummaryPerObject
   * @throws ServiceException
   */
  public ISummaryPerObject getSummary(Long langueId, Long objectId, Long objectClassId,
      IContext context) throws ServiceException ;

  /**
   * updateSummary
   * 
   * @param langueId
   *            langue utilisée
   * @param objectId
   *            l'id objet concerné
   * @param result
   *            valeur saisie par l'utilisateur
   * @param objectClassId
   *            classe objet
   * @throws ServiceException
   */
  public void updateSummary(Long langueId, Long objectId, Long result, Long objectClassId,
      IContext context) throws ServiceException ;
}
