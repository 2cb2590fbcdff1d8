/*
 * Implements the mail data-access contract on Spring's iBATIS support class. Each method packs its
 * arguments into a map or a single value, runs one named mapped statement through
 * getSqlMapClientTemplate(), and turns a DataAccessException into a logged DaoException.
 * addHistoricisedMail calls getModelByStoreIdModelTypeId itself to attach a model id before the
 * insert. getXslTemplateByTemplateId adds a second step that compiles the stored XSL text into a
 * Templates object. Besides the logger the class holds no state, so the inherited SqlMapClient
 * must be set before any call.
 */
package com.lorvavo.fwk.mail.dao.impl;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.tool.Converter;
import com.lorvavo.fwk.common.tool.Transformer;
import com.lorvavo.fwk.mail.dao.IMailDao;
import com.lorvavo.fwk.mail.entity.IMail;
import com.lorvavo.fwk.mail.entity.IMailRequest;
import com.lorvavo.fwk.mail.entity.IModele;
import com.lorvavo.fwk.mail.entity.ISenderMail;
import com.lorvavo.fwk.mail.entity.impl.TranslatedContentXml;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Templates;
import javax.xml.transform.TransformerException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * classe des accès aux données liée aux mails
 *
 */
public class MailDaoImpl extends SqlMapClientDaoSupport implements IMailDao {

  /**
   * Every catch block logs the cause through this logger before rethrowing, so each failure shows
   * up both in the log and to the caller.
   */
  private static final Log LOG = LogFactory.getLog(MailDaoImpl.class);

  /**
   * ajoute le mail dans la table des mails historisés
   */
  @Override
  public IMailRequest addHistoricisedMail(IMailRequest mailRequest, Date dateDemande) throws DaoException {
    // The try covers both the XML serialisation and the insert, so both kinds of failure become
    // DaoException; a DaoException from the model lookup passes through as thrown.
    try {
      // The keys are the parameter names the "addHistoricisedMail" statement reads, so renaming a
      // key without changing the mapping leaves that value unbound.
      Map<String, Object> param = new HashMap<String, Object>();
      // paramètre obligatoire
      param.put("langId", mailRequest.getLangId());
      param.put("customerId", mailRequest.getCustomerId());
      param.put("orderId", mailRequest.getOrderId());
      param.put("emailAddres", mailRequest.getEmailAddress());
      // The DOM document is stored as text, and a serialisation failure raises the
      // TransformerException caught below.
      param.put("xmlData", Converter.domToString(mailRequest.getXmlData(), false));
      // The request date is the caller's dateDemande, not the time of the insert.
      param.put("date_demande", dateDemande);

      Long modeleId = null;
      IModele model = null;

      // récupération du modèle en fonction du magasin et du type de mail
      model = this.getModelByStoreIdModelTypeId(mailRequest.getStoreId(), mailRequest.getMailTypeId());
      // With no model for this store and type, modeleId stays null and the "modeleId" key is left
      // out of the map entirely, so the row is inserted without a model id.
      if (model != null) {
        modeleId = model.getModelId();
      }

      // paramètre optionel
      if (modeleId != null) {
        param.put("modeleId", modeleId);
      }

      // The Object returned by insert is ignored, so the caller gets no generated mail id from
      // this method.
      this.getSqlMapClientTemplate().insert("addHistoricisedMail", param);


    } catch (DataAccessException e) {
      MailDaoImpl.LOG.error("addHistoricisedMail : ", e);
      throw new DaoException("addHistoricisedMail : ", e);
    } catch (TransformerException e) {
      MailDaoImpl.LOG.error("Echec lors de la transformation du document xml en string : ", e);
      throw new DaoException("Echec lors de la transformation du document xml en string : ", e);
    }

    // Returns the very instance passed in, unchanged.
    return mailRequest;
  }

  /**
   * getMailHistoriseInTreatment
   */
  @Override
  public List<IMail> getHistoricisedMailInTreatment(long priority) throws DaoException {
    List<IMail> mailList = null;
    try {
      // The priority is boxed to a Long. queryForList returns an untyped list, so the mapping's
      // result class must implement IMail, or a ClassCastException appears only when the caller
      // reads the elements.
      mailList = this.getSqlMapClientTemplate().queryForList("getMailHistoriseInTreatment", priority);
      return mailList;
    } catch (DataAccessException e) {
      MailDaoImpl.LOG.error("getMailHistoriseInTreatment : ", e);
      throw new DaoException("getMailHistoriseInTreatment : ", e);
    }
  }

  /**
   * changeStateMailToCurrentTreatment
   */
  @Override
  public void changeStateMailToCurrentTreatment(long nbMail, long priority) throws DaoException {
    try {
      HashMap<String, Object> param = new HashMap<String, Object>();
      // The interface describes this as moving nbMail queued mails of the given priority into the
      // in-treatment state that getHistoricisedMailInTreatment reads for that priority.
      param.put("nbMail", nbMail);
      param.put("priority", priority);

      // The updated row count is discarded, so the caller is not told how many mails actually
      // moved.
      this.getSqlMapClientTemplate().update("changeStateMailToCurrentTreatment", param);
    } catch (DataAccessException e) {
      MailDaoImpl.LOG.error("changeStateMailToCurrentTreatment : ", e);
      throw new DaoException("changeStateMailToCurrentTreatment : ", e);
    }
  }

