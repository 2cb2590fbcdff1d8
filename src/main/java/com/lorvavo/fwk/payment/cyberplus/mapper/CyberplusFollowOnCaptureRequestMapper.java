/*
 * Maps a FollowOnCaptureRequest onto gateway fields describing a later capture against an earlier
 * transaction.
 */
package com.lorvavo.fwk.payment.cyberplus.mapper;

import com.lorvavo.fwk.payment.cyberplus.converter.CyberplusAmountToStringConverter;
import com.lorvavo.fwk.payment.cyberplus.converter.CyberplusDateToStringConverter;
import com.lorvavo.fwk.payment.entity.impl.FollowOnCaptureRequest;

public class CyberplusFollowOnCaptureRequestMapper extends
		CyberplusCaptureRequestMapper<FollowOnCaptureRequest> {

	public CyberplusFollowOnCaptureRequestMapper() {
		this("");
	}

	public CyberplusFollowOnCaptureRequestMapper(String targetFieldPrefix) {
		super(FollowOnCaptureRequest.class, targetFieldPrefix);
		// The parent constructor has already mapped "amount" to "montant"; here the same amount
		// also goes to "montant_a_capturer", and "montant" gets a second source, the transaction's
		// initial amount.
		addMapping("amount", "montant_a_capturer",
				new CyberplusAmountToStringConverter());
		// All amount fields are sent in cents.
		addMapping("paymentTransaction.soldeAmount", "montant_restant",
				new CyberplusAmountToStringConverter());
		addMapping("paymentTransaction.initialAmount", "montant",
				new CyberplusAmountToStringConverter());
		addMapping("paymentTransaction.validAmount", "montant_deja_capture",
				new CyberplusAmountToStringConverter());
		addMapping("paymentTransaction.transactionBiz", "reference");
		addMapping("paymentTransaction.sipsCodeDevise", "devise");
		// The original transaction date is formatted by CyberplusDateToStringConverter.
		addMapping("paymentTransaction.dateTransaction", "date",
				new CyberplusDateToStringConverter());

	}

}
