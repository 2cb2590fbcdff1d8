/*
 * Business layer over IMailDao for the mail queue: it stores requests, claims batches to send,
 * marks mails as sent or in error, and purges them. Every DaoException is logged and rethrown as a
 * ServiceException that keeps it as the cause. The four lookup methods check cacheService first,
 * using a key made of the class's toString() plus the ids. On a miss they load from the DAO and
 * cache the result. Both setters must be called before use, because both fields start null.
 */
package com.lorvavo.fwk.mail.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.mail.dao.IMailDao;
import com.lorvavo.fwk.mail.entity.IMail;
import com.lorvavo.fwk.mail.entity.IMailRequest;
import com.lorvavo.fwk.mail.entity.IModele;
import com.lorvavo.fwk.mail.entity.ISenderMail;
import com.lorvavo.fwk.mail.entity.impl.TranslatedContentXml;
import com.lorvavo.fwk.mail.service.business.IMailService;

import java.util.Date;
import java.util.List;

import javax.xml.transform.Templates;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MailServiceImpl implements IMailService {

    private static final Log LOG = LogFactory.getLog(MailServiceImpl.class);
    /**
     * Every method delegates to this DAO.
     */
    protected IMailDao mailDao;
    /**
     * Used only by the four lookup methods, which all follow the same read-through pattern.
     */
    protected ICacheService cacheService;

    // /////////////////////////// //
    // public //
    // /////////////////////////// //
    public void setMailDao(IMailDao mailDao) {
        this.mailDao = mailDao;
    }

    public void setCacheService(ICacheService cacheService) {
        this.cacheService = cacheService;
    }

    // /////////////////////////////// //
    // IMailService //
    // /////////////////////////////// //
    /** {@inheritDoc} */
    @Override
    public void addHistoricisedMail(IMailRequest mailRequest, Date dateTreatment) throws ServiceException {
        try {
            // Wraps the DAO call so callers only ever see ServiceException.
            mailDao.addHistoricisedMail(mailRequest, dateTreatment);
        } catch (DaoException e) {
            LOG.error("L'insertion du mailRequest a échoué", e);
            throw new ServiceException("L'insertion du mailRequest a échoué", e);
        }

    }

    /** {@inheritDoc} */
    @Override
    public List<IMail> getHistoricisedMailInTreatment(long nbHistoricisedMailToTreat, long priority) throws ServiceException {
        List<IMail> mailList = null;
        try {
            // Order matters: the DAO first moves mails of this priority into the in-treatment
            // state, with the count bounding that batch, and only then reads them back. The read
            // takes only the priority, not the count. Both calls share one try block, so a failure
            // in either gives the same ServiceException.
            mailDao.changeStateMailToCurrentTreatment(nbHistoricisedMailToTreat, priority);
            mailList = mailDao.getHistoricisedMailInTreatment(priority);
        } catch (DaoException e) {
            LOG.error("La récupération des mails historisé en cours de traitements a échoué", e);
            throw new ServiceException("La récupération des mails historisé en cours de traitements a échoué", e);
        }
        // Reached only when both DAO calls succeed, so the value is whatever the DAO read
        // returned.
        return mailList;
    }

    /** {@inheritDoc} */
    @Override
    public TranslatedContentXml getTranslatedContentXmlByModelIdLangId(Long modelId, Long langId, IContext context) throws ServiceException {
        TranslatedContentXml translatedContentXml = null;
        // The key combines the class name and both ids. For example, modelId 3 and langId 1 give
        // "class com.lorvavo.fwk.mail.entity.impl.TranslatedContentXml:modelId=3:langId=1", and a
        // null id appears as "null".
        String key = TranslatedContentXml.class.toString() + ":" + "modelId=" + modelId + ":" + "langId=" + langId;
        IElement<TranslatedContentXml> element = cacheService.getElement(key);
        // A null element is a cache miss. On a miss the DAO result is put in the cache as
        // returned, even if it is null.
        if (element == null) {
            try {
                translatedContentXml = mailDao.getTranslatedContentXmlByModelIdLangId(modelId, langId);
                // The put runs only after a successful load, so a DaoException leaves nothing
                // cached for this key.
                cacheService.put(key, translatedContentXml);
            } catch (DaoException e) {
                LOG.error("La récupération du contenuXmlTraduit pour le modeleId " + modelId + " et la langue "+ langId + " a échoué.", e);
                throw new ServiceException("La récupération du contenuXmlTraduit pour le modeleId " + modelId + " et la langue "+ langId + " a échoué.", e);
            }
        } else {
            // On a cache hit the DAO is not called.
            translatedContentXml = element.getObject();
        }
        return translatedContentXml;
    }

    /** {@inheritDoc} */
    @Override
    public IModele getModelByStoreIdModelTypeId(Long storeId, Integer modelTypeId, IContext context) throws ServiceException {
        IModele model = null;
        // IModele is an interface, so the key starts with "interface " rather than "class ". For
        // example: "interface com.lorvavo.fwk.mail.entity.IModele:storeId=1:modelTypeId=2".
        String key = IModele.class.toString() + ":" + "storeId=" + storeId + ":" + "modelTypeId=" + modelTypeId;
        IElement<IModele> element = cacheService.getElement(key);
        if (element == null) {
            try {
                model = mailDao.getModelByStoreIdModelTypeId(storeId, modelTypeId);
                cacheService.put(key, model);
            } catch (DaoException e) {
                LOG.error("La récupération du model pour le store " + storeId + " et le modeleType " + modelTypeId + " a échoué", e);
                throw new ServiceException("La récupération du model pour le store " + storeId + " et le modeleType " + modelTypeId + " a échoué", e);
            }
        } else {
            model = element.getObject();
        }
        return model;
    }

    /** {@inheritDoc} */
    @Override
    public Templates getXslTemplateByTemplateId(Long templateId, IContext context) throws ServiceException {
        Templates xslTemplates = null;
        // Templates is an interface, so templateId 7 gives the key "interface
        // javax.xml.transform.Templates:templateId=7".
        String key = Templates.class.toString() + ":" + "templateId=" + templateId;
        IElement<Templates> element = cacheService.getElement(key);
        if (element == null) {
            try {
                // JAXP Templates objects are thread-safe, so one cached instance can be reused for
                // every transformation.
                xslTemplates = mailDao.getXslTemplateByTemplateId(templateId);
                cacheService.put(key, xslTemplates);
            } catch (DaoException e) {
                LOG.error("la récupération du gabarit associé à l'identifiant " + templateId + " a échoué :  ", e);
                throw new ServiceException("la récupération du gabarit associé à l'identifiant " + templateId + " a échoué :  ", e);
            }
      } else {
          xslTemplates  = element.getObject();
    }
    return xslTemplates;
  }

    /** {@inheritDoc} */
    @Override
    public void changeSentMail(Long mailId, String html, Date sendDate) throws ServiceException {
        try {
            // The rendered html and the send date are handed to the DAO together with the id.
            mailDao.changeSentMail(mailId, html, sendDate);
        } catch (DaoException e) {
            LOG.error("la modification des données du mail " + mailId + " a échoué  : ", e);
            throw new ServiceException("la modification des données du mail " + mailId + " a échoué  : ", e);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void changeStateMailToError(Long mailId) throws ServiceException {
        try {
            // The error state is set by the DAO. Failures surface as ServiceException with the
            // mail id in the message.
            mailDao.changeStateMailToError(mailId);
        } catch (DaoException e) {
            LOG.error("la modification en état 'error' du mail " + mailId + " a échoué : ", e);
            throw new ServiceException("la modification en état 'error' du mail " + mailId + " a échoué : ", e);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void purgeMail() throws ServiceException {
        try {
            // The purge takes no criteria here; which mails are removed is decided inside the DAO.
            mailDao.purgeMail();
        } catch (DaoException e) {
            LOG.error("la purge des emails a échoué : ", e);
            throw new ServiceException("la purge des emails a échoué : ", e);
        }
    }

    /** {@inheritDoc} */
    @Override
    public ISenderMail getSenderMailBySenderId (Long senderId) throws ServiceException {
        ISenderMail senderMail = null;

        // The class prefix keeps the four lookup kinds apart in the cache, so senderId 5 and
        // templateId 5 never share a key.
        String key = ISenderMail.class.toString() + ":" + "senderId=" + senderId;
        IElement<ISenderMail> element = cacheService.getElement(key);
        if (element == null) {
            try {
                senderMail = mailDao.getSenderMailBySenderId(senderId);
            // This put likewise runs only after the DAO call has returned without an exception.
            cacheService.put(key, senderMail);
            } catch (DaoException e) {
                LOG.error("Echec de la récupération de l'expéditeur associé à l'identifiant " + senderId, e);
                throw new ServiceException("Echec de la récupération de l'expéditeur associé à l'identifiant " + senderId, e);
            }
        } else {
            // On a hit the cached sender is returned without touching the DAO.
            senderMail = element.getObject();
        }
        return senderMail;
    }
}
