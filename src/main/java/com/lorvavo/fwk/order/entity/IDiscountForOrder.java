/*
 * A discount on an order or on one of its lines. It carries both an order id and an order line id,
 * and numeric type ids sit beside business codes.
 */
package com.lorvavo.fwk.order.entity;

import java.math.BigDecimal;

public interface IDiscountForOrder
{
  String getCodeOpeCom();
  
  BigDecimal getDiscountValue();
  
  String getWording();  
  
  Integer getQuantity();
  
  int getApplyOnObjectTypeId();
  
  BigDecimal getValueToApply();
  
  int getDiscountTypeId();
  
  Long getDiscountId();
  
  String getDiscountTypeBiz();
  
  String getAvantageCodeBiz();
  
  Long getOrderId();
  
  Long getOrderLineId();
}
