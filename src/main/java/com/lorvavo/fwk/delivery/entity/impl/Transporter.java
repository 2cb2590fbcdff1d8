/*
 * Holds a transporter's id, wording, serviceBean string and a Long-keyed map of descriptions
 * behind ITransporter. The fields are private, so changes go through the setters, which are
 * outside the interface.
 */
package com.lorvavo.fwk.delivery.entity.impl;

import com.lorvavo.fwk.delivery.entity.ITransporter;

import java.util.Map;

public class Transporter implements ITransporter {
	private Integer transporterId;
	private String wording;
	private String serviceBean;
	/**
	 * The map is kept and returned by reference, so edits made through getTransporterDescriptions
	 * change this object.
	 */
	private Map<Long, String> transporterDescriptions;

	@Override
	public String getWording() {
		return wording;
	}

	public void setWording(String wording) {
		this.wording = wording;
	}

	@Override
	public String getServiceBean() {
		return serviceBean;
	}

	public void setServiceBean(String serviceBean) {
		this.serviceBean = serviceBean;
	}

	@Override
	public Map<Long, String> getTransporterDescriptions() {
		return transporterDescriptions;
	}

	public void setTransporterDescriptions(Map<Long, String> transporterDescriptions) {
		this.transporterDescriptions = transporterDescriptions;
	}

	@Override
	public Integer getTransporterId() {
		return transporterId;
	}

	public void setTransporterId(Integer transporterId) {
		this.transporterId = transporterId;
	}
}
