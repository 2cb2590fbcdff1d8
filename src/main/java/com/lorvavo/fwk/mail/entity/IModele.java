package com.lorvavo.fwk.mail.entity;

import java.io.Serializable;

/**
 * interface pour l'entité permettant de définir un modèle de mail
 * 
 */
public interface IModele extends Serializable {

  /**
   * Serializable, so every field added must be serializable too.
   */
  public Long getModelId();

  public void setModelId(Long modelId);

  public Long getTemplateId();

  public void setTemplateId(Long templateId);

  public Long getSenderId();

  public void setSenderId(Long senderId);
}
