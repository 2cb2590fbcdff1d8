package com.lorvavo.fwk.mail.entity;

import org.w3c.dom.Document;

/**
 * Interface commune des paramètres d'une demande de mail
 */
public interface IMailRequest {

  /**
   * getStoreId
   * 
   * @return Long
   */
  public Long getStoreId();

  /**
   * setStoreId
   * 
   * @param storeId
   */
  public void setStoreId(Long storeId);

  /**
   * getLangId
   * 
   * @return Long
   */
  public Long getLangId();

  /**
   * setLangId
   * 
   * @param langId
   */
  public void setLangId(Long langId);

  /**
   * getCustomerId
   * 
   * @return Long
   */
  public Long getCustomerId();

  /**
   * setCustomerId
   * 
   * @param customerId
   */
  public void setCustomerId(Long customerId);

  /**
   * getOrderId
   * 
   * @return Long
   */
  public Long getOrderId();

  /**
   * setOrderId
   * 
   * @param orderId
   */
  public void setOrderId(Long orderId);

  /**
   * getMailTypeId
   * 
   * @return Integer
   */
  public Integer getMailTypeId();

  /**
   * setMailTypeId
   * 
   * @param mailTypeId
   */
  public void setMailTypeId(Integer mailTypeId);

  /**
   * getEmailAddress
   * 
   * @return String
   */
  public String getEmailAddress();

  /**
   * setEmailAddress
   * 
   * @param emailAddress
   */
  public void setEmailAddress(String emailAddress);

  /**
   * getXmlData
   * 
   * @return Document
   */
  public Document getXmlData();

  /**
   * setXmlData
   * 
   * @param xmlData
   */
  public void setXmlData(Document xmlData);

  /**
   * Caste l'instance actuelle vers une instance de IMail
   * 
   * @return
   */
  public IMail castToIMail();

}
