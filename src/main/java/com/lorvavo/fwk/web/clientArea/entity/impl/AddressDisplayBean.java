package com.lorvavo.fwk.web.clientArea.entity.impl;

import com.lorvavo.fwk.common.entity.ISite;
import com.lorvavo.fwk.customer.entity.IAddressCustomer;
import com.lorvavo.fwk.delivery.entity.IDeliveryAddress;
import com.lorvavo.fwk.order.entity.IAddress;
import com.lorvavo.fwk.relay.entity.IRelayPoint;
import com.lorvavo.fwk.shop.entity.IShop;

import java.io.Serializable;

import javax.validation.constraints.Pattern;

import org.hibernate.validator.constraints.NotEmpty;

/**
 * DTO de la couche présentation pour une adresse du client : adresse du compte, adresse du carnet
 * d'adresses, ou adresse de livraison du tunnel (domicile, magasin ou point relais). Il sert à la
 * fois d'adresse du carnet (IAddressCustomer), d'adresse de commande (IAddress) et d'adresse de
 * livraison pour le calcul des services de transport (IDeliveryAddress). Les données saisies sont
 * contrôlées par des contraintes de validation.
 */
public class AddressDisplayBean implements IAddressCustomer, IAddress, IDeliveryAddress, Serializable {

	/** Serial UID. */
	private static final long serialVersionUID = 1L;

	/** addressId : null pour l'adresse du compte, 0 pour une adresse à créer. */
	protected Long addressId;
	/** codeCivilityId. */
	protected Long codeCivilityId;
	/** lastName. */
	@NotEmpty
	protected String lastName;
	/** firstName. */
	@NotEmpty
	protected String firstName;
	/** company. */
	protected String company;
	/** function. */
	protected String function;
	/** addressLine1. */
	@NotEmpty
	protected String addressLine1;
	/** addressLine2. */
	protected String addressLine2;
	/** addressLine3. */
	protected String addressLine3;
	/** addressLine4. */
	protected String addressLine4;
	/** complementInfo. */
	protected String complementInfo;
	/** zipCode. */
	@NotEmpty
	@Pattern(regexp = "^[a-zA-Z0-9]{4,10}$")
	protected String zipCode;
	/** city. */
	@NotEmpty
	protected String city;
	/** countryId. */
	protected Long countryId;
	/** countryCode. */
	protected String countryCode;
	/** email. */
	protected String email;
	/** phone. */
	@Pattern(regexp = "^[0-9+\\(\\)]*$")
	protected String phone;
	/** mobile. */
	@Pattern(regexp = "^[0-9+\\(\\)]*$")
	protected String mobile;
	/** fax. */
	protected String fax;
	/** wording : libellé de l'adresse. */
	protected String wording;
	/** addressBiz. */
	protected String addressBiz;
	/** isDefaultAddress. */
	protected Boolean isDefaultAddress;
	/** shopName : nom du magasin ou du point relais de livraison. */
	protected String shopName;
	/** userMagasinId : magasin lié à l'adresse. */
	protected Long userMagasinId;
	/** latitude. */
	protected Double latitude;
	/** longitude. */
	protected Double longitude;
	/** site résolu à partir de l'adresse. */
	protected ISite site;
	/** serviceTransportId : service de transport choisi pour cette adresse. */
	protected Long serviceTransportId;

	/** Ce constructeur initialise une adresse vide. */
	public AddressDisplayBean() {
	}

	/**
	 * Ce constructeur reprend une adresse du carnet d'adresses.
	 * 
	 * @param address une instance d'IAddressCustomer, non nulle
	 */
	public AddressDisplayBean(IAddressCustomer address) {
		addressId = address.getAddressId();
		codeCivilityId = address.getCodeCivilityId();
		lastName = address.getLastName();
		firstName = address.getFirstName();
		company = address.getCompany();
		function = address.getFunction();
		addressLine1 = address.getAddressLine1();
		addressLine2 = address.getAddressLine2();
		addressLine3 = address.getAddressLine3();
		addressLine4 = address.getAddressLine4();
		complementInfo = address.getComplementInfo();
		zipCode = address.getZipCode();
		city = address.getCity();
		countryId = address.getCountryId();
		email = address.getEmail();
		phone = address.getPhone();
		mobile = address.getMobile();
		fax = address.getFax();
		wording = address.getWording();
		addressBiz = address.getAddressBiz();
		isDefaultAddress = address.getIsDefaultAddress();
	}

