package com.lorvavo.fwk.relay.entity.impl;

import com.lorvavo.fwk.relay.entity.IOpeningHoursRelay;
import com.lorvavo.fwk.relay.entity.IRelayPoint;

import java.util.Map;

/**
 * Mutable bean behind IRelayPoint, and so also behind IRelayPointLight: a search result is a
 * RelayPoint with only its light fields set, which lets callers cast it to IRelayPoint. Nothing is
 * validated and every field may be null; the opening hours map is kept by reference.
 */
public class RelayPoint implements IRelayPoint {

	private static final long serialVersionUID = 1L;

	protected String relayBiz;
	protected String name;
	protected String address1;
	protected String zipCode;
	protected String city;
	protected String locationHint;
	protected String photoUrl;
	protected String latitude;
	protected String longitude;
	protected Map<Integer, IOpeningHoursRelay> openingHours;

	@Override
	public String getRelayBiz() {
		return relayBiz;
	}

	@Override
	public void setRelayBiz(String relayBiz) {
		this.relayBiz = relayBiz;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getAddress1() {
		return address1;
	}

	@Override
	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	@Override
	public String getZipCode() {
		return zipCode;
	}

	@Override
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	@Override
	public String getCity() {
		return city;
	}

	@Override
	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public String getLocationHint() {
		return locationHint;
	}

	@Override
	public void setLocationHint(String locationHint) {
		this.locationHint = locationHint;
	}

	@Override
	public String getPhotoUrl() {
		return photoUrl;
	}

	@Override
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	@Override
	public String getLatitude() {
		return latitude;
	}

	@Override
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	@Override
	public String getLongitude() {
		return longitude;
	}

	@Override
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	@Override
	public Map<Integer, IOpeningHoursRelay> getOpeningHours() {
		return openingHours;
	}

	@Override
	public void setOpeningHours(Map<Integer, IOpeningHoursRelay> openingHours) {
		this.openingHours = openingHours;
	}
}
