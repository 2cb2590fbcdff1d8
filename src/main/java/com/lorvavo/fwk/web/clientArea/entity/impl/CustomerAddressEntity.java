package com.lorvavo.fwk.web.clientArea.entity.impl;

import com.lorvavo.fwk.common.entity.ISite;
import com.lorvavo.fwk.delivery.entity.IDeliveryAddress;

import java.io.Serializable;

/**
 * Adresse de livraison réduite à un code postal et un pays, telle que le client la saisit pour
 * chercher un autre point de retrait. Elle ne porte ni rue, ni destinataire, ni coordonnées
 * géographiques : les getters correspondants renvoient null.
 */
public class CustomerAddressEntity implements IDeliveryAddress, Serializable {

	/** Serial UID. */
	private static final long serialVersionUID = 1L;

	/** zipCode. */
	protected String zipCode;

	/** countryId. */
	protected Long countryId;

	/** site résolu à partir de l'adresse. */
	protected ISite site;

	/** Ce constructeur initialise une adresse vide. */
	public CustomerAddressEntity() {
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
	public ISite getSite() {
		return site;
	}

	/** {@inheritDoc} */
	@Override
	public void setSite(ISite site) {
		this.site = site;
	}

	/** @return null : pas de coordonnées pour un code postal seul. */
	@Override
	public Double getLatitude() {
		return null;
	}

	/** @return null : pas de coordonnées pour un code postal seul. */
	@Override
	public Double getLongitude() {
		return null;
	}

	/** @return null : pas de coordonnées pour un code postal seul. */
	@Override
	public Double getDistance() {
		return null;
	}

	/** @return null : aucun magasin n'est lié à cette adresse. */
	@Override
	public Long getUserMagasinId() {
		return null;
	}

	/** @return null : la rue n'est pas saisie. */
	@Override
	public String getAddressLine1() {
		return null;
	}

	/** @return null : la rue n'est pas saisie. */
	@Override
	public String getAddressLine2() {
		return null;
	}

	/** @return null : la rue n'est pas saisie. */
	@Override
	public String getAddressLine3() {
		return null;
	}

	/** @return null : la rue n'est pas saisie. */
	@Override
	public String getAddressLine4() {
		return null;
	}

	/** @return null : le pays est donné par countryId. */
	@Override
	public String getCountryName() {
		return null;
	}

	/** @return null : la ville n'est pas saisie, seul le code postal l'est. */
	@Override
	public String getCity() {
		return null;
	}

	/** @return null : pas de destinataire. */
	@Override
	public String getFirstName() {
		return null;
	}

	/** @return null : pas de destinataire. */
	@Override
	public String getLastName() {
		return null;
	}

}
