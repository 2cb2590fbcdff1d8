/*
 * A billed line: an order line view with its own id, the quantity charged and custom fields.
 */
package com.lorvavo.fwk.order.entity;

public interface ILineBill extends IOrderLineLight
{
  
  Long getLineBillId();
  
  Long getQuantityCharged();
  
  String getCustomFields();
}
