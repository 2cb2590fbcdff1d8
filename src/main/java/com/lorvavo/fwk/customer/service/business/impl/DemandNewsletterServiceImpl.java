/*
 * Turns newsletter subscribe and unsubscribe calls into demand records written through
 * IDemandNewsletterDao. Both paths first check the e-mail with isEmailAddress and throw a
 * ServiceException with no message when it fails, so nothing reaches the DAO. Each record gets the
 * current date, an etatId of -1, and a typeId of -1 for subscription or -2 for unsubscription. The
 * field that does not apply to the request type is filled with the literal "aucun". DAO errors are
 * logged and rethrown as ServiceException.
 */
package com.lorvavo.fwk.customer.service.business.impl;

import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.customer.dao.IDemandNewsletterDao;
import com.lorvavo.fwk.customer.entity.impl.DemandNewsletterEntity;
import com.lorvavo.fwk.customer.service.business.IDemandNewsletterService;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation du service de gestion des newsletter.
 */
public class DemandNewsletterServiceImpl implements IDemandNewsletterService {

    /**
     * Log.
     */
    private static final Log log = LogFactory.getLog(DemandNewsletterServiceImpl.class);
    /**
     * the DemandNewsletterDao.
     */
    protected IDemandNewsletterDao demandNewsletterDao;
    /**
     * the Cache service.
     */
    protected ICacheService cacheService;

    /**
     * Setter the cacheService.
     * 
     * @param cacheService
     */
    public void setCacheService(ICacheService cacheService) {
        this.cacheService = cacheService;
    }

    /**
     * Setter the demandNewsletterDao.
     * 
     * @param demandNewsletterDao
     */
    public void setDemandNewsletterDao(IDemandNewsletterDao demandNewsletterDao) {
        this.demandNewsletterDao = demandNewsletterDao;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void subscribe(
            String email,
            String format,
            Long langueId,
            Long themeNewsletterId,
            Long newsletterId) throws ServiceException {
        // A null email fails with a NullPointerException from toUpperCase inside isEmailAddress,
        // not with a ServiceException.
        if (!isEmailAddress(email)) {
            throw new ServiceException();

        }
        DemandNewsletterEntity newsletterDemand = new DemandNewsletterEntity();
        newsletterDemand.setEmail(email);
        newsletterDemand.setDate(new Date());
        newsletterDemand.setFormat(format);
        newsletterDemand.setLangueId(langueId);
        newsletterDemand.setThemeId(themeNewsletterId);
        newsletterDemand.setNewsletterId(newsletterId);
        // A subscription carries no reason, so motif gets the literal placeholder.
        newsletterDemand.setMotif("aucun");
        newsletterDemand.setEtatId(-1L);
        // type -1 : inscription
        newsletterDemand.setTypeId(-1L);

        try {
            // Subscribing creates a new demand record and changes no existing one, so repeated
            // calls with the same arguments write repeated records as far as this code goes.
            demandNewsletterDao.createDemandNewsletter(newsletterDemand);
        }
        catch (DaoException e) {
            log.error("subscribe ", e);
            throw new ServiceException("subscribe", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unsubscribe(
            String email,
            String motif,
            Long newsletterId,
            Long themeNewsletterId,
            Long langueId) throws ServiceException {

        if (!isEmailAddress(email)) {
            throw new ServiceException();

        }
        DemandNewsletterEntity newsletterDemand = new DemandNewsletterEntity();
        newsletterDemand.setEmail(email);
        newsletterDemand.setDate(new Date());
        // This is the reverse of subscribe: format gets the placeholder and motif carries the
        // caller's reason.
        newsletterDemand.setFormat("aucun");
        newsletterDemand.setLangueId(langueId);
        newsletterDemand.setThemeId(themeNewsletterId);
        newsletterDemand.setNewsletterId(newsletterId);
        newsletterDemand.setMotif(motif);
        newsletterDemand.setEtatId(-1L);
        // type -2 : desinscription
        newsletterDemand.setTypeId(-2L);

        try {
            // Unsubscribing is recorded through the same create call as subscribing, and only
            // typeId -2 tells the two apart.
            demandNewsletterDao.createDemandNewsletter(newsletterDemand);
        }
        catch (DaoException e) {
            log.error("unSubscribe ", e);
            throw new ServiceException("unSubscribe", e);
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEmailAddress(String email) {
        // The address is upper-cased first, so the pattern only needs A-Z. It accepts a local part
        // of letters, digits and ._%+-, then @, a host of letters, digits, dots and hyphens, then
        // a dot and a final label of 2 to 4 letters. A final label of five letters or more fails,
        // and matches() requires the whole string to fit.
        Pattern p = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$");
        Matcher m = p.matcher(email.toUpperCase());
        return m.matches();
    }

}
