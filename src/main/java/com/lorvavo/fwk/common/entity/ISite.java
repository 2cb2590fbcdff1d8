/*
 * Exposes a serializable site's identifier, latitude, longitude, country identifier and brand
 * identifier through getters only.
 */
package com.lorvavo.fwk.common.entity;

import java.io.Serializable;

public interface ISite extends Serializable{

	public Long getSiteId();
	
	public Double getLatitude();

	public Double getLongitude();

	public Long getCountryId();

	public Long getBrandId();
	
}
