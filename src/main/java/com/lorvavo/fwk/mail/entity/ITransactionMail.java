/*
 * Getter-only view of a payment transaction, with initial, valid and solde amounts as BigDecimal,
 * a date, and a type given both as an Integer id and a String code.
 */
package com.lorvavo.fwk.mail.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Interface d'entité permettant de définir les propriétés minimales pour une
 * transaction
 * 
 */
public interface ITransactionMail {

  public Long getTransactionId();

  public BigDecimal getInitialAmount();

  public BigDecimal getValidAmount();

  public BigDecimal getSoldeAmount();

  public String getNumCheck();

  public String getTransactionBiz();

  public Date getDateTransaction();

  public Integer getTransactionTypeId();

  public String getTransactionTypeBiz();

  public String getSipsCodeDevise();

}
