package com.lorvavo.fwk.mail.dao;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.mail.entity.IMail;
import com.lorvavo.fwk.mail.entity.IMailRequest;
import com.lorvavo.fwk.mail.entity.IModele;
import com.lorvavo.fwk.mail.entity.ISenderMail;
import com.lorvavo.fwk.mail.entity.impl.TranslatedContentXml;

import java.util.Date;
import java.util.List;

import javax.xml.transform.Templates;

/**
 * interface des accès aux données liée aux mails
 *
 */
public interface IMailDao {

  /**
   * ajoute un mail à la table contenant les mails historisés à traiter
   *
   * @param mailRequest
   * @param dateDemande
   * @return
   * @throws DaoException
   */
  public IMailRequest addHistoricisedMail(IMailRequest mailRequest, Date dateDemande) throws DaoException;

  /**
   * renvoi la liste des mails en cours de traitement pour la priorité
   * {@code priority}
   *
   *
   * @param priority
   * @return
   * @throws DaoException
   */
  public List<IMail> getHistoricisedMailInTreatment(long priority) throws DaoException;

  /**
   * change l'état du mail et le passe en cours de traitement en spécifiant le nombre de mail à traiter à la table contenant les mails historisés
   *
   * @param nbMail
   * @param priority
   * @throws DaoException
   */
  public void changeStateMailToCurrentTreatment(long nbMail, long priority) throws DaoException;

  /**
   * renvoi l'objet contenant le XML traduit en fonction de l'identifiant du modèle et d'une langue
   *
   *
   * @param modeleId
   * @param langId
   * @return
   * @throws DaoException
   */
  public TranslatedContentXml getTranslatedContentXmlByModelIdLangId(Long modeleId, Long langId) throws DaoException;

  /**
   * renvoi le modèle en fonction d'un identifiant de magasin et d'un type de mail
   *
   *
   * @param storeId
   * @param modelTypeId
   * @return
   * @throws DaoException
   */
  public IModele getModelByStoreIdModelTypeId(Long storeId, Integer modelTypeId) throws DaoException;

  /**
   * renvoi le gabarit XSL en fonction de l'identifiant du gabarit
   *
   *
   * @param template
   * @return
   * @throws DaoException
   */
  public Templates getXslTemplateByTemplateId(Long template) throws DaoException;

  /**
   * passe le mail au statut "envoyé"
   *
   * @param mailId
   * @param htmlFinal
   * @param sendDate
   * @throws DaoException
   */
  public void changeSentMail(Long mailId, String htmlFinal, Date sendDate) throws DaoException;

  /**
   * passe le mail au statut "en erreur"
   *
   * @param mailId
   * @throws DaoException
   */
  public void changeStateMailToError(Long mailId) throws DaoException;

  /**
   * purge la table des mails historisés
   *
   * @throws DaoException
   *
   */
  public void purgeMail() throws DaoException;

  /**
   * recherche l'objet contenant l'envoyeur du mail
   *
   * @param senderId
   * @return
   * @throws DaoException
   */
  public ISenderMail getSenderMailBySenderId(Long senderId) throws DaoException;
}
