package com.lorvavo.fwk.admin.entity.impl;

import com.lorvavo.fwk.admin.entity.ITva;

import java.math.BigDecimal;

/**
 * Une TVA.
 */

public class Tva implements ITva {

	/**
	 * Fields are protected, so subclasses can set them directly, bypassing the setters.
	 */
	protected Long tvaId;
	protected String wording;
	protected String tvaBiz;
	protected BigDecimal rate;

	@Override
	public Long getTvaId() {
		return tvaId;
	}

	@Override
	public String getWording() {
		return wording;
	}

	@Override
	public String getTvaBiz() {
		return tvaBiz;
	}

	@Override
	public BigDecimal getRate() {
		// Returned as stored; BigDecimal.equals also compares scale, so 0.20 and 0.2 differ.
		return rate;
	}

	/**
	 * @param tvaId
	 *            the tvaId to set
	 */
	public void setTvaId(Long tvaId) {
		this.tvaId = tvaId;
	}

	/**
	 * @param wording
	 *            the wording to set
	 */
	public void setWording(String wording) {
		this.wording = wording;
	}

	/**
	 * @param tvaBiz
	 *            the tvaBiz to set
	 */
	public void setTvaBiz(String tvaBiz) {
		this.tvaBiz = tvaBiz;
	}

	/**
	 * @param rate
	 *            the rate to set
	 */
	public void setRate(BigDecimal rate) {
		this.rate = rate;
	}
}
