/*
 * Base mapper for capture requests and their subtypes; on top of the inherited requestId mapping
 * it adds the amount, rounded half up to two decimals.
 */
package com.lorvavo.fwk.payment.paypal.mapper;

import com.lorvavo.fwk.payment.entity.impl.CaptureRequest;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequest;
import com.lorvavo.fwk.payment.paypal.converter.PaypalAmountToStringConverter;

/**
 * 
 * Classe implémentant la conversion pour le mapping de {@link CaptureRequest}
 * vers from {@link GatewayRequest}
 */
public class PaypalCaptureRequestMapper<S extends CaptureRequest> extends PaypalPaymentRequestMapper<S> {

    public PaypalCaptureRequestMapper(Class<S> sourceType, String targetFieldPrefix) {
	super(sourceType, targetFieldPrefix);
	addMapping("amount", "amount", new PaypalAmountToStringConverter());
    }

    @Override
    public GatewayRequest map(S source, GatewayRequest target) {
	// Delegates wholly to the parent mapping; this class adds no fields of its own here.
	target = super.map(source, target);
	return target;
    }
}
