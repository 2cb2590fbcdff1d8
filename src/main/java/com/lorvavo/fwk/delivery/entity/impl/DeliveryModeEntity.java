package com.lorvavo.fwk.delivery.entity.impl;

import com.lorvavo.fwk.delivery.entity.IDeliveryMode;

import java.io.Serializable;
import java.util.Map;

/**
 * Mutable holder of one delivery mode. The descriptions are loaded apart from the mode itself and
 * set afterwards, keyed by language id. Serializable, since lists of modes are kept in the cache.
 */
public class DeliveryModeEntity implements IDeliveryMode, Serializable {

	private static final long serialVersionUID = 1L;

	protected Integer deliveryModeId;
	protected String label;
	protected Map<Long, String> descriptions;

	@Override
	public Integer getDeliveryModeId() {
		return deliveryModeId;
	}

	public void setDeliveryModeId(Integer deliveryModeId) {
		this.deliveryModeId = deliveryModeId;
	}

	@Override
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public Map<Long, String> getDescriptions() {
		return descriptions;
	}

	public void setDescriptions(Map<Long, String> descriptions) {
		this.descriptions = descriptions;
	}
}
