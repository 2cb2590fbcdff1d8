package com.lorvavo.fwk.web.clientArea.entity.impl;

import com.lorvavo.fwk.common.tool.Condition;
import com.lorvavo.fwk.customer.entity.IAddressBook;
import com.lorvavo.fwk.customer.entity.ICardFidelity;
import com.lorvavo.fwk.customer.entity.ICustomer;
import com.lorvavo.fwk.customer.entity.IProfil;
import com.lorvavo.fwk.customer.entity.IWishList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.Min;
import javax.validation.constraints.Pattern;

import org.hibernate.validator.constraints.Email;
import org.hibernate.validator.constraints.NotEmpty;

/**
 * Cette classe est un DTO utilisé dans la couche présentation pour afficher les informations liées à un client. Les données
 * saisies sont contrôlées par des contraintes de validation.
 */
public class CustomerDisplayBean implements ICustomer {

  /** Ce constructeur initialise le bean css ICustomer */
  public CustomerDisplayBean() {
  }

  /**
   * Ce constructeur initialise le bean css ICustomer
   * 
   * @param customer une instance d ICustomer
   */
  public CustomerDisplayBean(ICustomer customer) {

    // prérenseignement des infos

    civility = "" + customer.getCodeCivilityId();
    // The source must not be null. Fields not copied here stay null: login, countryId,
    // profils, wish lists, address book, cardFidelity, cardFidelityId,
    // codeProfessionConjointId and both address book ids.
    firstName = customer.getFirstName();
    lastName = customer.getLastName();
    customerId = customer.getCustomerId();
    phone = customer.getPhone();
    mobile = customer.getMobile();
    mail = customer.getMail();
    addressLine1 = customer.getAddressLine1();
    addressLine2 = customer.getAddressLine2();
    addressLine3 = customer.getAddressLine3();
    zipCode = customer.getZipCode();
    city = customer.getCity();
    countryCode = customer.getCountryCode();
    
    // Rebuilds civility from the id, so a null id leaves civility null instead of the text "null"
    // made by the concatenation above.
    setCodeCivilityId(customer.getCodeCivilityId());
    numCustomerBiz = customer.getNumCustomerBiz();

    // Only the card number is taken. The cardFidelity field stays null until setCardFidelity is
    // called.
    if (customer.getCardFidelity() != null) {
      numCardBiz = customer.getCardFidelity().getNumCardBiz();
    }

    blackListed = customer.getBlackListed();
    disabled = customer.getDisabled();
    cnil = customer.getCnil();
    // Assigned directly, so this is the source's own Date instance. Only the dateCreate accessors
    // make copies.
    dateCreate = customer.getDateCreate();
    dateOfBirth = customer.getDateOfBirth();
    
    shopDefaultId = customer.getShopDefaultId();
    addressLine4 = customer.getAddressLine4();
    customFields = customer.getCustomFields();
    codeCivilityBiz = customer.getCodeCivilityBiz();
    dateModifBiz = customer.getDateModifBiz();
    dateModifWeb = customer.getDateModifWeb();
    fax = customer.getFax();
    nbFailedMail = customer.getNbFailedMail();
    nbFailedSms = customer.getNbFailedSms();
    interestsCenter = customer.getInterestsCenter();
    codeProfessionId = customer.getCodeProfessionId();
    dateExport = customer.getDateExport();
    
  }

  /**
   * These flags may be null, so check them before unboxing.
   */
  @Override
  public Boolean getCnil() {
    return cnil;
  }

  @Override
  public Boolean getBlackListed() {
    return blackListed;
  }

  @Override
  public Boolean getDisabled() {
    return disabled;
  }

  /** customerId. */
  protected Long customerId;
  /** lastName. */
  @NotEmpty
  protected String lastName;
  /** firstName. */
  @NotEmpty
  protected String firstName;
  /** civility. */
  protected String civility;
  /** customFields. */
  protected String customFields;
  /** codeCivilityBiz. */
  protected String codeCivilityBiz;
  /** dateModifBiz. */
  protected Date dateModifBiz;
  /** dateModifWeb. */
  protected Date dateModifWeb;
  /** fax. */
  protected String fax;
  /** nbFailedMail. */
  protected Long nbFailedMail;
  /** nbFailedSms. */
  protected Long nbFailedSms;
  /** interestsCenter. */
  protected String interestsCenter;
  /** codeProfessionId. */
  protected Long codeProfessionId;
  /** dateExport. */
  protected Date dateExport;
  /** codeProfessionConjointId. */
  protected Long codeProfessionConjointId;

