/*
 * Maps a cancel request to gateway request fields; every value except the request id is read from
 * the request's payment transaction, with amounts written as cents text and the date as yyyyMMdd.
 */
package com.lorvavo.fwk.payment.sips.mapper;

import com.lorvavo.fwk.payment.entity.impl.CancelRequest;
import com.lorvavo.fwk.payment.sips.converter.SipsAmountToStringConverter;
import com.lorvavo.fwk.payment.sips.converter.SipsDateToStringConverter;

/**
 * Mapper d'un CancelRequest.
 * 
 */
public class SipsCancelRequestMapper extends SipsPaymentRequestMapper<CancelRequest> {
	
	/**
	 * Constructeur.
	 */
	public SipsCancelRequestMapper() {
		this("");
	}
	
	/**
	 * Constructeur.
	 * 
	 * @param targetFieldPrefix le prefix a donner aux champs du DataContainer cible
	 */
	public SipsCancelRequestMapper(String targetFieldPrefix) {
		super(CancelRequest.class, targetFieldPrefix);
		// Cents text, e.g. 12.5 becomes "1250" and 0.5 becomes "050".
		addMapping("paymentTransaction.amount", "amount", new SipsAmountToStringConverter());
		addMapping("paymentTransaction.transactionBiz", "transaction_id");
		addMapping("paymentTransaction.sipsCodeDevise", "currency_code");
		addMapping("paymentTransaction.dateTransaction", "payment_date", new SipsDateToStringConverter());
		// origin holds the transaction's initial amount, not its current one.
		addMapping("paymentTransaction.initialAmount", "origin", new SipsAmountToStringConverter());
	}
}
