/*
 * Bean shape of an article to show in a mail: identifiers, titles, texts, prices and picture data,
 * each exposed as a getter and setter pair. Attributes hang below it as a list of
 * ICatalogEntryAttributeForMail, and each of those holds its own list of values, giving a
 * three-level tree of article, attribute and value. Money amounts are BigDecimal, while the
 * discount is an Integer.
 */
package com.lorvavo.fwk.mail.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * Interface définissant l'ensemble des propriétés pour un article.
 * 
 */
public interface ICatalogEntryForMail {

  public List<ICatalogEntryAttributeForMail> getCatalogEntryAttributeForMail();

  public void setCatalogEntryAttributeForMail(List<ICatalogEntryAttributeForMail> catalogEntryAttributeForMail);

  public Long getId();

  public void setId(Long id);

  public Long getSchemaBizId();

  public void setSchemaBizId(Long schemaBizId);

  public Long getSchemaWebId();

  public void setSchemaWebId(Long schemaWebId);

  public Long getTypeId();

  public void setTypeId(Long typeId);

  public String getTitle1();

  public void setTitle1(String title1);

  public String getTitle2();

  public void setTitle2(String title2);

  public String getHook();

  public void setHook(String hook);

  public String getDescription();

  public void setDescription(String description);

  public String getComment();

  public void setComment(String comment);

  /**
   * Price and its tax amount are separate properties and nothing here relates them, so each
   * implementation decides whether the price includes tax. The same holds for the base price pair.
   */
  public BigDecimal getPrice();

  public void setPrice(BigDecimal price);

  public BigDecimal getPriceTaxAmount();

  public void setPriceTaxAmount(BigDecimal priceTaxAmount);

  public BigDecimal getBasePrice();

  public void setBasePrice(BigDecimal basePrice);

  public BigDecimal getBasePriceTaxAmount();

  public void setBasePriceTaxAmount(BigDecimal basePriceTaxAmount);

  public Integer getDiscount();

  public void setDiscount(Integer discount);

  public String getPicturePath();

  public void setPicturePath(String picturePath);

  public String getPictureAlternateText();

  public void setPictureAlternateText(String pictureAlternateText);

  public String getPictureTitle();

  public void setPictureTitle(String pictureTitle);

  public String getPictureComment();

  public void setPictureComment(String pictureComment);

}
