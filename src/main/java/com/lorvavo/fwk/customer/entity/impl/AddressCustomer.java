package com.lorvavo.fwk.customer.entity.impl;

import com.lorvavo.fwk.customer.entity.IAddressCustomer;

/**
 * Entité persistante représentant une adresse d'un carnet d'adresses
 */
public class AddressCustomer implements IAddressCustomer
{
    protected Long    addressId;

    protected Long    addressBookId;

    protected String  function;

    protected String  addressLine1;

    protected String  addressLine2;

    protected String  addressLine3;

    protected String  addressLine4;

    protected String  zipCode;

    protected String  city;

    protected Long    countryId;

    protected String  email;

    protected String  phone;

    protected String  mobile;

    protected String  fax;

    protected String  wording;

    protected String  addressBiz;

    protected String  lastName;

    protected String  firstName;

    protected Long    codeCivilityId;

    protected String  company;

    protected String  complementInfo;

    protected Boolean isDefaultAddress;

    /**
     * Constructeur vide.
     */
    public AddressCustomer()
    {
    }

    /**
     * Constructeur par copie : reprend toutes les propriétés de l'adresse donnée (et son
     * addressBookId si c'est une AddressCustomer).
     *
     * @param address l'adresse à copier
     */
    public AddressCustomer(IAddressCustomer address)
    {
        this.addressId = address.getAddressId();
        this.function = address.getFunction();
        this.addressLine1 = address.getAddressLine1();
        this.addressLine2 = address.getAddressLine2();
        this.addressLine3 = address.getAddressLine3();
        this.addressLine4 = address.getAddressLine4();
        this.zipCode = address.getZipCode();
        this.city = address.getCity();
        this.countryId = address.getCountryId();
        this.email = address.getEmail();
        this.phone = address.getPhone();
        this.mobile = address.getMobile();
        this.fax = address.getFax();
        this.wording = address.getWording();
        this.addressBiz = address.getAddressBiz();
        this.lastName = address.getLastName();
        this.firstName = address.getFirstName();
        this.codeCivilityId = address.getCodeCivilityId();
        this.company = address.getCompany();
        this.complementInfo = address.getComplementInfo();
        this.isDefaultAddress = address.getIsDefaultAddress();
        if (address instanceof AddressCustomer)
        {
            this.addressBookId = ((AddressCustomer) address).getAddressBookId();
        }
    }

    /**
     * @return Retourne la propriété addressId.
     */
    @Override
    public Long getAddressId()
    {
        return addressId;
    }

    /**
     * Setter de la propriété addressId.
     *
     * @param addressId La propriété addressId.
     */
    public void setAddressId(Long addressId)
    {
        this.addressId = addressId;
    }

    /**
     * @return Retourne la propriété addressBookId.
     */
    public Long getAddressBookId()
    {
        return addressBookId;
    }

    /**
     * Setter de la propriété addressBookId.
     *
     * @param addressBookId La propriété addressBookId.
     */
    public void setAddressBookId(Long addressBookId)
    {
        this.addressBookId = addressBookId;
    }

    /**
     * @return Retourne la propriété function.
     */
    @Override
    public String getFunction()
    {
        return function;
    }

    /**
     * Setter de la propriété function.
     *
     * @param function La propriété function.
     */
    public void setFunction(String function)
    {
        this.function = function;
    }

    /**
     * @return Retourne la propriété addressLine1.
     */
    @Override
    public String getAddressLine1()
    {
        return addressLine1;
    }

    /**
     * Setter de la propriété addressLine1.
     *
     * @param addressLine1 La propriété addressLine1.
     */
    public void setAddressLine1(String addressLine1)
    {
        this.addressLine1 = addressLine1;
    }

    /**
     * @return Retourne la propriété addressLine2.
     */
    @Override
    public String getAddressLine2()
    {
        return addressLine2;
    }

    /**
     * Setter de la propriété addressLine2.
     *
     * @param addressLine2 La propriété addressLine2.
     */
    public void setAddressLine2(String addressLine2)
    {
        this.addressLine2 = addressLine2;
    }

    /**
     * @return Retourne la propriété addressLine3.
     */
    @Override
    public String getAddressLine3()
    {
        return addressLine3;
    }

    /**
     * Setter de la propriété addressLine3.
     *
     * @param addressLine3 La propriété addressLine3.
     */
    public void setAddressLine3(String addressLine3)
    {
        this.addressLine3 = addressLine3;
    }

    /**
     * @return Retourne la propriété addressLine4.
     */
    @Override
    public String getAddressLine4()
    {
        return addressLine4;
    }

    /**
     * Setter de la propriété addressLine4.
     *
     * @param addressLine4 La propriété addressLine4.
     */
    public void setAddressLine4(String addressLine4)
    {
        this.addressLine4 = addressLine4;
    }

