/*
 * Holds one customer record as a mutable bean: identity and business number, dates, name, postal
 * address, phone and mail contacts, failure counters, flags, custom-field text, and links to
 * profiles, address book entries, a fidelity card and wish lists. Every field starts null and is
 * read or written only through plain getters and setters, so no method here checks, defaults or
 * derives a value. The copy constructor fills a new instance from any ICustomer by calling its
 * getters one by one. The setters that carry @Override are declared by ICustomer itself, so code
 * holding only that interface can still assign those fields.
 */
package com.lorvavo.fwk.customer.entity.impl;

import com.lorvavo.fwk.customer.entity.IAddressBook;
import com.lorvavo.fwk.customer.entity.ICardFidelity;
import com.lorvavo.fwk.customer.entity.ICustomer;
import com.lorvavo.fwk.customer.entity.IProfil;
import com.lorvavo.fwk.customer.entity.IWishList;

import java.util.Date;
import java.util.List;

public class Customer implements ICustomer {

	/**
	 * Technical identifier, kept apart from numCustomerBiz; nothing here ties the two together or
	 * requires either one to be set.
	 */
	protected Long								customerId;
	protected String							numCustomerBiz;
	/**
	 * Date fields hold the caller's own java.util.Date instance, which is mutable, so changing the
	 * object that was passed in, or one returned later, also changes this entity.
	 */
	protected Date								dateCreate;
	protected Date								dateModifBiz;
	protected Date								dateModifWeb;
	protected String							firstName;
	protected String							lastName;
	protected Date								dateOfBirth;
	protected Date								dateExport;
	/**
	 * Civility is held twice, as this string and as codeCivilityId; each setter updates only its
	 * own field, so a caller changing one must also set the other to keep them in step.
	 */
	protected String							codeCivilityBiz;

	protected String							addressLine1;
	protected String							addressLine2;
	protected String							addressLine3;
	protected String							addressLine4;
	protected String							countryCode;
	protected String							zipCode;
	protected String							city;

	protected String							phone;
	protected String							mobile;
	protected String							fax;

	protected String							mail;
	/**
	 * Failure counters are boxed Longs that start null rather than zero, so code that increments
	 * or unboxes them has to handle an unset value first.
	 */
	protected Long								nbFailedMail;
	protected Long								nbFailedSms;
	/**
	 * The Boolean flags cnil, blackListed and disabled are three-state: null means never set and
	 * is distinct from false, and unboxing a null into a boolean throws NullPointerException.
	 */
	protected Boolean							cnil;
	protected String							interestsCenter;

	/**
	 * Two separate custom-field strings: getCustomFields is an ICustomer method, while only its
	 * own getter and setter touch serializedCustomField, and no method here derives either string
	 * from the other.
	 */
	protected String							customFields;
	protected String							serializedCustomField;
	/**
	 * List fields keep the exact list a setter receives, so the entity and the caller share it:
	 * elements added or removed through either reference are seen by both, and a null list stays
	 * null.
	 */
	protected List<IProfil>						profils;
	protected Boolean							blackListed;

	protected Boolean							disabled;

	protected List<IAddressBook>				addressBook;

	protected Long								codeProfessionId;
	protected Long								codeProfessionConjointId;
	protected Long								codeCivilityId;
	protected Long								shopDefaultId;

	/**
	 * The card is held both as an id and as an object; setCardFidelityId and setCardFidelity do
	 * not update each other, so the two stay consistent only if the caller sets both.
	 */
	protected Long								cardFidelityId;
	protected ICardFidelity						cardFidelity;

	protected List<IWishList>					wishesList;

	public String getSerializedCustomField() {
		return serializedCustomField;
	}

	public void setSerializedCustomField(String serializedCustomField) {
		this.serializedCustomField = serializedCustomField;
	}

	@Override
	public String getCustomFields() {
		return customFields;
	}

	public void setCustomFields(String customFields) {
		this.customFields = customFields;
	}

	@Override
	public Boolean getBlackListed() {
		return blackListed;
	}

	public void setBlackListed(Boolean blackListed) {
		this.blackListed = blackListed;
	}

	@Override
	public Boolean getDisabled() {

		return disabled;
	}

	public void setDisabled(Boolean disabled) {

		this.disabled = disabled;
	}

