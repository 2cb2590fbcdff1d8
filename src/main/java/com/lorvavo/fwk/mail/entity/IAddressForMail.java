/*
 * Getter-only view of a postal and contact address used in mail content, with every field a
 * String. IOrderForMail returns three of these, for the delivery, order and billing addresses, and
 * street data is spread over four fixed address lines.
 */
package com.lorvavo.fwk.mail.entity;

/**
 * Interface d'entité permettant de définir une adresse (customer, ligne d'une
 * commande, expediteur, destinataire, ...)
 * 
 */
public interface IAddressForMail {

  public String getCivility();

  public String getFirstName();

  public String getLastName();

  public String getPhone();

  public String getMobile();

  public String getFax();

  public String getShopName();

  public String getCountryCode();

  public String getCountry();

  public String getZipCode();

  public String getCity();

  public String getAddressLine1();

  public String getAddressLine2();

  public String getAddressLine3();

  public String getAddressLine4();

  public String getCompany();

  public String getComplementInfo();

  public String getWording();

  public String getEmail();

  public String getFunction();

}
