/*
 * Read-only view of an order's bill: its ids, date, net amount and shipping, with its discounts
 * and billed lines as lists.
 */
package com.lorvavo.fwk.order.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface IBill
{
  
  Long getBillId();
  
  Long getBillBiz(); 
  
  Long getOrderId();
 
  String getCustomFields();

  Date getDateBill();
 
  BigDecimal getNetToPay();
  
  BigDecimal getShipping();
  
  List<IDiscountForOrder> getDiscountsForOrder();
  
  List<ILineBill> getLinesBill();
}
