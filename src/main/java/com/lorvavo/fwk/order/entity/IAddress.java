/*
 * Read-only view of a postal and contact address, used as the delivery, billing and order address
 * of carts and orders. Only getters are declared, so its values are fixed wherever the object is
 * built.
 */
package com.lorvavo.fwk.order.entity;

public interface IAddress
{

    public Long getId();

    String getCivility();
    String getFirstName();
    String getLastName();
    String getPhone();
    String getMobile();
    String getFax();
    String getShopName();
    String getCountryCode();
    String getCountry();
    String getZipCode();
    String getCity();

    String getAddressLine1();
    String getAddressLine2();
    String getAddressLine3();
    String getAddressLine4();

    String getCompany();
    String getComplementInfo();
    String getWording();

    String getEmail();
    String getFunction();
}
