/*
 * Getter-only view of a customer's names and login credentials.
 */
package com.lorvavo.fwk.mail.entity;

public interface ICustomerAccount {

  public String getFirstName();

  public String getLastName();

  public String getLogin();

  public String getPassword();
}