  /** mail. */
  @NotEmpty
  @Email
  protected String mail;
  /** zipCode. */
  @NotEmpty
  @Pattern(regexp = "^[a-zA-Z0-9]{4,10}$")
  protected String zipCode;
  /** addressLine1. */
  @NotEmpty
  protected String addressLine1;
  /** addressLine2. */
  protected String addressLine2;
  /** addressLine3. */
  protected String addressLine3;
  /** city. */
  @NotEmpty
  protected String city;
  /** phone. */
  @Pattern(regexp = "^[0-9+\\(\\)]*$")
  protected String phone;
  /** mobile. */
  @Pattern(regexp = "^[0-9+\\(\\)]*$")
  protected String mobile;
  /** dateCreate. */
  protected Date dateCreate;
  /** countryCode. */
  protected String countryCode;
  /** countryId. */
  @Min(1L)
  protected Long countryId;
  /** shippingAddressBookId. */
  protected Long shippingAddressBookId;
  /** billingAddressBookId. */
  protected Long billingAddressBookId;
  /** numCustomerBiz. */
  protected String numCustomerBiz;
  /** login. */
  @Valid
  protected LoginDisplayBean login;
  /** blackListed. */
  protected Boolean blackListed;
  /** disabled. */
  protected Boolean disabled;
  /** cnil. */
  protected Boolean cnil;

  /** profils. */
  protected List<IProfil> profils;
  /** wishesListDisplayBean. */
  protected List<WishListDisplayBean> wishesListDisplayBean;

  /** dateOfBirth. */
  protected Date dateOfBirth;
  /** numCardBiz. */
  protected String numCardBiz;
  /** cardFidelityId. */
  protected Long cardFidelityId;
  /** cardFidelity. */
  protected CardFidelityDisplayBean cardFidelity;

  /** shopDefaultId. */
  protected Long shopDefaultId;

  /** addressLine4. */
  protected String addressLine4;

  protected List<IAddressBook> addressBook;

  /** {@inheritDoc} */
  @Override
  public Long getCustomerId() {
    return customerId;
  }

  /**
   * setCustomerId method.
   * 
   * @param customerId une valeur Long
   */
  public void setCustomerId(Long customerId) {
    this.customerId = customerId;
  }

  /** {@inheritDoc} */
  @Override
  public String getNumCustomerBiz() {
    return numCustomerBiz;
  }

  /**
   * SetnumCustomerBiz method.
   * 
   * @param numCustomerBiz une valeur String
   */
  public void setNumCustomerBiz(String numCustomerBiz) {
    this.numCustomerBiz = numCustomerBiz;
  }

  /** {@inheritDoc} */
  @Override
  public String getCity() {
    return city;
  }

  /**
   * setCity method.
   * 
   * @param city une valeur String
   */
  public void setCity(String city) {
    this.city = city;
  }

  /** {@inheritDoc} */
  @Override
  public String getAddressLine1() {
    return addressLine1;
  }

  /**
   * setAddressLine1 method.
   * 
   * @param addressLine1 une valeur String
   */
  public void setAddressLine1(String addressLine1) {
    this.addressLine1 = addressLine1;
  }

  /** {@inheritDoc} */
  @Override
  public String getAddressLine2() {
    return addressLine2;
  }

  /**
   * setAddressLine2 method.
   * 
   * @param addressLine2 une valeur String
   */
  public void setAddressLine2(String addressLine2) {
    this.addressLine2 = addressLine2;
  }

  /** {@inheritDoc} */
  @Override
  public String getAddressLine3() {
    return addressLine3;
  }

  /**
   * setAddressLine3 method.
   * 
   * @param addressLine3 une valeur String
   */
  public void setAddressLine3(String addressLine3) {
    this.addressLine3 = addressLine3;
  }

  /** {@inheritDoc} */
  @Override
  public String getLastName() {
    return lastName;
  }

  /**
   * setLastName method.
   * 
   * @param lastName une valeur String
   */
  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  /** {@inheritDoc} */
  @Override
  public String getFirstName() {
    return firstName;
  }

