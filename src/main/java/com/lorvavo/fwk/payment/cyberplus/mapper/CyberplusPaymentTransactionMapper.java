/*
 * Maps gateway response fields onto a PaymentTransaction, taking cdr as the decision code and
 * reference as the order id.
 */
package com.lorvavo.fwk.payment.cyberplus.mapper;

import com.lorvavo.fwk.payment.entity.impl.GatewayResponseMapper;
import com.lorvavo.fwk.payment.entity.impl.PaymentTransaction;

public class CyberplusPaymentTransactionMapper extends GatewayResponseMapper<PaymentTransaction> {

	public CyberplusPaymentTransactionMapper() {
		super(PaymentTransaction.class);
		addMapping("cdr", "decisionCode");
		addMapping("reference", "orderId");
	}

}
