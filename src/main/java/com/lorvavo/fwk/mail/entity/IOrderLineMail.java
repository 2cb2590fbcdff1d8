/*
 * Getter-only view of one order line: article, product and EAN references, prices with separate
 * tax amounts, quantity, logistics data and the line's own discounts. Attributes come as two fixed
 * label and value pairs, matched by their 1 or 2 suffix, rather than as a list.
 */
package com.lorvavo.fwk.mail.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * Interface d'entité permettant de définir les propriétés minimales pour une
 * ligne d'une commande
 * 
 */
public interface IOrderLineMail {

  public String getArticleBiz();

  public String getProductBiz();

  public String getEan();

  public String getWordingProduct();

  public String getAttributeLabel1();

  public String getAttributeValue1();

  public String getAttributeLabel2();

  public String getAttributeValue2();

  public BigDecimal getPrice();

  public BigDecimal getPriceTaxAmount();

  public BigDecimal getBasePrice();

  public BigDecimal getBasePriceTaxAmount();

  public Integer getQuantity();

  public BigDecimal getTaxPercent();

  public String getClassLogisticCode();

  public BigDecimal getWeight();

  public BigDecimal getVolume();

  public String getGroupCode();

  public List<IDiscountForMail> getDiscountsForMail();
}