  /**
   * setFirstName method.
   * 
   * @param firstName une valeur String
   */
  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  /** {@inheritDoc} */
  @Override
  public String getMail() {
    return mail;
  }

  /**
   * Set email method.
   * 
   * @param email une valeur String
   */
  public void setMail(String email) {
    mail = email;
  }

  /** {@inheritDoc} */
  @Override
  public String getZipCode() {
    return zipCode;
  }

  /**
   * SetzipCode method.
   * 
   * @param zipCode une valeur String
   */
  public void setZipCode(String zipCode) {
    // Validation accepts 4 to 10 ASCII letters or digits, such as "75001" or "SW1A1AA". Spaces or
    // hyphens fail, and an empty value fails @NotEmpty.
    this.zipCode = zipCode;
  }

  /** {@inheritDoc} */
  @Override
  public Date getDateCreate() {
    // Returns null when unset. No other Date accessor in this bean copies its value.
    Date date = null;
    if (dateCreate != null) { // copie défensive de la date
      date = (Date) dateCreate.clone();
    }
    return date;
  }

  /**
   * SetdateCreate method.
   * 
   * @param dateCreate une valeur Date
   */
  public void setDateCreate(Date dateCreate) {
    Date date = null;
    if (dateCreate != null) { // copie défensive de la date
      date = (Date) dateCreate.clone();
    }
    this.dateCreate = date;
  }

  /**
   * SetdateOfBirth method.
   * 
   * @param dateOfBirth une valeur Date
   */
  public void setDateOfBirth(Date dateOfBirth) {
    this.dateOfBirth = dateOfBirth;
  }

  /** {@inheritDoc} */
  @Override
  public String getCountryCode() {
    return countryCode;
  }

  /**
   * SetcountryCode method.
   * 
   * @param countryCode une valeur String
   */
  public void setCountryCode(String countryCode) {
    this.countryCode = countryCode;
  }

  /** {@inheritDoc} */
  @Override
  public String getPhone() {
    return phone;
  }

  /**
   * Setphone method.
   * 
   * @param phone une valeur String
   */
  public void setPhone(String phone) {
    // The @Pattern allows only digits, '+' and parentheses, such as "+33(0)1". An empty or null
    // value passes, while spaces or dashes fail.
    this.phone = phone;
  }

  /** {@inheritDoc} */
  @Override
  public String getMobile() {
    return mobile;
  }

  /**
   * SetMobile method.
   * 
   * @param mobile une valeur String
   */
  public void setMobile(String mobile) {
    // Same pattern and rules as phone.
    this.mobile = mobile;
  }

  /** {@inheritDoc} */
  @Override
  public Long getCodeCivilityId() {
    // Parses the civility text, so "2" gives 2L. A non-numeric value set through setCivility makes
    // this throw NumberFormatException.
    return civility == null ? null : Long.valueOf(civility);
  }

  /**
   * SetCodeCivilityId method.
   * 
   * @param civilityId une valeur Long
   */
  public void setCodeCivilityId(Long civilityId) {
    // Keeps civility in step with getCodeCivilityId: 3L becomes "3", and null stays null.
    civility = civilityId == null ? null : "" + civilityId;
  }

  /** getShippingAddressBookId. */
  public Long getShippingAddressBookId() {
    return shippingAddressBookId;
  }

  /**
   * SetShippingAddressBookId method.
   * 
   * @param shippingAddressBookId une valeur Long
   */
  public void setShippingAddressBookId(Long shippingAddressBookId) {
    this.shippingAddressBookId = shippingAddressBookId;
  }

  /** getBillingAddressBookId. */
  public Long getBillingAddressBookId() {
    return billingAddressBookId;
  }

  /**
   * SetBillingAddressBookId method.
   * 
   * @param billingAddressBookId une valeur Long
   */
  public void setBillingAddressBookId(Long billingAddressBookId) {
    this.billingAddressBookId = billingAddressBookId;
  }

  /** getLogin. */
  public LoginDisplayBean getLogin() {
    return login;
  }

  /**
   * SetLogin method.
   * 
   * @param login une valeur Login
   */
  public void setLogin(LoginDisplayBean login) {
    // Validation cascades into login through @Valid on the field. A null login is not validated.
    this.login = login;
  }

  /** getCivility. */
  public String getCivility() {
    return civility;
  }