	/**
	 * Leaves every field null, so each getter returns null until its setter has run.
	 */
	public Customer() {
	};

	/**
	 * Field-by-field copy of another ICustomer. A null argument throws NullPointerException at the
	 * first getter call. serializedCustomField is not read from the source, so it stays null on
	 * the copy. A field added to ICustomer must also be
	 * added here, or it is silently dropped.
	 */
	public Customer(ICustomer customer) {
		this.customerId = customer.getCustomerId();
		this.numCustomerBiz = customer.getNumCustomerBiz();
		this.dateCreate = customer.getDateCreate();
		this.dateModifBiz = customer.getDateModifBiz();
		this.dateModifWeb = customer.getDateModifWeb();
		this.firstName = customer.getFirstName();
		this.lastName = customer.getLastName();
		this.dateOfBirth = customer.getDateOfBirth();
		this.dateExport = customer.getDateExport();
		this.codeCivilityBiz = customer.getCodeCivilityBiz();

		this.addressLine1 = customer.getAddressLine1();
		this.addressLine2 = customer.getAddressLine2();
		this.addressLine3 = customer.getAddressLine3();
		this.addressLine4 = customer.getAddressLine4();
		this.countryCode = customer.getCountryCode();
		this.zipCode = customer.getZipCode();
		this.city = customer.getCity();

		this.phone = customer.getPhone();
		this.mobile = customer.getMobile();
		this.fax = customer.getFax();
		this.mail = customer.getMail();
		this.nbFailedMail = customer.getNbFailedMail();
		this.nbFailedSms = customer.getNbFailedSms();
		this.cnil = customer.getCnil();
		this.interestsCenter = customer.getInterestsCenter();

		// The address book, wish list and profile lists, like the card object and the dates, are
		// stored as the references the source's getters return, with no copying done here, so the
		// copy and the source share them whenever those getters return their own fields.
		this.addressBook = customer.getAddressBook();

		this.codeProfessionId = customer.getCodeProfessionId();
		this.codeProfessionConjointId = customer.getCodeProfessionConjointId();
		this.codeCivilityId = customer.getCodeCivilityId();
		this.shopDefaultId = customer.getShopDefaultId();
		this.cardFidelityId = customer.getCardFidelityId();
		this.cardFidelity = customer.getCardFidelity();
		this.wishesList = customer.getWishesList();
		this.profils = customer.getProfils();
		this.customFields = customer.getCustomFields();
		this.blackListed = customer.getBlackListed();
		this.disabled = customer.getDisabled();
	}

	@Override
	public Long getCustomerId() {
		return customerId;
	}

	@Override
	public String getNumCustomerBiz() {
		return numCustomerBiz;
	}

	@Override
	public Date getDateCreate() {
		return dateCreate;
	}

	@Override
	public Date getDateModifBiz() {
		return dateModifBiz;
	}

	@Override
	public Date getDateModifWeb() {
		return dateModifWeb;
	}

	@Override
	public String getFirstName() {
		return firstName;
	}

	@Override
	public String getLastName() {
		return lastName;
	}

	@Override
	public Date getDateOfBirth() {
		return dateOfBirth;
	}

	@Override
	public String getAddressLine1() {
		return addressLine1;
	}

	@Override
	public String getAddressLine2() {
		return addressLine2;
	}

	@Override
	public String getAddressLine3() {
		return addressLine3;
	}

	@Override
	public String getAddressLine4() {
		return addressLine4;
	}

	@Override
	public String getZipCode() {
		return zipCode;
	}

	@Override
	public String getCity() {
		return city;
	}

	@Override
	public String getPhone() {
		return phone;
	}

	@Override
	public String getMobile() {
		return mobile;
	}

	@Override
	public String getFax() {
		return fax;
	}

	@Override
	public String getMail() {
		return mail;
	}

	@Override
	public Long getNbFailedMail() {
		return nbFailedMail;
	}

	@Override
	public Long getNbFailedSms() {
		return nbFailedSms;
	}

	@Override
	public Boolean getCnil() {
		return cnil;
	}

	@Override
	public String getInterestsCenter() {
		return interestsCenter;
	}

	@Override
	public Long getCodeProfessionId() {
		return codeProfessionId;
	}

