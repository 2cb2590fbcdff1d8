/*
 * Getter-only view of an order for rendering mails: three lists (lines, discounts, transactions),
 * three addresses, and fees and totals as BigDecimal with separate tax amounts. Order-level
 * discounts come from this interface's own list, while line discounts come from each
 * IOrderLineMail.
 */
package com.lorvavo.fwk.mail.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Interface d'entité permettant de définir les propriétés minimales pour une
 * commande
 * 
 */
public interface IOrderForMail {

  public List<IOrderLineMail> getItemsForMail();

  public List<IDiscountForMail> getDiscountsForMail();

  public List<ITransactionMail> getTransactionsForMail();

  public IAddressForMail getAddressDeliveryForMail();

  public IAddressForMail getAddressOrderForMail();

  public IAddressForMail getAddressBillingForMail();

  public BigDecimal getShippingFee();

  public BigDecimal getShippingFeeTaxAmount();

  public Integer getDeliveryDelay();

  public BigDecimal getTotal();

  public BigDecimal getTotalTaxAmount();

  public String getCodeServiceTransport();

  public String getWordingServiceTransport();

  public String getCodeShop();

  public Date getOrderDate();

  public Long getOrderId();
}
