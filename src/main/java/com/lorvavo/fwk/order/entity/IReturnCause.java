/*
 * A return cause in one language, identified by cause id and language id, and Serializable.
 */
package com.lorvavo.fwk.order.entity;

import java.io.Serializable;

public interface IReturnCause extends Serializable
{
  Long getCauseReturnId();
  
  Long getLangId();
  
  String getCauseReturnBiz();
  
  String getCauseReturnWording();
}
