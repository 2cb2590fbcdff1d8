package com.lorvavo.fwk.customer.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.customer.entity.IDescriptionNewsletter;
import com.lorvavo.fwk.customer.entity.IDescriptionThemeNewsletter;
import com.lorvavo.fwk.customer.entity.INewsletter;

import java.util.List;

/**
 * Service de gestion des news letter.
 */
public interface INewsletterService {

    /**
     * find all INewsletter for a given storeId.
     * 
     * @param storeId
     * @param context
     * @return list of INewsletter for storeId
     * @throws ServiceException
     */
    public List<INewsletter> findNewslettersByStore(Long storeId, IContext context) throws ServiceException;

    /**
     * find all IDescriptionNewsletter for a given langueId and a given storeId.
     * 
     * @param langueId
     * @param storeId
     * @param context
     * @return list of IDescriptionNewsletter for a given storeId and a given
     *         langueId
     * @throws ServiceException
     */
    public List<IDescriptionNewsletter> findDescriptionNewsletterByLangueAndStore(Long langueId,
            Long storeId, IContext context) throws ServiceException;

    /**
     * retourne toutes les descriptions des th?mes d'une newsletter dans une
     * langue donn?
     * 
     * @param idNews
     * @param langueId
     * @param context
     * @return List<IDescriptionThemeNewsletter>
     * @throws ServiceException
     */
    public List<IDescriptionThemeNewsletter> findDescriptionThemeByNewsletterAndLangue(Long idNews,
            Long langueId, IContext context) throws ServiceException;
}
