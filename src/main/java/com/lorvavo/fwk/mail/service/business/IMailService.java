package com.lorvavo.fwk.mail.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.mail.entity.IMail;
import com.lorvavo.fwk.mail.entity.IMailRequest;
import com.lorvavo.fwk.mail.entity.IModele;
import com.lorvavo.fwk.mail.entity.ISenderMail;
import com.lorvavo.fwk.mail.entity.impl.TranslatedContentXml;

import java.util.Date;
import java.util.List;

import javax.xml.transform.Templates;

/**
 * Access to the mail queue and to mail configuration. A queued mail goes through these steps.
 * addHistoricisedMail stores the request with its queue date. getHistoricisedMailInTreatment hands
 * out a batch for the given priority, which is high or low. changeSentMail or
 * changeStateMailToError then records the outcome, and purgeMail clears mails out. The four
 * lookups return the translated content, model, XSLT template and sender. In MailServiceImpl these
 * lookups are cached by id, so a change in storage is not seen while the cache still holds the
 * entry. Every failure reaches the caller as a ServiceException.
 */
public interface IMailService {

    /**
     * Méthode pour historiser un mail.
     * 
     * @param mailRequest
     *            le mail à enregistrer
     * @param dateTreatment
     *            la date de mise en file d'attente
     * @throws ServiceException
     *             Exception levée si l'ajout du mail à échoué
     */
    void addHistoricisedMail(IMailRequest mailRequest, Date dateTreatment) throws ServiceException;

    /**
     * Méthode pour récupérer une liste de mails à envoyer.
     * 
     * @param nbHistoricisedMailToTreat
     *            le nombre de mail à récupérer
     * @param priority
     *            la priorité du mail : priorité haute ou basse
     * @return la liste de mails à envoyer
     * @throws ServiceException
     *             exception levée si la récupérayion de la liste à échoué
     */
    List<IMail> getHistoricisedMailInTreatment(long nbHistoricisedMailToTreat, long priority) throws ServiceException;

    /**
     * Méthode pour la récupération du contenu traduit d'un mail.
     * 
     * @param modelId
     *            l'identifiant du modèle
     * @param langId
     *            l'identifiant de la langeue
     * @param context
     *            le contexte d'exécution
     * @return le contenu traduit du mail
     * @throws ServiceException
     *             exception levée si la récupération du contenu traduit à
     *             échoué
     */
    TranslatedContentXml getTranslatedContentXmlByModelIdLangId(Long modelId, Long langId, IContext context) throws ServiceException;

    /**
     * Récupère le modèle d'email pour un store et un type de modèle donnés.
     * 
     * @param storeId
     *            l'identifiant du store
     * @param modelTypeId
     *            l'identifiant du type de modele
     * @param context
     *            le contexte d'exécution
     * @return le modèle d'email
     * @throws ServiceException
     *             Exception levée si la récupération du modele à échoué
     */
    IModele getModelByStoreIdModelTypeId(Long storeId, Integer modelTypeId, IContext context) throws ServiceException;

    /**
     * Récupère le template XSLT pour un identifiants donnés.
     * 
     * @param templateId
     *            l'identifiant du template à récupèrer
     * @param context
     *            le contexte d'exécution
     * @return Le template XSLT
     * @throws ServiceException
     *             exception levée si la récupération du template à échoué
     */
    Templates getXslTemplateByTemplateId(Long templateId, IContext context) throws ServiceException;

    /**
     * Marque un email comme envoyé.
     * 
     * @param mailId
     *            : l'id du Mail
     * @param html
     *            : le contenu du mail
     * @param sendDate
     *            : la date d'envoi du mail
     * @throws ServiceException
     *             Exception levée si le changement de l'état du mail à échoué
     */
    void changeSentMail(Long mailId, String html, Date sendDate) throws ServiceException;

    /**
     * Passe un email en état d'erreur.
     * 
     * @param mailId
     *            : l'id du Mail
     * @throws ServiceException
     *             Exception levée si le changement de l'état du mail à échoué
     */
    void changeStateMailToError(Long mailId) throws ServiceException;

    /**
     * Fait une purge des Mails.
     * 
     * @throws ServiceException
     *             Exception levée si la purge des mails à échoué
     */
    void purgeMail() throws ServiceException;

    /**
     * Récupère un émetteur pour un identifiant donné.
     * 
     * @param senderId
     *            l'identifiant du de l'émetteur
     * @return l'émetteur de l'email
     * @throws ServiceException
     *             exception levée si la récupération de l'émetteur à échoué
     */
    ISenderMail getSenderMailBySenderId(Long senderId) throws ServiceException;
}
