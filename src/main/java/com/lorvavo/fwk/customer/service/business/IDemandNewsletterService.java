package com.lorvavo.fwk.customer.service.business;

import com.lorvavo.fwk.common.exception.ServiceException;

/**
 * Service de gestion des inscriptions et d?sinscriptions aux news letters.
 */
public interface IDemandNewsletterService {

    /**
     * M?thode d'inscription ? une newsletter.
     * 
     * @param email
     * @param format
     * @param langueId
     * @param themeNewsletterId
     * @param newsletterId
     * @throws ServiceException
     */
    public void subscribe(String email, String format, Long langueId, Long themeNewsletterId, Long newsletterId)
            throws ServiceException;

    /**
     * M?thode de d?sinscription ? une newsletter.
     * 
     * @param email
     * @param motif
     * @param newsletterId
     * @param themeNewsletterId
     * @param langueId
     * @throws ServiceException
     */
    public void unsubscribe(String email, String motif, Long newsletterId, Long themeNewsletterId, Long langueId)
            throws ServiceException;

    /**
     * M?thode de v?rification d'adresse email.
     * 
     * @param str
     * @return
     */
    public boolean isEmailAddress(String str);
}
