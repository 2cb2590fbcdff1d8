/*
 * A cart item placed in an order, adding order and line ids and a status. The line id is its only
 * settable value.
 */
package com.lorvavo.fwk.order.entity;

public interface IOrderLine extends ICartOrderItem
{
  Long getStatusId();

  Long getOrderLineId();
  
  Long getOrderId();
  
  public IStatusOrder getStatusOrder();
  
  void setOrderLineId(Long orderLineId);
}
