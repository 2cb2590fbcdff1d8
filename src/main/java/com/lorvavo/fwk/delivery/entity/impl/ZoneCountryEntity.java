/*
 * Holds juridictionId, countryId, a zone country type id, a zip code string, one IRanceZipCode and
 * a list of site ids behind IZoneCountry. Getters return fields as stored, and setters assign
 * without checks.
 */
package com.lorvavo.fwk.delivery.entity.impl;

import com.lorvavo.fwk.delivery.entity.IRanceZipCode;
import com.lorvavo.fwk.delivery.entity.IZoneCountry;

import java.util.List;

public class ZoneCountryEntity implements IZoneCountry {
	protected Long juridictionId;
	protected Long countryId;
	protected Long zoneCountryTypeId;
	/**
	 * listZipCode is a single String and rangeZipCode a single object; this class neither combines
	 * them nor checks one against the other.
	 */
	protected String listZipCode;
	protected IRanceZipCode rangeZipCode;
	protected List<Long> sitesId;

	@Override
	public Long getJuridictionId() {
		return juridictionId;
	}

	public void setJuridictionId(Long juridictionId) {
		this.juridictionId = juridictionId;
	}

	@Override
	public Long getCountryId() {
		return countryId;
	}

	public void setCountryId(Long countryId) {
		this.countryId = countryId;
	}

	@Override
	public Long getZoneCountryTypeId() {
		return zoneCountryTypeId;
	}

	/**
	 * The parameter is named countryZoneTypeId but fills zoneCountryTypeId.
	 */
	public void setZoneCountryTypeId(Long countryZoneTypeId) {
		this.zoneCountryTypeId = countryZoneTypeId;
	}

	@Override
	public String getListZipCode() {
		return listZipCode;
	}

	public void setListZipCode(String listZipCode) {
		this.listZipCode = listZipCode;
	}

	@Override
	public IRanceZipCode getRangeZipCode() {
		return rangeZipCode;
	}

	public void setRangeZipCode(IRanceZipCode rangeZipCode) {
		this.rangeZipCode = rangeZipCode;
	}

	@Override
	public List<Long> getSitesId() {
		return sitesId;
	}

	public void setSitesId(List<Long> sitesId) {
		this.sitesId = sitesId;
	}

}
