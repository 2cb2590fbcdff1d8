package com.lorvavo.fwk.customer.entity;

/**
 * Entité persistante représentant une adresse
 */
public interface IAddressCustomer {

    /**
     * @return Retourne la propriété city.
     */
    public String getCity();

    /**
     * @return Retourne la propriété addressId.
     */
    public Long getAddressId();

    /**
     * @return Retourne la propriété function.
     */
    public String getFunction();

    /**
     * @return Retourne la propriété addressLine1.
     */
    public String getAddressLine1();

    /**
     * @return Retourne la propriété addressLine2.
     */
    public String getAddressLine2();

    /**
     * @return Retourne la propriété addressLine3.
     */
    public String getAddressLine3();

    /**
     * @return Retourne la propriété addressLine4.
     */
    public String getAddressLine4();

    /**
     * @return Retourne la propriété zip code.
     */
    public String getZipCode();

    /**
     * @return Retourne la propriété email.
     */
    public String getEmail();

    /**
     * @return Retourne la propriété phone.
     */
    public String getPhone();

    /**
     * @return Retourne la propriété mobile.
     */
    public String getMobile();

    /**
     * @return Retourne la propriété wording.
     */
    public String getWording();

    /**
     * @return Retourne la propriété addressBiz.
     */
    public String getAddressBiz();

    /**
     * @return the fax
     */
    public String getFax();

    /**
     * @return the lastName
     */
    public String getLastName();

    /**
     * @return the firstName
     */
    public String getFirstName();

    /**
     * @return the countryId
     */
    public Long getCountryId();

    /**
     * @return the isDefaultAddress
     */
    public Boolean getIsDefaultAddress();

    /**
     * @return the codeCivilityId
     */
    public Long getCodeCivilityId();

    /**
     * @return the company
     */
    public String getCompany();

    /**
     * @return the informations complémentaires
     */
    public String getComplementInfo();

}
