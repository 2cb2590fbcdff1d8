/*
 * A line of a return demand: quantity, comment, and the return cause both as an id and as an
 * object.
 */
package com.lorvavo.fwk.order.entity;

public interface ILineReturnDemand extends IOrderLineLight
{
  
  Long getLineReturnDemandId();
  
  Long getReturnDemandId();
  
  Long getQuantityReturn();
  
  String getComment();
  
  Long getReturnCauseId();
  
  IReturnCause getReturnCause();
}
