/*
 * Holds one day's opening hours of a relay point; RelayPoint keeps these in its opening hours map,
 * whose key is meant to match getDayId.
 */
package com.lorvavo.fwk.relay.entity.impl;

import com.lorvavo.fwk.relay.entity.IOpeningHoursRelay;

/**
 * Mutable bean behind IOpeningHoursRelay. The four times are kept as plain Strings, with no parsing
 * or format check.
 */
public class OpeningHoursRelay implements IOpeningHoursRelay {

	private static final long serialVersionUID = 1L;

	/**
	 * Not checked against the 1 to 7 range, and null until setDayId is called.
	 */
	protected Integer dayId;
	/**
	 * Each of the four times is null until its setter is called; the setters take any value, null
	 * or empty included, so readers must handle a missing range.
	 */
	protected String openingHoursAM;
	protected String closingHoursAM;
	protected String openingHoursPM;
	protected String closingHoursPM;

	@Override
	public Integer getDayId() {
		return dayId;
	}

	@Override
	public void setDayId(Integer dayId) {
		this.dayId = dayId;
	}

	@Override
	public String getOpeningHoursAM() {
		return openingHoursAM;
	}

	@Override
	public void setOpeningHoursAM(String openingHoursAM) {
		this.openingHoursAM = openingHoursAM;
	}

	@Override
	public String getClosingHoursAM() {
		return closingHoursAM;
	}

	@Override
	public void setClosingHoursAM(String closingHoursAM) {
		this.closingHoursAM = closingHoursAM;
	}

	@Override
	public String getOpeningHoursPM() {
		return openingHoursPM;
	}

	@Override
	public void setOpeningHoursPM(String openingHoursPM) {
		this.openingHoursPM = openingHoursPM;
	}

	@Override
	public String getClosingHoursPM() {
		return closingHoursPM;
	}

	@Override
	public void setClosingHoursPM(String closingHoursPM) {
		this.closingHoursPM = closingHoursPM;
	}
}
