/*
 * Maps an Address onto gateway request fields, adding no mappings beyond what the base constructor
 * sets up.
 */
package com.lorvavo.fwk.payment.cyberplus.mapper;

import com.lorvavo.fwk.order.entity.impl.Address;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequestMapper;

public class CyberplusAddressMapper extends
		GatewayRequestMapper<Address> {

	public CyberplusAddressMapper(String targetFieldPrefix) {
		super(Address.class, targetFieldPrefix);
	}

}
