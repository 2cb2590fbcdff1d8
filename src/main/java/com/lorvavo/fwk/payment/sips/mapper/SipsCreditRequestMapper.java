/*
 * Maps a credit request to gateway fields, reading amount, initial amount, identifier, currency
 * and payment date from the request's payment transaction.
 */
package com.lorvavo.fwk.payment.sips.mapper;

import com.lorvavo.fwk.payment.entity.impl.CreditRequest;
import com.lorvavo.fwk.payment.sips.converter.SipsAmountToStringConverter;
import com.lorvavo.fwk.payment.sips.converter.SipsDateToStringConverter;

/**
 * Mapper d'un CreditRequest - Remboursement.
 * 
 */
public class SipsCreditRequestMapper extends SipsPaymentRequestMapper<CreditRequest> {
	
	/**
	 * Constructeur.
	 */
	public SipsCreditRequestMapper() {
		this("");
	}
	
	/**
	 * Constructeur.
	 * 
	 * @param targetFieldPrefix le prefix a donner aux champs du DataContainer cible
	 */
	public SipsCreditRequestMapper(String targetFieldPrefix) {
		// The superclass constructor adds the requestId mapping first, so it sits alongside these.
		super(CreditRequest.class, targetFieldPrefix);
		// Amount is multiplied by 100 and truncated, so 10.999 gives "1099"; values under one unit
		// get a leading zero.
		addMapping("paymentTransaction.amount", "amount", new SipsAmountToStringConverter());
		addMapping("paymentTransaction.transactionBiz", "transaction_id");
		addMapping("paymentTransaction.sipsCodeDevise", "currency_code");
		addMapping("paymentTransaction.dateTransaction", "payment_date", new SipsDateToStringConverter());
		addMapping("paymentTransaction.initialAmount", "origin", new SipsAmountToStringConverter());
	}	
}
