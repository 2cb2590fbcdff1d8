/*
 * Getter-only serializable contract exposing a country's numeric id, name and code.
 */
package com.lorvavo.fwk.admin.entity;

import java.io.Serializable;

public interface ICountry extends Serializable {
	public Long getCountryId();

	public String getCountryName();

	public String getCountryCode();
}
