/*
 * Maps a duplicate request: the existing transaction supplies the from_ identifier, the from_ date
 * and the currency, while the new identifier and the amount come from the request itself.
 */
package com.lorvavo.fwk.payment.sips.mapper;

import com.lorvavo.fwk.payment.entity.impl.DuplicateRequest;
import com.lorvavo.fwk.payment.sips.converter.SipsAmountToStringConverter;
import com.lorvavo.fwk.payment.sips.converter.SipsDateToStringConverter;

/**
 * Mapper d'un DuplicateRequest.
 * 
 */
public class SipsDuplicateRequestMapper extends SipsPaymentRequestMapper<DuplicateRequest> {
	
	/**
	 * Constructeur.
	 */
	public SipsDuplicateRequestMapper() {
		this("");
	}
	
	/**
	 * Constructeur.
	 * 
	 * @param targetFieldPrefix le prefix a donner aux champs du DataContainer cible
	 */
	public SipsDuplicateRequestMapper(String targetFieldPrefix) {
		super(DuplicateRequest.class, targetFieldPrefix);
		addMapping("paymentTransaction.transactionBiz", "from_transaction_id");
		addMapping("paymentTransaction.sipsCodeDevise", "currency_code");
		addMapping("paymentTransaction.dateTransaction", "from_payment_date", new SipsDateToStringConverter());
		// The request's new identifier, not the existing transaction's, becomes transaction_id.
		addMapping("newTransactionBiz", "transaction_id");
		// Converted to cents text, e.g. 3 gives "300".
		addMapping("amount", "amount", new SipsAmountToStringConverter());
	}
}