	@Override
	public Long getShopDefaultId() {
		return shopDefaultId;
	}

	@Override
	public Long getCardFidelityId() {
		return cardFidelityId;
	}

	@Override
	public ICardFidelity getCardFidelity() {
		return cardFidelity;
	}

	@Override
	public List<IWishList> getWishesList() {
		return wishesList;
	}

	/**
	 * Declared by ICustomer, like setNumCustomerBiz, so code working only through the interface
	 * can assign both identifiers.
	 */
	@Override
	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}

	@Override
	public void setNumCustomerBiz(String numCustomerBiz) {
		this.numCustomerBiz = numCustomerBiz;
	}

	/**
	 * Like every setter in this class, it stores the argument as given: null clears the field and
	 * no format or range is checked.
	 */
	public void setDateCreate(Date dateCreate) {
		this.dateCreate = dateCreate;
	}

	public void setDateModifBiz(Date dateModifBiz) {
		this.dateModifBiz = dateModifBiz;
	}

	public void setDateModifWeb(Date dateModifWeb) {
		this.dateModifWeb = dateModifWeb;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setDateOfBirth(Date dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}

	public void setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
	}

	public void setAddressLine3(String addressLine3) {
		this.addressLine3 = addressLine3;
	}

	public void setAddressLine4(String addressLine4) {
		this.addressLine4 = addressLine4;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	/**
	 * Accepts any Long, including a negative value or null; nothing here keeps the counter
	 * non-negative.
	 */
	public void setNbFailedMail(Long nbFailedMail) {
		this.nbFailedMail = nbFailedMail;
	}

	public void setNbFailedSms(Long nbFailedSms) {
		this.nbFailedSms = nbFailedSms;
	}

	public void setCnil(Boolean cnil) {
		this.cnil = cnil;
	}

	public void setInterestsCenter(String interestsCenter) {
		this.interestsCenter = interestsCenter;
	}

	public void setCodeProfessionId(Long codeProfessionId) {
		this.codeProfessionId = codeProfessionId;
	}

	public void setShopDefaultId(Long shopDefaultId) {
		this.shopDefaultId = shopDefaultId;
	}

	public void setCardFidelityId(Long cardFidelityId) {
		this.cardFidelityId = cardFidelityId;
	}

	@Override
	public void setCardFidelity(ICardFidelity cardFidelity) {
		this.cardFidelity = cardFidelity;
	}

	/**
	 * Replaces the stored reference instead of merging, so wish lists held before are dropped from
	 * this entity, and nothing checks that each list's customerId matches this customer's id.
	 */
	@Override
	public void setWishesList(List<IWishList> wishesList) {
		this.wishesList = wishesList;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	@Override
	public String getCountryCode() {
		return countryCode;
	}

	public void setCodeCivilityId(Long codeCivilityId) {
		this.codeCivilityId = codeCivilityId;
	}

	@Override
	public Long getCodeCivilityId() {
		return codeCivilityId;
	}

	public void setDateExport(Date dateExport) {
		this.dateExport = dateExport;
	}

	@Override
	public Date getDateExport() {
		return dateExport;
	}

	public void setCodeProfessionConjointId(Long codeProfessionConjointId) {
		this.codeProfessionConjointId = codeProfessionConjointId;
	}

	@Override
	public Long getCodeProfessionConjointId() {
		return codeProfessionConjointId;
	}

	/**
	 * Declared by ICustomer, like setWishesList and setProfils, and stores the list reference
	 * unchanged.
	 */
	@Override
	public void setAddressBook(List<IAddressBook> addressBook) {
		this.addressBook = addressBook;
	}

	@Override
	public List<IAddressBook> getAddressBook() {
		return addressBook;
	}

	@Override
	public String getCodeCivilityBiz() {
		return codeCivilityBiz;
	}

	public void setCodeCivilityBiz(String codeCivilityBiz) {
		this.codeCivilityBiz = codeCivilityBiz;
	}

	/**
	 * Returns the stored list itself, so a caller that modifies it changes this entity's profiles;
	 * the result is null if the list was never set.
	 */
	@Override
	public List<IProfil> getProfils() {
		return profils;
	}

	@Override
	public void setProfils(List<IProfil> profils) {
		this.profils = profils;
	}

}
