/*
 * Order line data shared by the bill, cancellation, packet, repayment, return and return-demand
 * lines: ids, article and product codes, discriminants, prices, quantity and tax fields. It
 * declares many of ICartOrderItem's getters without extending it, so the two types are not
 * interchangeable. Here getCodeTva and getTauxTva are not marked deprecated.
 */
package com.lorvavo.fwk.order.entity;

import java.math.BigDecimal;

public interface IOrderLineLight
{
  
  Long getOrderId();
  
  Long getOrderLineId();
  
  Long getStatusId();
  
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
  
  BigDecimal getBasePrice();
  
  BigDecimal getPriceTaxAmount();
  
  BigDecimal getBasePriceTaxAmount();
  
  Integer getQuantity();
  
  String getCodeTva();
  
  BigDecimal getTauxTva();
  
  String getTaxCode();
  
  BigDecimal getTaxPercent();
}
