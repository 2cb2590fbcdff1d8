/*
 * Base mapper for payment requests; every subclass copies requestId unchanged.
 */
package com.lorvavo.fwk.payment.cyberplus.mapper;

import com.lorvavo.fwk.payment.entity.impl.GatewayRequestMapper;
import com.lorvavo.fwk.payment.entity.impl.PaymentRequest;

public class CyberplusPaymentRequestMapper<S extends PaymentRequest> extends
		GatewayRequestMapper<S> {

	public CyberplusPaymentRequestMapper(Class<S> sourceType) {
		// A null prefix is passed to the base class as is.
		this(sourceType, null);
	}

	public CyberplusPaymentRequestMapper(Class<S> sourceType,
			String targetFieldPrefix) {
		super(sourceType, targetFieldPrefix);
		// CyberplusGatewayClientServiceImpl.execute reads this field to choose how to handle the
		// request.
		addMapping("requestId", "requestId");

	}

}
