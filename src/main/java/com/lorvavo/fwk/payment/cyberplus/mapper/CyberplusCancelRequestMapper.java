/*
 * Maps a CancelRequest onto gateway fields: request id, original amount in cents and authorisation
 * reference.
 */
package com.lorvavo.fwk.payment.cyberplus.mapper;

import com.lorvavo.fwk.payment.cyberplus.converter.CyberplusAmountToStringConverter;
import com.lorvavo.fwk.payment.entity.impl.CancelRequest;

public class CyberplusCancelRequestMapper extends
		CyberplusPaymentRequestMapper<CancelRequest> {

	public CyberplusCancelRequestMapper() {
		// An empty prefix leaves target field names as written.
		this("");
	}

	public CyberplusCancelRequestMapper(String targetFieldPrefix) {
		super(CancelRequest.class, targetFieldPrefix);
		// The original transaction amount is sent in cents.
		this.addMapping("paymentTransaction.amount", "montant",
				new CyberplusAmountToStringConverter());
		this.addMapping("paymentTransaction.transactionBiz", "aut");
	}

}