  /**
   * SetCivility method.
   * 
   * @param civility une valeur String
   */
  public void setCivility(String civility) {
    // No check is made that the text is numeric, yet getCodeCivilityId parses it as a Long.
    this.civility = civility;
  }

  /** getCountryId. */
  public Long getCountryId() {
    return countryId;
  }

  /**
   * SetCountryId method.
   * 
   * @param countryId une valeur Long
   */
  public void setCountryId(Long countryId) {
    // @Min(1) on the field requires at least 1. A null value passes that check.
    this.countryId = countryId;
  }

  /** setShopDefaultId. */
  public void setShopDefaultId(Long shopDefaultId) {
    this.shopDefaultId = shopDefaultId;
  }

  /** {@inheritDoc} */
  @Override
  public Long getShopDefaultId() {
    return shopDefaultId;
  }

  /** setCardFidelityId. */
  public void setCardFidelityId(Long cardFidelityId) {
    this.cardFidelityId = cardFidelityId;
  }

  /** getDateOfBirth. */
  public Date getDateOfBirth() {
    return dateOfBirth;
  }

  /** getCardFidelityId. */
  public Long getCardFidelityId() {
    return cardFidelityId;
  }

  /** {@inheritDoc} */
  @Override
  public ICardFidelity getCardFidelity() {
    // Returns null if no card was set. numCardBiz is held apart and is not updated from this card.
    return cardFidelity;
  }

  /** getWishesListDisplayBean. */
  public List<WishListDisplayBean> getWishesListDisplayBean() {
    return wishesListDisplayBean;
  }

  /** setWishesListDisplayBean. */
  public void setWishesListDisplayBean(List<WishListDisplayBean> wishesListDisplayBean) {
    this.wishesListDisplayBean = wishesListDisplayBean;
  }

  /** getWishesList. */
  public List<IWishList> getWishesList() {
    // Returns null, not an empty list, when Condition.isNullOrEmpty holds. Otherwise it returns a
    // new list with the same elements, so adding or removing items there leaves this bean
    // unchanged.
    List<IWishList> liste = null;
    if (!Condition.isNullOrEmpty(wishesListDisplayBean)) {
      liste = new ArrayList<IWishList>(wishesListDisplayBean);
    }
    return liste;
  }

  /** setWishesList. */
  public void setWishesList(List<IWishList> wishesList) {
    // Replaces the previous list rather than merging. A null argument throws NullPointerException
    // after the field has already been reset to an empty list.
    wishesListDisplayBean = new ArrayList<WishListDisplayBean>();
    for (IWishList wishList : wishesList) {
      // Each entry is wrapped, and the original IWishList objects are not kept.
      wishesListDisplayBean.add(new WishListDisplayBean(wishList));
    }
  }

  public List<IProfil> getProfils() {
    return profils;
  }

  public void setProfils(List<IProfil> profils) {
    this.profils = profils;
  }

  /**
   * SetNumCardBiz method.
   * 
   * @param numCardBiz une valeur String
   */
  public void setNumCardBiz(String numCardBiz) {
    this.numCardBiz = numCardBiz;
  }

  /** getNumCardBiz. */
  public String getNumCardBiz() {
    return numCardBiz;
  }

  /**
   * SetCardFidelity method.
   * 
   * @param cardFidelity une valeur CardFidelity
   */
  public void setCardFidelity(ICardFidelity cardFidelity) {
    // A null reaching this overload, typed as ICardFidelity, is ignored and the current card is
    // kept. A non-null source is copied into a new CardFidelityDisplayBean.
    if (cardFidelity != null) {
      this.cardFidelity = new CardFidelityDisplayBean(cardFidelity);
    }
  }

  /** {@inheritDoc} */
  @Override
  public String getCustomFields() {
    return customFields;
  }

  /**
   * setCustomFields method.
   * 
   * @param customFields une valeur String
   */
  public void setCustomFields(String customFields) {
    this.customFields = customFields;
  }

  /** {@inheritDoc} */
  @Override
  public String getCodeCivilityBiz() {
    return codeCivilityBiz;
  }

  /**
   * setCodeCivilityBiz method.
   * 
   * @param codeCivilityBiz une valeur String
   */
  public void setCodeCivilityBiz(String codeCivilityBiz) {
    this.codeCivilityBiz = codeCivilityBiz;
  }

