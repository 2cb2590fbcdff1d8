/*
 * A cart as submitted for ordering: customer, store and cart ids, items, discounts, transactions,
 * the three addresses and totals. It mirrors most of IOrder's getters but has no order id, status
 * or bill.
 */
package com.lorvavo.fwk.order.entity;

import java.math.BigDecimal;
import java.util.List;

public interface ICartOrder
{
  Long getCustomerId();
  
  Long getStoreId();

  Long getCartId();
  
  String getCartBiz();
  
  Long getTypePackagingId();
  Long getLangId();

  String getIp();
  String getCustomFields();
  String getMessage(); 

  List<ICartOrderItem> getItemsForCartOrder();

  
  List<IDiscountForOrder> getDiscountsForOrder();
  
  List<ITransaction> getTransactions();
  
  IAddress getAddressDelivery();
  
   IAddress getAddressOrder();
  
   IAddress getAddressBilling();
   
   /**
    * Each amount comes paired with its own tax amount getter, here and for the cart total.
    */
   BigDecimal getTotalShippingFee();
   
   BigDecimal getTotalShippingFeeTaxAmount();
  
  Long getDeliveryDelay(); 
  
  String getCodeDevise();
  
  BigDecimal getTotal();

  BigDecimal getTotalTaxAmount();

  String getCodeServiceTransport();

  String getWordingServiceTransport();
  
  public String getCodeShop();
}
