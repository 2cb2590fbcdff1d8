package com.lorvavo.fwk.payment.paypal.mapper;

import com.lorvavo.fwk.payment.entity.impl.AccountPayment;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequestMapper;

/**
 * 
 * Classe implémentant la conversion pour le mapping de {@link AccountPayment}
 * vers from {@link GatewayRequest}
 */
public class PaypalAccountMapper extends GatewayRequestMapper<AccountPayment> {

    /**
     * Constructeur
     * 
     * @param targetFieldPrefix
     */
    public PaypalAccountMapper(String targetFieldPrefix) {
	// Adds no mapping of its own; it only binds the parent mapper to AccountPayment with the given
	// prefix.
	super(AccountPayment.class, targetFieldPrefix);
    }

}
