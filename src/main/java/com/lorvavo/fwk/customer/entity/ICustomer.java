package com.lorvavo.fwk.customer.entity;

import java.util.Date;
import java.util.List;

/**
 * Entité persistente identifiant un client
 */
public interface ICustomer {

    /**
     * @return Retourne la propriété customerId.
     */
    public Long getCustomerId();

    /**
     * @return Retourne la propriété numCustomerBiz.
     */
    public String getNumCustomerBiz();

    /**
     * @return Retourne la propriété customFields.
     */
    public String getCustomFields();

    /**
     * @return Retourne la propriété countryCode.
     */
    public String getCountryCode();

    /**
     * @return Retourne la propriété codeCivilityId.
     */
    public Long getCodeCivilityId();

    /**
     * @return Retourne la propriété codeCivilityBiz.
     */
    public String getCodeCivilityBiz();

    /**
     * @return Retourne la propriété dateCreate.
     */
    public Date getDateCreate();

    /**
     * @return Retourne la propriété dateModifBiz.
     */
    public Date getDateModifBiz();

    /**
     * @return Retourne la propriété dateModifWeb.
     */
    public Date getDateModifWeb();

    /**
     * @return Retourne la propriété firstName.
     */
    public String getFirstName();

    /**
     * @return Retourne la propriété lastName.
     */
    public String getLastName();

    /**
     * @return Retourne la propriété dateOfBirth.
     */
    public Date getDateOfBirth();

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
     * @return Retourne la propriété zipCode.
     */
    public String getZipCode();

    /**
     * @return Retourne la propriété city.
     */
    public String getCity();

    /**
     * @return Retourne la propriété phone.
     */
    public String getPhone();

    /**
     * @return Retourne la propriété mobile.
     */
    public String getMobile();

    /**
     * @return Retourne la propriété fax.
     */
    public String getFax();

    /**
     * @return Retourne la propriété mail.
     */
    public String getMail();

    /**
     * @return Retourne la propriété nbFailedMail.
     */
    public Long getNbFailedMail();

    /**
     * @return Retourne la propriété nbFailedSms.
     */
    public Long getNbFailedSms();

    /**
     * @return Retourne la propriété cnil.
     */
    public Boolean getCnil();

    /**
     * @return Retourne la propriété interestsCenter.
     */
    public String getInterestsCenter();

    /**
     * @return Retourne la propriété blackListed.
     */
    public Boolean getBlackListed();

    /**
     * @return Retourne la propriété disabled.
     */
    public Boolean getDisabled();

    /**
     * @return Retourne la propriété codeProfessionId.
     */
    public Long getCodeProfessionId();

    /**
     * @return Retourne la propriété dateExport.
     */
    public Date getDateExport();

    /**
     * @return Retourne la propriété shopDefaultId.
     */
    public Long getShopDefaultId();

    /**
     * @return Retourne la propriété cardFidelityId.
     */
    public Long getCardFidelityId();

    /**
     * @return Retourne la propriété cardFidelity.
     */
    public ICardFidelity getCardFidelity();

    /**
     * Setter de la propriété cardFidelity.
     *
     * @param cardFidelity La propriété cardFidelity.
     */
    public void setCardFidelity(ICardFidelity cardFidelity);

    /**
     * @return Retourne la propriété codeProfessionConjointId.
     */
    public Long getCodeProfessionConjointId();

    /**
     * @return Retourne la propriété wishesList.
     */
    public List<IWishList> getWishesList();

    /**
     * Setter de la propriété wishesList.
     *
     * @param wishesList La propriété wishesList.
     */
    public void setWishesList(List<IWishList> wishesList);

    /**
     * @return Retourne la propriété addressBook.
     */
    public List<IAddressBook> getAddressBook();

    /**
     * Setter de la propriété addressBook.
     *
     * @param addressBook La propriété addressBook.
     */
    public void setAddressBook(List<IAddressBook> addressBook);

    /**
     * Setter de la propriété customerId.
     *
     * @param customerId La propriété customerId.
     */
    public void setCustomerId(Long customerId);

    /**
     * Setter de la propriété numCustomerBiz.
     *
     * @param numCustomerBiz La propriété numCustomerBiz.
     */
    public void setNumCustomerBiz(String numCustomerBiz);

    /**
     * @return Retourne la propriété profils.
     */
    public List<IProfil> getProfils();

    /**
     * Setter de la propriété profils.
     *
     * @param profils La propriété profils.
     */
    public void setProfils(List<IProfil> profils);




}