    /**
     * @return Retourne la propriété zipCode.
     */
    @Override
    public String getZipCode()
    {
        return zipCode;
    }

    /**
     * Setter de la propriété zipCode.
     *
     * @param zipCode La propriété zipCode.
     */
    public void setZipCode(String zipCode)
    {
        this.zipCode = zipCode;
    }

    /**
     * @return Retourne la propriété city.
     */
    @Override
    public String getCity()
    {
        return city;
    }

    /**
     * Setter de la propriété city.
     *
     * @param city La propriété city.
     */
    public void setCity(String city)
    {
        this.city = city;
    }

    /**
     * @return Retourne la propriété countryId.
     */
    @Override
    public Long getCountryId()
    {
        return countryId;
    }

    /**
     * Setter de la propriété countryId.
     *
     * @param countryId La propriété countryId.
     */
    public void setCountryId(Long countryId)
    {
        this.countryId = countryId;
    }

    /**
     * @return Retourne la propriété email.
     */
    @Override
    public String getEmail()
    {
        return email;
    }

    /**
     * Setter de la propriété email.
     *
     * @param email La propriété email.
     */
    public void setEmail(String email)
    {
        this.email = email;
    }

    /**
     * @return Retourne la propriété phone.
     */
    @Override
    public String getPhone()
    {
        return phone;
    }

    /**
     * Setter de la propriété phone.
     *
     * @param phone La propriété phone.
     */
    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    /**
     * @return Retourne la propriété mobile.
     */
    @Override
    public String getMobile()
    {
        return mobile;
    }

    /**
     * Setter de la propriété mobile.
     *
     * @param mobile La propriété mobile.
     */
    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    /**
     * @return Retourne la propriété fax.
     */
    @Override
    public String getFax()
    {
        return fax;
    }

    /**
     * Setter de la propriété fax.
     *
     * @param fax La propriété fax.
     */
    public void setFax(String fax)
    {
        this.fax = fax;
    }

    /**
     * @return Retourne la propriété wording.
     */
    @Override
    public String getWording()
    {
        return wording;
    }

    /**
     * Setter de la propriété wording.
     *
     * @param wording La propriété wording.
     */
    public void setWording(String wording)
    {
        this.wording = wording;
    }

    /**
     * @return Retourne la propriété addressBiz.
     */
    @Override
    public String getAddressBiz()
    {
        return addressBiz;
    }

    /**
     * Setter de la propriété addressBiz.
     *
     * @param addressBiz La propriété addressBiz.
     */
    public void setAddressBiz(String addressBiz)
    {
        this.addressBiz = addressBiz;
    }

    /**
     * @return Retourne la propriété lastName.
     */
    @Override
    public String getLastName()
    {
        return lastName;
    }

    /**
     * Setter de la propriété lastName.
     *
     * @param lastName La propriété lastName.
     */
    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }

    /**
     * @return Retourne la propriété firstName.
     */
    @Override
    public String getFirstName()
    {
        return firstName;
    }

    /**
     * Setter de la propriété firstName.
     *
     * @param firstName La propriété firstName.
     */
    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }

    /**
     * @return Retourne la propriété codeCivilityId.
     */
    @Override
    public Long getCodeCivilityId()
    {
        return codeCivilityId;
    }

    /**
     * Setter de la propriété codeCivilityId.
     *
     * @param codeCivilityId La propriété codeCivilityId.
     */
    public void setCodeCivilityId(Long codeCivilityId)
    {
        this.codeCivilityId = codeCivilityId;
    }

    /**
     * @return Retourne la propriété company.
     */
    @Override
    public String getCompany()
    {
        return company;
    }

    /**
     * Setter de la propriété company.
     *
     * @param company La propriété company.
     */
    public void setCompany(String company)
    {
        this.company = company;
    }

    /**
     * @return Retourne la propriété complementInfo.
     */
    @Override
    public String getComplementInfo()
    {
        return complementInfo;
    }

    /**
     * Setter de la propriété complementInfo.
     *
     * @param complementInfo La propriété complementInfo.
     */
    public void setComplementInfo(String complementInfo)
    {
        this.complementInfo = complementInfo;
    }

    /**
     * @return Retourne la propriété isDefaultAddress.
     */
    @Override
    public Boolean getIsDefaultAddress()
    {
        return isDefaultAddress;
    }

    /**
     * Setter de la propriété isDefaultAddress.
     *
     * @param isDefaultAddress La propriété isDefaultAddress.
     */
    public void setIsDefaultAddress(Boolean isDefaultAddress)
    {
        this.isDefaultAddress = isDefaultAddress;
    }
}
