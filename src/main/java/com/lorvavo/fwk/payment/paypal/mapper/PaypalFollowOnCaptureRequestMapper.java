/*
 * Maps a FollowOnCaptureRequest for Paypal, adding the transactionBiz reference and the currency
 * code from the nested paymentTransaction to the amount and requestId mappings set by its parents.
 */
package com.lorvavo.fwk.payment.paypal.mapper;

import com.lorvavo.fwk.payment.entity.impl.FollowOnCaptureRequest;
import com.lorvavo.fwk.payment.paypal.converter.PaypalAmountToStringConverter;

/**
 * 
 * Classe implémentant la conversion pour le mapping de
 * {@link FollowOnCaptureRequest}
 */
public class PaypalFollowOnCaptureRequestMapper extends PaypalCaptureRequestMapper<FollowOnCaptureRequest> {

    public PaypalFollowOnCaptureRequestMapper() {
        this("");
    }

    /**
     * Constructeur
     * 
     * @param targetFieldPrefix
     */
    public PaypalFollowOnCaptureRequestMapper(String targetFieldPrefix) {
        super(FollowOnCaptureRequest.class, targetFieldPrefix);
        addMapping("amount", "amount", new PaypalAmountToStringConverter());
        addMapping("paymentTransaction.transactionBiz", "transactionBiz");
        // The currency comes from the transaction's sipsCodeDevise and is sent under the key
        // "devise".
        addMapping("paymentTransaction.sipsCodeDevise", "devise");
    }
}
