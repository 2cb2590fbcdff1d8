package com.lorvavo.fwk.admin.entity.impl;

import com.lorvavo.fwk.admin.entity.ITimeZone;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeZone implements ITimeZone {
	private String timeZoneBiz;
	private String label;
	private Long timeZoneId;

	public void setTimeZoneId(Long timeZoneId) {
		this.timeZoneId = timeZoneId;
	}

	/**
	 * @return the timeZoneBiz
	 */
	@Override
	public String getTimeZoneBiz() {
		return timeZoneBiz;
	}

	/**
	 * @param timeZoneBiz
	 *            the timeZoneBiz to set
	 */
	public void setTimeZoneBiz(String timeZoneBiz) {
		this.timeZoneBiz = timeZoneBiz;
	}

	/**
	 * @return the label
	 */
	@Override
	public String getLabel() {
		return label;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Heure courante décalée de la différence entre ce fuseau et le fuseau par défaut du système.
	 */
	@Override
	public long getCurrentTimeMillis() {
		Calendar calendar = new GregorianCalendar();
		// An unrecognised zone ID yields GMT, not an error.
		java.util.TimeZone tzTimeZone = java.util.TimeZone.getTimeZone(this.timeZoneBiz);
		calendar.setTimeZone(tzTimeZone);
		// Adds this zone's offset and removes the default zone's, both taken at the same instant.
		// A UTC+2 zone with a UTC default adds 7,200,000 ms, so the result formatted in the
		// default zone reads as this zone's clock time.
		long timeCurrentMillis = calendar.getTimeInMillis() + calendar.getTimeZone().getOffset(calendar.getTimeInMillis())
				- java.util.TimeZone.getDefault().getOffset(calendar.getTimeInMillis());
		return timeCurrentMillis;
	}

	@Override
	public Date getCurrentDate() {
		return new Date(getCurrentTimeMillis());
	}


	public static long getSystemTimeMillis(long currentTimeMillis) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(currentTimeMillis);
		return calendar.getTimeInMillis();
	}

	public static Date getSystemDate(Date date) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		return calendar.getTime();
	}

}