  /**
   * getTranslatedContentXmlByModelIdLangId
   */
  @Override
  public TranslatedContentXml getTranslatedContentXmlByModelIdLangId(Long modeleId, Long langId) throws DaoException {
    TranslatedContentXml translatedContentXml = null;
    // Either id may be null and is put into the map as is, leaving the mapped statement to handle
    // it.
    Map<String, Long> param = new HashMap<String, Long>();
    param.put("modeleId", modeleId);
    param.put("langId", langId);

    try {
      // A model and language pair with no row gives null rather than an exception.
      translatedContentXml = (TranslatedContentXml) this.getSqlMapClientTemplate().queryForObject("getTranslatedContentXmlByModelIdLangId", param);
    } catch (DataAccessException e) {
      MailDaoImpl.LOG.error("getTranslatedContentXmlByModelIdLangId : ", e);
      throw new DaoException("getTranslatedContentXmlByModelIdLangId : ", e);
    }
    return translatedContentXml;
  }

  /**
   * getModelByStoreIdModelTypeId
   */
  @Override
  public IModele getModelByStoreIdModelTypeId(Long storeId, Integer modelTypeId) throws DaoException {
    IModele model = null;
    Map<String, Long> param = new HashMap<String, Long>();
    param.put("storeId", storeId);
    // The type is widened to Long so the map stays Map<String, Long>, for example type 3 becomes
    // 3L. A null type throws NullPointerException here, before the query, and it is not wrapped in
    // DaoException.
    param.put("modelTypeId", modelTypeId.longValue());

    try {
      // Null when no model matches the store and type. addHistoricisedMail relies on that null to
      // omit the model id.
      model = (IModele) this.getSqlMapClientTemplate().queryForObject("getModelByStoreIdModelTypeId", param);
    } catch (DataAccessException e) {
      MailDaoImpl.LOG.error("getModelByStoreIdModelTypeId : ", e);
      throw new DaoException("getModelByStoreIdModelTypeId : ", e);
    }
    return model;
  }

  /**
   * getXslTemplateByTemplateId
   */
  @Override
  public Templates getXslTemplateByTemplateId(Long templateId) throws DaoException {
    String xslString = null;
    Templates xslTemplate = null;
    try {
      // The statement returns the XSL source as a String for this template id.
      xslString = (String) this.getSqlMapClientTemplate().queryForObject("getXslTemplateByTemplateId", templateId);
    } catch (DataAccessException e) {
      MailDaoImpl.LOG.error("getXslTemplateByTemplateId : ", e);
      throw new DaoException("getXslTemplateByTemplateId : ", e);
    }
    // When no XSL text is stored, compilation is skipped and null is returned, so callers must
    // handle a null Templates.
    if (xslString != null) {
      try {
        xslTemplate = Transformer.getXslTemplate(xslString);
      } catch (Exception e) {
        MailDaoImpl.LOG.error("La transformation du format String à XSL du gabarit d'identifiant " + templateId + " a échoué : ", e);
        throw new DaoException("La transformation du format String à XSL du gabarit d'identifiant " + templateId + " a échoué : ", e);
      }
    }
    return xslTemplate;
  }

  /**
   * changeSentMail
   */
  @Override
  public void changeSentMail(Long mailId, String html, Date sendDate) throws DaoException {

    // The map is built outside the try; its keys must match the names used by the "changeSentMail"
    // statement.
    Map<String, Object> param = new HashMap<String, Object>();

    try {
      param.put("mailId", mailId);
      param.put("html", html);
      param.put("sendDate", sendDate);
      // Stores the rendered HTML with the send date. The row count is ignored, so an unknown mail
      // id passes silently.
      this.getSqlMapClientTemplate().update("changeSentMail", param);
    } catch (DataAccessException e) {
      MailDaoImpl.LOG.error("changeSentMail : ", e);
      throw new DaoException("changeSentMail : ", e);
    }
  }

  /**
   * changeStateMailToError
   */
  @Override
  public void changeStateMailToError(Long mailId) throws DaoException {
    try {
      // The statement id "changeMailToError" differs from the method name, and the log messages
      // use the statement id.
      this.getSqlMapClientTemplate().update("changeMailToError", mailId);
    } catch (DataAccessException e) {
      MailDaoImpl.LOG.error("changeMailToError : ", e);
      throw new DaoException("changeMailToError : ", e);
    }
  }

  /**
   * purgeMail
   */
  @Override
  public void purgeMail() throws DaoException {
    try {
      // Runs without a parameter, so which rows count as purgeable is decided entirely by the
      // mapped statement.
      this.getSqlMapClientTemplate().delete("purgeMail");
    } catch (DataAccessException e) {
      MailDaoImpl.LOG.error("purgeMail : ", e);
      throw new DaoException("purgeMail : ", e);
    }
  }

  /**
   * getSenderMailBySenderId
   */
  @Override
  public ISenderMail getSenderMailBySenderId(Long senderId) throws DaoException {
    ISenderMail senderMail = null;
    try {
      // Null when no sender has this id.
      senderMail = (ISenderMail) this.getSqlMapClientTemplate().queryForObject("getSenderMailBySenderId", senderId);
    } catch (DataAccessException e) {
      MailDaoImpl.LOG.error("getSenderMailBySenderId : ", e);
      throw new DaoException("getSenderMailBySenderId : ", e);
    }
    return senderMail;
  }
}
