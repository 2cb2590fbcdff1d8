package com.lorvavo.fwk.payment.sips.mapper;

import com.lorvavo.fwk.payment.entity.impl.FollowOnCaptureRequest;
import com.lorvavo.fwk.payment.sips.converter.SipsDateToStringConverter;

/**
 * Mapper de l'objet "FollowOnCaptureRequest".
 * 
 */
public class SipsFollowOnCaptureRequestMapper extends SipsCaptureRequestMapper<FollowOnCaptureRequest> {
	
	/**
	 * Constructeur.
	 */
	public SipsFollowOnCaptureRequestMapper() {
		this("");
	}
	
	/**
	 * Constructeur.
	 * 
	 * @param targetFieldPrefix le prefix a donner aux champs du DataContainer cible
	 */
	public SipsFollowOnCaptureRequestMapper(String targetFieldPrefix) {
		// The amount in cents comes from the request through the parent mapper.
		super(FollowOnCaptureRequest.class, targetFieldPrefix);
		// The existing transaction is identified by its id, currency and date.
		addMapping("paymentTransaction.transactionBiz", "transaction_id");
		addMapping("paymentTransaction.sipsCodeDevise", "currency_code");
		addMapping("paymentTransaction.dateTransaction", "payment_date", new SipsDateToStringConverter());
	}
}
