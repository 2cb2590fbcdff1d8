/*
 * One article line of a cart: article and product ids, two discriminant name/value pairs, prices
 * with their tax amounts, quantity, tax data, logistics measures and line discounts. IOrderLine
 * extends it, so every order line carries these getters too.
 */
package com.lorvavo.fwk.order.entity;

import java.math.BigDecimal;
import java.util.List;

public interface ICartOrderItem
{
  String getArticleBiz();
  
  String getProductBiz();
  
  String getEan();
  
  String getWordingProduct();
  
  Long getArticleId();
  
  String getProductCode();
  String getDiscriminant1();
  
  String getDiscriminant1Value();
  
  String getDiscriminant2();
  
  String getDiscriminant2Value();
  
  BigDecimal getPrice();
  BigDecimal getPriceTaxAmount();
  
  BigDecimal getBasePriceTaxAmount();

  BigDecimal getBasePrice();
  
  Integer getQuantity();
  
  /**
   * Marked deprecated. The tax code and percent are also exposed through getTaxCode and
   * getTaxPercent.
   */
  @Deprecated
  String getCodeTva();
  
  @Deprecated
  BigDecimal getTauxTva();
  
  String getTaxCode();
  
  BigDecimal getTaxPercent();

  String getClasseLogisticCode();

  BigDecimal getWeight();
  
  BigDecimal getVolume();
  
  String getGroupCode();
  
  String getCustomFields();
  
  List<IDiscountForOrder> getDiscountsForLineOrder();
}
