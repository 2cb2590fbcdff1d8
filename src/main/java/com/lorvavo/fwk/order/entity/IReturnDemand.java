/*
 * A return request for an order, holding its lines, cause and the return it leads to. The demand
 * id has a setter, and the line count is exposed apart from the line list.
 */
package com.lorvavo.fwk.order.entity;

import java.util.Date;
import java.util.List;

public interface IReturnDemand
{
  
  Long getOrderId();
  
  Long getReturnDemandId();

  void setReturnDemandId(Long isoler);
  
  Date getDateDemand();
  
  String getCommentDemandReturn();
  
  Long getReturnId();
  
  IReturn getReturn();
  
  Long getReturnDemandCauseId();
  
  IReturnCause getReturnDemandCause();
  
  List<ILineReturnDemand> getLinesReturnDemand();

  int getNbLineReturnDemand();
}
