/*
 * Maps a CreditRequest onto gateway refund fields, sending the credited amount and the
 * transaction's reference, currency and amounts.
 */
package com.lorvavo.fwk.payment.cyberplus.mapper;

import com.lorvavo.fwk.payment.cyberplus.converter.CyberplusAmountToStringConverter;
import com.lorvavo.fwk.payment.entity.impl.CreditRequest;

public class CyberplusCreditRequestMapper extends
		CyberplusPaymentRequestMapper<CreditRequest> {

	public CyberplusCreditRequestMapper() {
		this("");
	}

	public CyberplusCreditRequestMapper(String targetFieldPrefix) {
		super(CreditRequest.class, targetFieldPrefix);
		// Every amount here goes through the cents converter, so 10.50 is sent as "1050".
		addMapping("amount", "montant_recredit",
				new CyberplusAmountToStringConverter());
		addMapping("paymentTransaction.transactionBiz", "reference");
		addMapping("paymentTransaction.sipsCodeDevise", "devise");
		// Remaining balance, initial amount and already captured amount come from the linked
		// payment transaction, not from the request.
		addMapping("paymentTransaction.soldeAmount", "montant_restant",
				new CyberplusAmountToStringConverter());
		addMapping("paymentTransaction.initialAmount", "montant",
				new CyberplusAmountToStringConverter());
		addMapping("paymentTransaction.validAmount", "montant_deja_capture",
				new CyberplusAmountToStringConverter());
	}

	

}
