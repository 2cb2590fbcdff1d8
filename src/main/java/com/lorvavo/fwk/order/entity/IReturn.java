/*
 * A processed return: business number, dates, export flag, amounts, cause, returned lines and
 * discounts. The repayment is its only value with a setter.
 */
package com.lorvavo.fwk.order.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface IReturn
{
  
  Long getReturnId();
  
  Date getDateReturn();
  
  String getNumReturnBiz();
  
  Date getDateExport();

  Boolean getExport();

  String getComment();

  BigDecimal getAmountGestCo();

  BigDecimal getAmountRepaid();

  BigDecimal getAmountShippingFee();

  IReturnCause getReturnCause();
  
  Long getReturnCauseId();
  List<ILineReturn> getLinesReturn();
  
  List<IDiscountForOrder> getDiscounts();

  IRepayment getRepayment();
  
  void setRepayment(IRepayment repayment);
}
