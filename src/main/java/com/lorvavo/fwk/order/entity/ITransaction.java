/*
 * A payment transaction of an order: initial, valid and balance amounts, type and status ids,
 * currency code and payment instance reference. IOrderDao inserts it with its order, reads it by
 * order or by id, and updates it with a StatusTransactionEnum.
 */
package com.lorvavo.fwk.order.entity;

import java.math.BigDecimal;
import java.util.Date;

public interface ITransaction
{
  
  Long getOrderId();
  
  Long getTransactionId();
  
  BigDecimal getInitialAmount();
  
  BigDecimal getValidAmount();
  
  BigDecimal getSoldeAmount();
  
  String getNumCheck();
  
  String getTransactionBiz();
  
  Date getDateTransaction();
 
  Integer getTransactionTypeId();

  public String getLibelleTypeTransaction();
  
  String getTransactionTypeBiz();

  String getSipsCodeDevise();

  String getInstancePaymentBiz();

  Long getTransactionStatusId();
  
  String getCustomFields();
}
