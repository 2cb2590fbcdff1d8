package com.lorvavo.fwk.customer.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.customer.entity.IThemeNewsletter;

import java.util.List;

/**
 * Service de gestion des th?mes de news letter.
 */
public interface IThemeNewsletterService {

    /**
     * find all IThemeNewsletter for a given newsletterId.
     * 
     * @param idNews
     * @param context
     * @return list of IThemeNewsletter for a given newsletterId
     * @throws ServiceException
     */
    public List<IThemeNewsletter> findThemeNewsletterByNewsletterId(Long idNews, IContext context)
            throws ServiceException;

    /**
     * return ITheme who has themeId Parameter.
     * 
     * @param themeId
     * @param context
     * @return ITheme who has themeId Parameter
     * @throws ServiceException
     */
    public IThemeNewsletter getThemeNewsletter(Long themeId, IContext context)
            throws ServiceException;
}
