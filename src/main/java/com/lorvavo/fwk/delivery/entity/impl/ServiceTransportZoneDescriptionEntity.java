/*
 * Pairs a wording with the id of its language, both null until set.
 */
package com.lorvavo.fwk.delivery.entity.impl;

import com.lorvavo.fwk.delivery.entity.IServiceTransportZoneDescription;

/**
 * Libelle d'un service de transport dans une langue (selectServiceTransportDescription).
 */
public class ServiceTransportZoneDescriptionEntity implements IServiceTransportZoneDescription {

	/**
	 * Private, unlike the protected fields of the other entities, so subclasses reach them only
	 * through the accessors.
	 */
	private String wording;
	private Long langId;

	@Override
	public String getWording() {
		return wording;
	}

	public void setWording(String wording) {
		this.wording = wording;
	}

	@Override
	public Long getLangId() {
		return langId;
	}

	public void setLangId(Long langId) {
		this.langId = langId;
	}
}
