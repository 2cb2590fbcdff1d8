/*
 * Reads newsletters, newsletter descriptions and theme descriptions through INewsletterDao,
 * keeping each list in the injected ICacheService. Every method builds a string key from a prefix,
 * the entity interface and the lookup ids. When the key is present it returns the cached object.
 * Otherwise it queries the DAO and stores the result under that key before returning it. Both
 * cacheService and newsletterDao must be set before the first call.
 */
package com.lorvavo.fwk.customer.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.customer.dao.INewsletterDao;
import com.lorvavo.fwk.customer.entity.IDescriptionNewsletter;
import com.lorvavo.fwk.customer.entity.IDescriptionThemeNewsletter;
import com.lorvavo.fwk.customer.entity.INewsletter;
import com.lorvavo.fwk.customer.service.business.INewsletterService;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * nous permet de gerer les objets de type newsletter ?a comprend la gestion de
 * l'ajout des newsletter, des th?mes et des descriptions.
 */
public class NewsletterServiceImpl implements INewsletterService {

    /**
     * Log.
     */
    private static final Log log = LogFactory.getLog(NewsletterServiceImpl.class);
    /**
     * la newsletterDao.
     */

    protected INewsletterDao newsletterDao;

    /**
     * Le service de cache.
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
     * Setter the newsletterDao.
     * 
     * @param newsletterDao
     */
    public void setNewsletterDao(INewsletterDao newsletterDao) {
        this.newsletterDao = newsletterDao;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<INewsletter> findNewslettersByStore(Long storeId, IContext context)
            throws ServiceException {
        List<INewsletter> result = null;
        // Appending a Class uses its toString, which puts "interface " before the name. For
        // storeId 3 the key is LIST:interface
        // com.lorvavo.fwk.customer.entity.INewsletterSTOREID:3.
        String keyCache = new StringBuilder().append("LIST:")
                .append(INewsletter.class)
                .append("STOREID:")
                .append(storeId)
                .toString();
        IElement element = cacheService.getElement(keyCache);
        // A null element means a cache miss, and only then is the DAO queried.
        if (element == null) {
            if (log.isDebugEnabled()) {
                log.debug("findNewslettersByStore : not in cache");
            }
            try {
                result = newsletterDao.findNewslettersByStore(storeId);
            }
            catch (DaoException e) {
                log.error("findNewsletterByStore ", e);
                // Throwing before put means a failed query leaves nothing in the cache, so the
                // next call tries the DAO again.
                throw new ServiceException("findNewsletterByStore", e);
            }
            // The list is stored as the DAO returned it. Later calls with the same storeId are
            // served from the cache without querying again.
            cacheService.put(keyCache, result);
        }
        else {
            if (log.isDebugEnabled()) {
                log.debug("findNewslettersByStore : cache success");
            }
            // The unchecked cast relies on the value under this key being the List<INewsletter>
            // stored by the put above.
            result = (List<INewsletter>) element.getObject();
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<IDescriptionNewsletter> findDescriptionNewsletterByLangueAndStore(
            Long langueId,
            Long storeId,
            IContext context) throws ServiceException {
        List<IDescriptionNewsletter> result = null;
        // This prefix has no colon after LIST, unlike the other two methods; the keys still differ
        // through the class name. Language and store both enter the key, so each pair is cached
        // separately: langueId 1 with storeId 3 and langueId 2 with storeId 3 are two entries.
        String keyCache = new StringBuilder().append("LIST")
                .append(IDescriptionNewsletter.class)
                .append("LANGUEID:")
                .append(langueId)
                .append("STOREID:")
                .append(storeId)
                .toString();
        IElement element = cacheService.getElement(keyCache);

        if (element == null) {
            if (log.isDebugEnabled()) {
                log.debug("findDescriptionNewsletterByLangueAndStore : not in cache");
            }
            try {
                result = newsletterDao.findDescriptionNewsletterByLangueAndStore(langueId,
                        storeId);
            }
            catch (DaoException e) {
                log.error("findDescriptionNewsletterByLangueAndStore ", e);
                throw new ServiceException("findNewsletterByLangueAndStore", e);
            }
            // This is the same cache-on-miss step as in findNewslettersByStore, and a DAO failure
            // above skips it.
            cacheService.put(keyCache, result);
        }
        else {
            if (log.isDebugEnabled()) {
                log.debug("findDescriptionNewsletterByLangueAndStore : cache success");
            }
            result = (List<IDescriptionNewsletter>) element.getObject();
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */

    @Override
    @SuppressWarnings("unchecked")
    public List<IDescriptionThemeNewsletter> findDescriptionThemeByNewsletterAndLangue(
            Long newsletterId,
            Long langueId,
            IContext context) throws ServiceException {
        List<IDescriptionThemeNewsletter> result = null;
        // The language id is appended before the newsletter id here, while the DAO call below
        // takes newsletterId first. Changing the order in the key would make entries cached under
        // the old text unreachable.
        String keyCache = new StringBuilder().append("LIST:")
                .append(IDescriptionThemeNewsletter.class)
                .append("LANGUEID:")
                .append(langueId)
                .append("NEWSLETTERID:")
                .append(newsletterId)
                .toString();
        IElement element = cacheService.getElement(keyCache);

        if (element == null) {
            if (log.isDebugEnabled()) {
                log.debug("findDescriptionThemeByNewsletterAndLangue : not in cache");
            }
            try {
                result = newsletterDao.findDescriptionThemeByNewsletterAndLangue(
                        newsletterId, langueId);
            }
            catch (DaoException e) {
                log.error("findDescriptionThemeByNewsletterAndLangue ", e);
                throw new ServiceException("findDescriptionThemeByNewsletterAndLangue", e);
            }
            cacheService.put(keyCache, result);
        }
        else {
            if (log.isDebugEnabled()) {
                log.debug("findDescriptionThemeByNewsletterAndLangue : cache success");
            }
            // As in the other methods, the cast depends on the value stored under this key by the
            // put above.
            result = (List<IDescriptionThemeNewsletter>) element.getObject();
        }
        return result;
    }
}
