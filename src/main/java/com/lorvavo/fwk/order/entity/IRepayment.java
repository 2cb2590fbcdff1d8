/*
 * A repayment reduced to its id, date and amount.
 */
package com.lorvavo.fwk.order.entity;

import java.math.BigDecimal;
import java.util.Date;

public interface IRepayment
{
  
  Long getRepaymentId();
  
  Date getDateRepayment();
  
  BigDecimal getAmount();
  
}
