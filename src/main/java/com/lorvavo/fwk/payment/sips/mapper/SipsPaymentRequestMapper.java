package com.lorvavo.fwk.payment.sips.mapper;

import com.lorvavo.fwk.payment.entity.impl.GatewayRequestMapper;
import com.lorvavo.fwk.payment.entity.impl.PaymentRequest;

/**
 * Mapper de la requête de payment.
 * 
 */
public class SipsPaymentRequestMapper<S extends PaymentRequest> extends GatewayRequestMapper<S> {

	/**
	 * Constructeur.
	 * 
	 * @param sourceType le type de la classe source du mapper
	 */
	public SipsPaymentRequestMapper(Class<S> sourceType) {
		// This constructor passes a null prefix, whereas the other constructors here pass an empty
		// one.
		this(sourceType, null);
	}
	
	/**
	 * Constructeur.
	 * 
	 * @param sourceType le type de la classe source du mapper
	 * @param targetFieldPrefix le prefix a donner aux champs du DataContainer cible
	 */
	public SipsPaymentRequestMapper(Class<S> sourceType, String targetFieldPrefix) {
		super(sourceType, targetFieldPrefix);
		// Every payment request sends requestId under the same name.
		addMapping("requestId", "requestId");
	}
}
