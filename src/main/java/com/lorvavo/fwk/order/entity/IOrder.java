/*
 * Read-only view of a placed order: header fields, lines, discounts, the three addresses, totals,
 * bill, transactions and current status. Its lines are IOrderLine, so each carries the cart item
 * getters plus its own status. IOrderDao reads these pieces by order id and writes them through
 * its separate header, line, discount, address and transaction inserts.
 */
package com.lorvavo.fwk.order.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface IOrder
{
  Long getOrderId();
  
  String getNumOrderBiz();
  
  Long getStatusId();
  
  Date getDateOrder();
  
  Long getTypePackagingId();
  
  String getMessage();
  
  String getCustomFields();

  String getIp();
  
  Long getCustomerId();
  
  Long getStoreId();
  
  Long getLangId();

  List<IOrderLine> getItemsForOrder();
  
  List<IDiscountForOrder> getDiscountsForOrder();
  
  IAddress getAddressDelivery();
  
   IAddress getAddressOrder();
  
   IAddress getAddressBilling();

    BigDecimal getTotalShippingFee();
    
    BigDecimal getTotalShippingFeeTaxAmount();

    Long getDeliveryDelay();
    
    String getCodeDevise();
    
    BigDecimal getTotal();

    BigDecimal getTotalTaxAmount();
   
    String getCodeServiceTransport();

    String getWordingServiceTransport();
    
    public String getCodeShop();
    
    IBill getBill();
    
    List<ITransaction> getTransactions();
    
    public IStatusOrder getStatusOrder();
}
