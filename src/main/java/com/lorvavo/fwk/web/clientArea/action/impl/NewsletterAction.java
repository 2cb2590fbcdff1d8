/*
 * Passes newsletter listing, description and subscription calls straight through to the injected
 * newsletters service, and lets its ServiceException propagate unwrapped. Several methods reorder
 * the arguments when calling the service, so the parameter order of the action and of the service
 * differ.
 */
package com.lorvavo.fwk.web.clientArea.action.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.customer.entity.IDescriptionNewsletter;
import com.lorvavo.fwk.customer.entity.IDescriptionThemeNewsletter;
import com.lorvavo.fwk.customer.entity.INewsletter;
import com.lorvavo.fwk.customer.entity.IThemeNewsletter;
import com.lorvavo.fwk.customer.service.orchestration.INewslettersService;
import com.lorvavo.fwk.web.clientArea.action.INewsletterAction;

import java.util.List;

/**
 * fwk-web.
 * com.lorvavo.fwk.web.clientArea.action.impl.NewsletterAction
 *
 */
public class NewsletterAction  implements INewsletterAction {

    
    /**
     * Propriété newslettersService
     */
    protected INewslettersService newslettersService;
    
    /**
     * Modificateur de la propriété <i>newslettersService</i>
     *
     * @param newslettersService the newslettersService to set
     */
    public void setNewslettersService(INewslettersService newslettersService) {
        // Must be injected before use, since every method dereferences it.
        this.newslettersService = newslettersService;
    }

    /**
     * (@inheritDoc).
     * @throws ServiceException 
     * @see com.lorvavo.fwk.web.clientArea.action.INewsletterAction#findNewslettersByStore(long)
     */
    @Override
    public List<INewsletter> findNewslettersByStore(long storeId) throws ServiceException {
        // No conversion or caching; the service's list is returned as is.
        return newslettersService.findNewslettersByStore(storeId);
    }

    /**
     * (@inheritDoc).
     * @throws ServiceException 
     * @see com.lorvavo.fwk.web.clientArea.action.INewsletterAction#findThemeByNewsletter(long, long)
     */
    @Override
    public List<IThemeNewsletter> findThemeByNewsletter(long newsletterId, long storeId)
            throws ServiceException {
        // Arguments are passed to the service in the same order they arrive.
        return newslettersService.findThemeByNewsletter(newsletterId, storeId);
    }

    /**
     * (@inheritDoc).
     * @throws ServiceException 
     * @see com.lorvavo.fwk.web.clientArea.action.INewsletterAction#findDescriptionNewsletterByLangueAndStore(long, long)
     */
    @Override
    public List<IDescriptionNewsletter> findDescriptionNewsletterByLangueAndStore(long langueId,
            long storeId) throws ServiceException {
        // The language and store ids are forwarded in the order they are received.
        return newslettersService.findDescriptionNewsletterByLangueAndStore(langueId, storeId);
    }

    /**
     * (@inheritDoc).
     * @throws ServiceException 
     * @see com.lorvavo.fwk.web.clientArea.action.INewsletterAction#findDescriptionThemeByNewsletterAndLangue(long, long, long)
     */
    @Override
    public List<IDescriptionThemeNewsletter> findDescriptionThemeByNewsletterAndLangue(
            long newsletterId, long langueId, long storeId) throws ServiceException {
       
        // The service receives storeId before langueId, the reverse of this method's parameter
        // order.
        return newslettersService.findDescriptionThemeByNewsletterAndLangue(newsletterId, storeId, langueId);
    }

    /**
     * (@inheritDoc).
     * @throws ServiceException 
     * @see com.lorvavo.fwk.web.clientArea.action.INewsletterAction#subscribe(java.lang.String, java.lang.String, long, long, long, long)
     */
    @Override
    public void subscribe(String email, String format, long langueId, long themeNewsletterId, 
            long newsletterId, long storeId) throws ServiceException {
        // The service takes storeId and langueId right after format, then the theme id before the
        // newsletter id. For example, a call with langueId 1, theme 5, newsletter 9 and store 2
        // reaches the service as 2, 1, 5, 9.
        newslettersService.subscribe(email, format, storeId, langueId, themeNewsletterId, newsletterId);
    }

    /**
     * (@inheritDoc).
     * @throws ServiceException 
     * @see com.lorvavo.fwk.web.clientArea.action.INewsletterAction#unsubscribe(java.lang.String, java.lang.String, long, long, long, long)
     */
    @Override
    public void unsubscribe(String email, String motif,long newsletterId, long themeNewsletterId, long langueId,
            long storeId) throws ServiceException {
        // The last two arguments go to the service as storeId then langueId, the reverse of this
        // method's order.
        newslettersService.unsubscribe(email,motif, newsletterId, themeNewsletterId,storeId,langueId);
    }

   
}
