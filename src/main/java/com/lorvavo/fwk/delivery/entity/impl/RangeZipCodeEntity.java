/*
 * Holds a start and end zip code as strings behind IRanceZipCode, plus an id that is reachable
 * only through the concrete class.
 */
package com.lorvavo.fwk.delivery.entity.impl;

import com.lorvavo.fwk.delivery.entity.IRanceZipCode;

public class RangeZipCodeEntity implements IRanceZipCode {
	protected Long rangeZipCodeId;
	/**
	 * Nothing here checks that startZipCode comes before endZipCode; any comparison is left to
	 * callers.
	 */
	protected String startZipCode;
	protected String endZipCode;

	@Override
	public String getStartZipCode() {
		return startZipCode;
	}

	public void setStartZipCode(String startZipCode) {
		this.startZipCode = startZipCode;
	}

	@Override
	public String getEndZipCode() {
		return endZipCode;
	}

	public void setEndZipCode(String endZipCode) {
		this.endZipCode = endZipCode;
	}

	public Long getRangeZipCodeId() {
		return rangeZipCodeId;
	}

	public void setRangeZipCodeId(Long rangeZipCodeId) {
		this.rangeZipCodeId = rangeZipCodeId;
	}

}
