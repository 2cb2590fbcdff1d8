package com.lorvavo.fwk.relay.entity.impl;

import com.lorvavo.fwk.delivery.entity.impl.Transporter;
import com.lorvavo.fwk.relay.service.business.IGatewayRelayService;

/**
 * A transporter together with the relay gateway named by its serviceBean. The gateway is not read
 * from the database: it is set once the bean has been looked up.
 */
public class TransporteurServiceEntity extends Transporter {

	private IGatewayRelayService gatewayService;

	public IGatewayRelayService getGatewayService() {
		return gatewayService;
	}

	public void setGatewayService(IGatewayRelayService gatewayService) {
		this.gatewayService = gatewayService;
	}
}
