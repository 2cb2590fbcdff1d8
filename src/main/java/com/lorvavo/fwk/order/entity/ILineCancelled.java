/*
 * A cancelled line: an order line view with its own id and the quantity cancelled.
 */
package com.lorvavo.fwk.order.entity;

public interface ILineCancelled extends IOrderLineLight
{
  Long getLineCancelledId();
  
  Long getQuantityCancelled();
}
