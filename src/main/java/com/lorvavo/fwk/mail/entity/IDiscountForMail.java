/*
 * Getter-only view of a discount for mail content, whose int type id is compared with the three
 * type constants below.
 */
package com.lorvavo.fwk.mail.entity;

import java.math.BigDecimal;

/**
 * Interface d'entité permettant de définir une remise
 * 
 */
public interface IDiscountForMail {

  /**
   * The type ids are spaced by 1000 and none is zero, so an int id left at 0 matches no type.
   */
  public static final int DISCOUNT_TYPE_AMOUNT = 1000;
  public static final int DISCOUNT_TYPE_FIXED_VALUE = 2000;
  public static final int DISCOUNT_TYPE_PERCENT = 3000;

  public String getCodeOpeCom();

  public BigDecimal getDiscountValue();

  public String getWording();

  public Integer getQuantity();

  public BigDecimal getValueToApply();

  public int getDiscountTypeId();

  public String getDiscountTypeBiz();

  public String getAvantageCodeBiz();
}
