/*
 * Maps a CancelRequest for Paypal, adding the nested transaction's amount and transactionBiz
 * reference to the requestId mapping registered by PaypalPaymentRequestMapper.
 */
package com.lorvavo.fwk.payment.paypal.mapper;

import com.lorvavo.fwk.payment.entity.impl.CancelRequest;
import com.lorvavo.fwk.payment.paypal.converter.PaypalAmountToStringConverter;

/**
 * 
 * Classe implémentant la conversion pour le mapping de
 * {@link CancelRequest}
 */
public class PaypalCancelRequestMapper extends PaypalPaymentRequestMapper<CancelRequest> {

	public PaypalCancelRequestMapper() {
		this("");
	}
		
	/**
	 * Constructeur
	 * @param targetFieldPrefix
	 */
	public PaypalCancelRequestMapper(String targetFieldPrefix) {
		super(CancelRequest.class,targetFieldPrefix);
		// The amount goes through PaypalAmountToStringConverter, so 12.5 is sent as "12.50".
		addMapping("paymentTransaction.amount","amount",new PaypalAmountToStringConverter());
		addMapping("paymentTransaction.transactionBiz", "transactionBiz");
	}

}
