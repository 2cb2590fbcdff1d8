/*
 * Cancellation of an order: when it happened, which lines were cancelled, and the amounts attached
 * to it.
 */
package com.lorvavo.fwk.order.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface ICancellationOrder
{
 
  Long getCancellationOrderId();
  
  Date getDateCancellation();
  
  List<ILineCancelled> getLinesCancelled();

  BigDecimal getAmountGestCo();

  BigDecimal getAmountShippingFee();

  public BigDecimal getAmountCancelled();
}
