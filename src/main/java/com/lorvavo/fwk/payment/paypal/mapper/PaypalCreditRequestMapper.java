package com.lorvavo.fwk.payment.paypal.mapper;

import com.lorvavo.fwk.payment.entity.impl.CreditRequest;

/**
 * 
 * Classe implémentant la conversion pour le mapping de {@link CreditRequest}
 */
public class PaypalCreditRequestMapper extends PaypalPaymentRequestMapper<CreditRequest> {

    /**
     * The no-argument form uses an empty target prefix.
     */
    public PaypalCreditRequestMapper() {
        this("");
    }

    /**
     * Constructeur
     * 
     * @param targetFieldPrefix
     */
    public PaypalCreditRequestMapper(String targetFieldPrefix) {
        super(CreditRequest.class, targetFieldPrefix);
        // The currency and business transaction id both come from the nested paymentTransaction.
        addMapping("paymentTransaction.sipsCodeDevise", "devise");
        addMapping("paymentTransaction.transactionBiz", "transactionBiz");
    }
}