	/**
	 * Ce constructeur reprend l'adresse du compte client. L'id d'adresse reste null, ce qui
	 * désigne l'adresse du compte, et le magasin lié est le magasin par défaut du client.
	 * 
	 * @param customer le client, non nul
	 */
	public AddressDisplayBean(CustomerDisplayBean customer) {
		codeCivilityId = customer.getCodeCivilityId();
		lastName = customer.getLastName();
		firstName = customer.getFirstName();
		addressLine1 = customer.getAddressLine1();
		addressLine2 = customer.getAddressLine2();
		addressLine3 = customer.getAddressLine3();
		addressLine4 = customer.getAddressLine4();
		zipCode = customer.getZipCode();
		city = customer.getCity();
		countryId = customer.getCountryId();
		countryCode = customer.getCountryCode();
		email = customer.getMail();
		phone = customer.getPhone();
		mobile = customer.getMobile();
		fax = customer.getFax();
		userMagasinId = customer.getShopDefaultId();
	}

	/**
	 * Ce constructeur copie une adresse : la copie peut être modifiée sans toucher l'originale.
	 * 
	 * @param address l'adresse à copier, non nulle
	 */
	public AddressDisplayBean(AddressDisplayBean address) {
		addressId = address.addressId;
		codeCivilityId = address.codeCivilityId;
		lastName = address.lastName;
		firstName = address.firstName;
		company = address.company;
		function = address.function;
		addressLine1 = address.addressLine1;
		addressLine2 = address.addressLine2;
		addressLine3 = address.addressLine3;
		addressLine4 = address.addressLine4;
		complementInfo = address.complementInfo;
		zipCode = address.zipCode;
		city = address.city;
		countryId = address.countryId;
		countryCode = address.countryCode;
		email = address.email;
		phone = address.phone;
		mobile = address.mobile;
		fax = address.fax;
		wording = address.wording;
		addressBiz = address.addressBiz;
		isDefaultAddress = address.isDefaultAddress;
		shopName = address.shopName;
		userMagasinId = address.userMagasinId;
		latitude = address.latitude;
		longitude = address.longitude;
		site = address.site;
		serviceTransportId = address.serviceTransportId;
	}

	/**
	 * Ce constructeur donne l'adresse de livraison en magasin : le destinataire et ses
	 * coordonnées sont ceux de l'adresse donnée, le lieu est celui du magasin. L'adresse obtenue
	 * n'appartient pas au carnet d'adresses.
	 * 
	 * @param address l'adresse du destinataire, non nulle
	 * @param shop le magasin de livraison, non nul
	 */
	public AddressDisplayBean(AddressDisplayBean address, IShop shop) {
		this(address);
		addressId = null;
		isDefaultAddress = null;
		addressBiz = null;
		complementInfo = null;
		shopName = shop.getShopNameBiz();
		userMagasinId = shop.getSiteId();
		addressLine1 = shop.getAddressLine1();
		addressLine2 = shop.getAddressLine2();
		addressLine3 = shop.getAddressLine3();
		addressLine4 = null;
		zipCode = shop.getZipCode();
		city = shop.getCity();
		if (shop.getCountryId() != null) {
			countryId = shop.getCountryId();
		}
		latitude = shop.getLatitude();
		longitude = shop.getLongitude();
		site = null;
	}

	/**
	 * Ce constructeur donne l'adresse de livraison en point relais : le destinataire et ses
	 * coordonnées sont ceux de l'adresse donnée, le lieu est celui du point relais, dans le même
	 * pays. L'indication d'accès du relais devient le complément d'information. L'adresse obtenue
	 * n'appartient pas au carnet d'adresses.
	 * 
	 * @param address l'adresse du destinataire, non nulle
	 * @param relayPoint le point relais de livraison, non nul
	 */
	public AddressDisplayBean(AddressDisplayBean address, IRelayPoint relayPoint) {
		this(address);
		addressId = null;
		isDefaultAddress = null;
		addressBiz = null;
		shopName = relayPoint.getName();
		userMagasinId = null;
		addressLine1 = relayPoint.getAddress1();
		addressLine2 = null;
		addressLine3 = null;
		addressLine4 = null;
		complementInfo = relayPoint.getLocationHint();
		zipCode = relayPoint.getZipCode();
		city = relayPoint.getCity();
		latitude = null;
		longitude = null;
		site = null;
	}

	/** {@inheritDoc} */
	@Override
	public Long getAddressId() {
		return addressId;
	}

	/**
	 * setAddressId method.
	 * 
	 * @param addressId une valeur Long
	 */
	public void setAddressId(Long addressId) {
		this.addressId = addressId;
	}

	/**
	 * L'id de l'adresse de commande est celui de l'adresse.
	 * 
	 * @return addressId
	 */
	@Override
	public Long getId() {
		return addressId;
	}

	/** {@inheritDoc} */
	@Override
	public Long getCodeCivilityId() {
		return codeCivilityId;
	}

