/*
 * A returned line, with its quantity and product status. The product status id is its only
 * settable value.
 */
package com.lorvavo.fwk.order.entity;

public interface ILineReturn extends IOrderLineLight
{
  
  Long getLineReturnId();
  
  Long getQuantityReturned();
  
  Long getStatusProductId();
  
  void setStatusProductId(Long statusProductId);
  
  String getWordingStatusProduct();

  String getCustomFields();
}
