/*
 * Holds one postal address with its contact details as twenty-one independent fields, each read
 * through a getter and written through a setter that stores the value as given. The copy
 * constructor builds a new Address from any IAddress by reading each getter once, so it also works
 * on other implementations. Nothing ties fields together: country and countryCode, or the four
 * address lines, are never checked against each other.
 */
package com.lorvavo.fwk.order.entity.impl;

import com.lorvavo.fwk.order.entity.IAddress;

import java.io.Serializable;

/**
 * Address entity : adresse de livraison, de facturation ou de commande.
 * 
 */
public class Address implements IAddress, Serializable {

	/**
	 * Identifies the class version to Java serialization; change it only when the serialized form
	 * changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field is a Long or String, both serializable, so default serialization keeps the whole
	 * address; the copy constructor also takes the id, so a copy carries the same identifier as
	 * its source.
	 */
	protected Long id;
	protected String civility;
	protected String firstName;
	protected String lastName;
	/**
	 * Phone numbers are kept as Strings, so any characters, leading zeros included, are kept as
	 * given.
	 */
	protected String phone;
	protected String mobile;
	protected String fax;
	protected String shopName;
	/**
	 * Kept apart from country; setting one leaves the other as it was.
	 */
	protected String countryCode;
	protected String country;
	protected String zipCode;
	protected String city;
	/**
	 * Four free lines with no rule on which must be filled or in what order.
	 */
	protected String addressLine1;
	protected String addressLine2;
	protected String addressLine3;
	protected String addressLine4;
	protected String company;
	protected String complementInfo;
	protected String wording;
	protected String email;
	protected String function;

	/**
	 * Every field starts null.
	 */
	public Address() {

	}

	/**
	 * Copy constructor: takes every field of the given address as its getters return them. A null
	 * address gives an empty one.
	 */
	public Address(IAddress address) {
		// Strings are immutable, so the copy shares values with the source, yet later setter calls
		// on either object do not affect the other.
		if (address != null) {
			this.id = address.getId();
			this.civility = address.getCivility();
			this.firstName = address.getFirstName();
			this.lastName = address.getLastName();
			this.phone = address.getPhone();
			this.mobile = address.getMobile();
			this.fax = address.getFax();
			this.shopName = address.getShopName();
			this.countryCode = address.getCountryCode();
			this.country = address.getCountry();
			this.zipCode = address.getZipCode();
			this.city = address.getCity();
			this.addressLine1 = address.getAddressLine1();
			this.addressLine2 = address.getAddressLine2();
			this.addressLine3 = address.getAddressLine3();
			this.addressLine4 = address.getAddressLine4();
			this.company = address.getCompany();
			this.complementInfo = address.getComplementInfo();
			this.wording = address.getWording();
			this.email = address.getEmail();
			// A field added to the class must also be copied here, or copies silently lose it.
			this.function = address.getFunction();
		}
	}

	@Override
	public Long getId() {
		return id;
	}

	/**
	 * This and every setter below assign the value as given: null, blank or malformed input is
	 * stored without trimming or check.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public String getCivility() {
		return civility;
	}

	public void setCivility(String civility) {
		this.civility = civility;
	}

	@Override
	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	@Override
	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	@Override
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@Override
	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	@Override
	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	@Override
	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	@Override
	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	@Override
	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	@Override
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public String getAddressLine1() {
		return addressLine1;
	}

	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}

	@Override
	public String getAddressLine2() {
		return addressLine2;
	}

	public void setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
	}

	@Override
	public String getAddressLine3() {
		return addressLine3;
	}

	public void setAddressLine3(String addressLine3) {
		this.addressLine3 = addressLine3;
	}

	@Override
	public String getAddressLine4() {
		return addressLine4;
	}

	public void setAddressLine4(String addressLine4) {
		this.addressLine4 = addressLine4;
	}

	@Override
	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	@Override
	public String getComplementInfo() {
		return complementInfo;
	}

	public void setComplementInfo(String complementInfo) {
		this.complementInfo = complementInfo;
	}

	@Override
	public String getWording() {
		return wording;
	}

	public void setWording(String wording) {
		this.wording = wording;
	}

	@Override
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public String getFunction() {
		// Like every getter here, returns null when the field was never set, so callers must
		// handle null.
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

}
