package com.lorvavo.fwk.payment.paypal.mapper;

import com.lorvavo.fwk.payment.entity.impl.GatewayRequestMapper;
import com.lorvavo.fwk.payment.entity.impl.PaymentRequest;

/**
 * 
 * Classe implémentant la conversion pour les mappings des classes héritant de
 * {@link PaymentRequest} vers {@link GatewayRequest}
 */
public class PaypalPaymentRequestMapper<S extends PaymentRequest> extends GatewayRequestMapper<S> {

	/**
	 * This form passes a null prefix, while the subclasses' no-argument constructors pass "".
	 */
	public PaypalPaymentRequestMapper(Class<S> sourceType) {
		this(sourceType,null);
	}
	/**
	 * Constructeur
	 * @param sourceType : Type concret du paiement
	 * @param targetFieldPrefix
	 */
	public PaypalPaymentRequestMapper(Class<S> sourceType, String targetFieldPrefix) {
		super(sourceType,targetFieldPrefix);
		// execute reads the "requestId" request field to choose which Paypal call to make, so
		// every request needs this mapping.
		addMapping("requestId","requestId");
	}
}
