package com.lorvavo.fwk.payment.paypal.mapper;

import com.lorvavo.fwk.payment.entity.impl.GatewayResponseMapper;
import com.lorvavo.fwk.payment.entity.impl.PaymentTransaction;

/**
 * 
 * Classe implémentant la conversion pour le mapping de
 * {@link PaymentTransaction}
 */
public class PaypalPaymentTransactionMapper extends GatewayResponseMapper<PaymentTransaction> {
	/**
	 * Only decisionCode is copied back from the gateway response into the transaction.
	 */
	public PaypalPaymentTransactionMapper() {
		super(PaymentTransaction.class);
		addMapping("decisionCode","decisionCode");
	}	
}
