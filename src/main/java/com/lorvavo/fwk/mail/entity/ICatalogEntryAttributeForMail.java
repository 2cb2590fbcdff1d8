package com.lorvavo.fwk.mail.entity;

import java.util.List;

/**
 * Interface pour l'entité permettant de descrire un attribut d'un article (un
 * attribut = une liste de valeurs d'attributs)
 * 
 */
public interface ICatalogEntryAttributeForMail {

  /**
   * One attribute holds a list of values. The setter replaces the whole list rather than adding
   * items.
   */
  public List<ICatalogEntryAttributeValueForMail> getCatalogEntryAttributeValueForMail();

  public void setCatalogEntryAttributeValueForMail(List<ICatalogEntryAttributeValueForMail> catalogEntryAttributeValueForMail);

  public Long getId();

  public void setId(Long id);

  public Long getTypeId();

  public void setTypeId(Long typeId);

  public String getAttributeBiz();

  public void setAttributeBiz(String attributeBiz);

  public String getDescription();

  public void setDescription(String description);

}
