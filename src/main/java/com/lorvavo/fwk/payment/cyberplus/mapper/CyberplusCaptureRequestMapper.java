/*
 * Request mapper for capture requests that adds the capture amount, converted to cents, under
 * "montant".
 */
package com.lorvavo.fwk.payment.cyberplus.mapper;

import com.lorvavo.fwk.payment.cyberplus.converter.CyberplusAmountToStringConverter;
import com.lorvavo.fwk.payment.entity.impl.CaptureRequest;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequest;

public class CyberplusCaptureRequestMapper<S extends CaptureRequest>
		extends CyberplusPaymentRequestMapper<S> {

	public CyberplusCaptureRequestMapper(Class<S> sourceType,
			String targetFieldPrefix) {
		super(sourceType, targetFieldPrefix);
		// Subclasses may register further mappings for the same source or target after this one.
		addMapping("amount", "montant", new CyberplusAmountToStringConverter());
	}

	@Override
	public GatewayRequest map(S source, GatewayRequest target) {
		// Delegates entirely to the inherited mapping and returns its result.
		target = super.map(source, target);

		return target;
	}

}
