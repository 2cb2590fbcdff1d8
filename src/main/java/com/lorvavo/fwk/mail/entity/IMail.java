package com.lorvavo.fwk.mail.entity;

/**
 * Interface pour l'entité permettant de décrire un mail.
 * 
 */
public interface IMail extends IMailRequest {
  /**
   * setXmlDataString
   * 
   * @param xmlDataString
   */
  public void setXmlDataString(String xmlDataString);

  /**
   * getMailId
   * 
   * @return Long
   */
  public Long getMailId();

  /**
   * setMailId
   * 
   * @param mailId
   */
  public void setMailId(Long mailId);
}
