/*
 * Bean shape for one value of an article attribute: four String properties, each with a getter and
 * setter, held in lists by ICatalogEntryAttributeForMail.
 */
package com.lorvavo.fwk.mail.entity;

/**
 * Interface pour l'entité permettant de decrire une valeur d'attribut.
 * 
 */
public interface ICatalogEntryAttributeValueForMail {

  public String getValueBiz();

  public void setValueBiz(String valueBiz);

  public String getDescription();

  public void setDescription(String description);

  public String getCustomFields();

  public void setCustomFields(String customFields);

  public String getPicture();

  public void setPicture(String picture);

}
