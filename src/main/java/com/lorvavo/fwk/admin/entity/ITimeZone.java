package com.lorvavo.fwk.admin.entity;

import java.util.Date;

public interface ITimeZone {

	/**
	 * @return the timeZoneBiz
	 */
	public String getTimeZoneBiz();

	/**
	 * @return the label
	 */
	public String getLabel();

	/**
	 * Shifted wall-clock time, not a plain epoch instant; see TimeZone.
	 */
	public long getCurrentTimeMillis();

	public Date getCurrentDate();
	
}
