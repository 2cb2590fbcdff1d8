package com.lorvavo.fwk.mail.entity;

import java.io.Serializable;

/**
 * Interface d'entité permettant de décrire un expéditeur d'un mail
 * 
 * 
 */
public interface ISenderMail extends Serializable {

  /**
   * Serializable, so every field added must be serializable too.
   */
  public Long getSenderMailId();

  public void setSenderMailId(Long senderMailId);

  public String getAlias();

  public void setAlias(String alias);

  public String getAddressMail();

  public void setAddressMail(String addressMail);
}
