package com.lorvavo.fwk.mail.entity;

import org.w3c.dom.Document;

/**
 * Interface d'entité définissant le XML à utiliser par le gabarit (XSL provenant du modèle de mail)
 * 
 */
public interface ITranslatedContentXml {

  public Document getTranslatedContentXml();

  public void setTranslatedContentXml(Document translatedContentXml);

  /**
   * The subject is held with the XML, so one object gives both the data for the XSL and the
   * subject line.
   */
  public String getSubject();

  public void setSubject(String subject);

  public boolean isEmpty();
}