  /** {@inheritDoc} */
  @Override
  public Date getDateModifBiz() {
    return dateModifBiz;
  }

  /**
   * setDateModifBiz method.
   * 
   * @param dateModifBiz une valeur Date
   */
  public void setDateModifBiz(Date dateModifBiz) {
    this.dateModifBiz = dateModifBiz;
  }

  /** {@inheritDoc} */
  @Override
  public Date getDateModifWeb() {
    return dateModifWeb;
  }

  /**
   * setDateModifWeb method.
   * 
   * @param dateModifWeb une valeur Date
   */
  public void setDateModifWeb(Date dateModifWeb) {
    this.dateModifWeb = dateModifWeb;
  }

  /** {@inheritDoc} */
  @Override
  public String getFax() {
    return fax;
  }

  /**
   * setFax method.
   * 
   * @param fax une valeur String
   */
  public void setFax(String fax) {
    this.fax = fax;
  }

  /** {@inheritDoc} */
  @Override
  public Long getNbFailedMail() {
    return nbFailedMail;
  }

  /**
   * setNbFailedMail method.
   * 
   * @param nbFailedMail une valeur Long
   */
  public void setNbFailedMail(Long nbFailedMail) {
    this.nbFailedMail = nbFailedMail;
  }

  /** {@inheritDoc} */
  @Override
  public Long getNbFailedSms() {
    return nbFailedSms;
  }

  /**
   * setNbFailedSms method.
   * 
   * @param nbFailedSms une valeur Long
   */
  public void setNbFailedSms(Long nbFailedSms) {
    this.nbFailedSms = nbFailedSms;
  }

  /** {@inheritDoc} */
  @Override
  public String getInterestsCenter() {
    return interestsCenter;
  }

  /**
   * setInterestsCenter method.
   * 
   * @param interestsCenter une valeur InterestsCenter
   */
  public void setInterestsCenter(String interestsCenter) {
    this.interestsCenter = interestsCenter;
  }

  /** {@inheritDoc} */
  @Override
  public Long getCodeProfessionId() {
    return codeProfessionId;
  }

  /**
   * setCodeProfessionId method.
   * 
   * @param codeProfessionId une valeur CodeProfessionId
   */
  public void setCodeProfessionId(Long codeProfessionId) {
    this.codeProfessionId = codeProfessionId;
  }

  /** {@inheritDoc} */
  @Override
  public Date getDateExport() {
    return dateExport;
  }

  /**
   * setDateExport method.
   * 
   * @param dateExport une valeur Date
   */
  public void setDateExport(Date dateExport) {
    this.dateExport = dateExport;
  }

  /** getCodeProfessionConjointId. */
  public Long getCodeProfessionConjointId() {
    return codeProfessionConjointId;
  }

  /**
   * SetCodeProfessionConjointId method.
   * 
   * @param codeProfessionConjointId une valeur CodeProfessionConjointId
   */
  public void setCodeProfessionConjointId(Long codeProfessionConjointId) {
    this.codeProfessionConjointId = codeProfessionConjointId;
  }
  
  /** setBlackListed. */
  public void setBlackListed(Boolean blackListed) {
    this.blackListed = blackListed;
  }
  
  /** setDisabled. */
  public void setDisabled(Boolean disabled) {
    this.disabled = disabled;
  }
  
  /** setCnil. */
  public void setCnil(Boolean cnil) {
    this.cnil = cnil;
  }
  
  /**
   * SetCardFidelity method.
   * 
   * @param cardFidelity une valeur CardFidelity
   */
  public void setCardFidelity(CardFidelityDisplayBean cardFidelity) {
    // Java picks this more specific overload for arguments typed as CardFidelityDisplayBean, and
    // also for a bare null literal. The reference is stored as given, so null clears the card.
    this.cardFidelity = cardFidelity;
  }

  /** {@inheritDoc} */
  @Override
  public String getAddressLine4() {
    return addressLine4;
  }

  /**
   * Set addressLine4 method.
   * 
   * @param addressLine4 une valeur String
   */
  public void setAddressLine4(String addressLine4) {
    this.addressLine4 = addressLine4;
  }

  public List<IAddressBook> getAddressBook() {
    return addressBook;
  }

  /**
   * The list is kept and returned as the same instance, without copying.
   */
  public void setAddressBook(List<IAddressBook> addressBook) {
    this.addressBook = addressBook;
  }

}
