/*
 * Holds a wording paired with a langId; both fields are mutable and stay null until their setters
 * run.
 */
package com.lorvavo.fwk.delivery.entity.impl;

public class DeliveryModeDescriptionEntity {
	private String wording;
	private Long langId;

	public String getWording() {
		return wording;
	}

	public void setWording(String wording) {
		this.wording = wording;
	}

	public Long getLangId() {
		return langId;
	}

	public void setLangId(Long langId) {
		this.langId = langId;
	}
}
