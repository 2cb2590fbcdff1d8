/*
 * Maps an AccountPayment onto gateway request fields, copying only its email.
 */
package com.lorvavo.fwk.payment.cyberplus.mapper;

import com.lorvavo.fwk.payment.entity.impl.AccountPayment;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequestMapper;

public class CyberplusAccountMapper extends GatewayRequestMapper<AccountPayment> {

	public CyberplusAccountMapper(String targetFieldPrefix) {
		super(AccountPayment.class, targetFieldPrefix);
		// The target key is built by the inherited prefix method from the constructor's prefix.
		addMapping("email", prefix("email"));
	}

}