	/**
	 * setCodeCivilityId method.
	 * 
	 * @param codeCivilityId une valeur Long
	 */
	public void setCodeCivilityId(Long codeCivilityId) {
		this.codeCivilityId = codeCivilityId;
	}

	/**
	 * La civilité sous forme de texte, comme dans CustomerDisplayBean : l'id 2 donne "2".
	 * 
	 * @return la civilité, null si l'id est null
	 */
	@Override
	public String getCivility() {
		return codeCivilityId == null ? null : codeCivilityId.toString();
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
	public String getCompany() {
		return company;
	}

	/**
	 * setCompany method.
	 * 
	 * @param company une valeur String
	 */
	public void setCompany(String company) {
		this.company = company;
	}

	/** {@inheritDoc} */
	@Override
	public String getFunction() {
		return function;
	}

	/**
	 * setFunction method.
	 * 
	 * @param function une valeur String
	 */
	public void setFunction(String function) {
		this.function = function;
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
	public String getAddressLine4() {
		return addressLine4;
	}

	/**
	 * setAddressLine4 method.
	 * 
	 * @param addressLine4 une valeur String
	 */
	public void setAddressLine4(String addressLine4) {
		this.addressLine4 = addressLine4;
	}

	/** {@inheritDoc} */
	@Override
	public String getComplementInfo() {
		return complementInfo;
	}

	/**
	 * setComplementInfo method.
	 * 
	 * @param complementInfo une valeur String
	 */
	public void setComplementInfo(String complementInfo) {
		this.complementInfo = complementInfo;
	}

	/** {@inheritDoc} */
	@Override
	public String getZipCode() {
		return zipCode;
	}

	/**
	 * setZipCode method.
	 * 
	 * @param zipCode une valeur String
	 */
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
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
	public Long getCountryId() {
		return countryId;
	}

	/**
	 * setCountryId method.
	 * 
	 * @param countryId une valeur Long
	 */
	public void setCountryId(Long countryId) {
		this.countryId = countryId;
	}

	/** {@inheritDoc} */
	@Override
	public String getCountryCode() {
		return countryCode;
	}

	/**
	 * setCountryCode method.
	 * 
	 * @param countryCode une valeur String
	 */
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * Le bean ne porte que l'id et le code du pays, pas son nom.
	 * 
	 * @return null
	 */
	@Override
	public String getCountry() {
		return null;
	}

	/**
	 * Le bean ne porte que l'id et le code du pays, pas son nom : utiliser getCountryId.
	 * 
	 * @return null
	 */
	@Override
	public String getCountryName() {
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public String getEmail() {
		return email;
	}

	/**
	 * setEmail method.
	 * 
	 * @param email une valeur String
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/** {@inheritDoc} */
	@Override
	public String getPhone() {
		return phone;
	}

	/**
	 * setPhone method.
	 * 
	 * @param phone une valeur String
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/** {@inheritDoc} */
	@Override
	public String getMobile() {
		return mobile;
	}

	/**
	 * setMobile method.
	 * 
	 * @param mobile une valeur String
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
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
	public String getWording() {
		return wording;
	}

	/**
	 * setWording method.
	 * 
	 * @param wording une valeur String
	 */
	public void setWording(String wording) {
		this.wording = wording;
	}

	/** {@inheritDoc} */
	@Override
	public String getAddressBiz() {
		return addressBiz;
	}

	/** {@inheritDoc} */
	@Override
	public Boolean getIsDefaultAddress() {
		return isDefaultAddress;
	}

	/**
	 * setIsDefaultAddress method.
	 * 
	 * @param isDefaultAddress une valeur Boolean
	 */
	public void setIsDefaultAddress(Boolean isDefaultAddress) {
		this.isDefaultAddress = isDefaultAddress;
	}

	/** {@inheritDoc} */
	@Override
	public String getShopName() {
		return shopName;
	}

	/** {@inheritDoc} */
	@Override
	public Long getUserMagasinId() {
		return userMagasinId;
	}

	/** {@inheritDoc} */
	@Override
	public Double getLatitude() {
		return latitude;
	}

	/** {@inheritDoc} */
	@Override
	public Double getLongitude() {
		return longitude;
	}

	/**
	 * Aucune distance n'est calculée pour une adresse du client.
	 * 
	 * @return null
	 */
	@Override
	public Double getDistance() {
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public ISite getSite() {
		return site;
	}

	/** {@inheritDoc} */
	@Override
	public void setSite(ISite site) {
		this.site = site;
	}

	/** getServiceTransportId. */
	public Long getServiceTransportId() {
		return serviceTransportId;
	}

	/**
	 * setServiceTransportId method.
	 * 
	 * @param serviceTransportId une valeur Long
	 */
	public void setServiceTransportId(Long serviceTransportId) {
		this.serviceTransportId = serviceTransportId;
	}

}
