/*
 * Int constants naming seven kinds of mail, numbered 1 to 7 without gaps; IMailRequest carries a
 * mail type id as an Integer.
 */
package com.lorvavo.fwk.mail.entity;

/**
 * Interface permettant de définir les différents types de mails
 * 
 */
public interface IMailType {

  public static final int CONFIRMATION_OF_ACCOUNT_CREATION = 1;
  public static final int CHANGE_PASSWORD = 2;
  public static final int ORDER_SUMMARY = 3;
  public static final int ORDER_CANCELLATION = 4;
  public static final int ORDER_SUMMARY_SHIPPED_AND_INVOICED = 5;
  public static final int ORDER_DELIVERED = 6;
  public static final int STOCK_ALERT = 7;
}
