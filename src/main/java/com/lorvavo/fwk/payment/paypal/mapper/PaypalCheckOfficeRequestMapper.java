package com.lorvavo.fwk.payment.paypal.mapper;

import com.lorvavo.fwk.payment.entity.impl.CheckOfficeRequest;

/**
 * 
 * Classe implémentant la conversion pour le mapping de
 * {@link CheckOfficeRequest}
 */
public class PaypalCheckOfficeRequestMapper extends PaypalPaymentRequestMapper<CheckOfficeRequest> {

	/**
	 * Empty prefix by default. Only the requestId mapping from the parent applies.
	 */
	public PaypalCheckOfficeRequestMapper() {
		this("");
	}
		
	/**
	 * Constructeur
	 * @param targetFieldPrefix
	 */
	public PaypalCheckOfficeRequestMapper(String targetFieldPrefix) {
		super(CheckOfficeRequest.class,targetFieldPrefix);
	}

}
