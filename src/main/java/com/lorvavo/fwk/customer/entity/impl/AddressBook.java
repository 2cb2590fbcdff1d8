package com.lorvavo.fwk.customer.entity.impl;

import com.lorvavo.fwk.customer.entity.IAddressBook;
import com.lorvavo.fwk.customer.entity.IAddressCustomer;

import java.util.List;

/**
 * Entité persistente identifiant un interlocuteur
 */
public class AddressBook implements IAddressBook
{

    protected Long            addressBookId;

    protected String          wordingAddressBook;

    protected Long            addressBookTypeId;

    /**
     * Not declared in IAddressBook, so it can be read only through this concrete class.
     */
    protected Long            customerId;

    /**
     * Null until setAddresses is called, so callers must handle a null list.
     */
    protected List<IAddressCustomer> addresses;





    /**
     * (non javadoc)
     *
     * @see com.lorvavo.fwk.customer.entity.IAddressBook#getAddressBookId()
     */
    @Override
    public Long getAddressBookId()
    {
        return addressBookId;
    }

    /**
     * setter de la propriété addressBookId.
     *
     * @param addressBookId La propriété addressBookId.
     */
    public void setAddressBookId(Long addressBookId)
    {
        this.addressBookId = addressBookId;
    }

    /**
     * (non javadoc)
     *
     * @see com.lorvavo.fwk.customer.entity.IAddressBook#getWordingAddressBook()
     */
    @Override
    public String getWordingAddressBook()
    {
        return wordingAddressBook;
    }

    /**
     * setter de la propriété wordingAddressBook.
     *
     * @param wordingAddressBook La propriété wordingAddressBook.
     */
    public void setWordingAddressBook(String wordingAddressBook)
    {
        this.wordingAddressBook = wordingAddressBook;
    }

    /**
     * (non javadoc)
     *
     * @see com.lorvavo.fwk.customer.entity.IAddressBook#getAddressBookTypeId()
     */
    @Override
    public Long getAddressBookTypeId()
    {
        return addressBookTypeId;
    }

    /**
     * setter de la propriété addressBookTypeId.
     *
     * @param addressBookTypeId La propriété addressBookTypeId.
     */
    public void setAddressBookTypeId(Long addressBookTypeId)
    {
        this.addressBookTypeId = addressBookTypeId;
    }

    /**
     * (non javadoc)
     *
     * @see com.lorvavo.fwk.customer.entity.IAddressBook#getAddresses()
     */
    @Override
    public List<IAddressCustomer> getAddresses()
    {
        // Returns the stored list itself, so changes made through it modify this entity.
        return addresses;
    }

    /**
     * Setter de la propriété Addresses.
     *
     * @param addresses La propriété Addresses.
     */
    public void setAddresses(List<IAddressCustomer> addresses)
    {
        // Keeps the caller's list without copying it. Later changes to that list show through
        // getAddresses.
        this.addresses = addresses;
    }

    /**
     * Setter de la propriété customerId.
     *
     * @param customerId La propriété customerId.
     */
    public void setCustomerId(Long customerId) {
        // IAddressBook has no customerId setter, so callers holding only the interface cannot set
        // it.
        this.customerId = customerId;
    }

    /**
     * @return Retourne la propriété customerId.
     */
    public Long getCustomerId() {
        return customerId;
    }
}
