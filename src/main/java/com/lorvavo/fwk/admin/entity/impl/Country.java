package com.lorvavo.fwk.admin.entity.impl;

import com.lorvavo.fwk.admin.entity.ICountry;

/**
 * Pays, avec son nom dans la langue demand\u00E9e. Rempli par les requ\u00EAtes de CountryDaoImpl.
 * Les listes de pays affich\u00E9es sont tri\u00E9es par nom.
 */
public class Country implements ICountry, Comparable<ICountry> {

	private static final long serialVersionUID = 1L;

	private Long countryId;
	private String countryName;
	private String countryCode;

	@Override
	public Long getCountryId() {
		return countryId;
	}

	@Override
	public String getCountryName() {
		return countryName;
	}

	@Override
	public String getCountryCode() {
		return countryCode;
	}

	@Override
	public int compareTo(ICountry other) {
		return String.valueOf(countryName).compareTo(String.valueOf(other.getCountryName()));
	}
}
