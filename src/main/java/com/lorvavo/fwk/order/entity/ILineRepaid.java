/*
 * A repaid line: an order line view with repaid and to-repay quantities, the repaid price, and a
 * link to a return line.
 */
package com.lorvavo.fwk.order.entity;

import java.math.BigDecimal;

public interface ILineRepaid extends IOrderLineLight
{
  
  Long getLineRepaidId();
  
  Long getQuantityRepaid();
  
  Long getQuantityToRepaid();

  BigDecimal getPriceRepaid();
  
  String getFranchiseValueStatus();

  Long getLineReturnId();
  
  Long getQuantityReturn(); 
}
