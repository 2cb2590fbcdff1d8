/*
 * A status as worded in one language: three wordings, the status id and when it changed.
 * Serializable.
 */
package com.lorvavo.fwk.order.entity;

import java.io.Serializable;
import java.util.Date;

public interface IStatusOrder extends Serializable
{

    String getWordingBiz();

    String getWordingMO();

    String getWordingFO();

    Long getStatusId();

    Date getDateChange();
}
