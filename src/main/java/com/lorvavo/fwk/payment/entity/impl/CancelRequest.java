package com.lorvavo.fwk.payment.entity.impl;

import java.math.BigDecimal;

/**
 * Requete d'annulation d'une transaction de paiement.
 * Holds the transaction to cancel; amount stays null until set.
 */
public class CancelRequest extends PaymentRequest {

    private PaymentTransaction paymentTransaction;

    private BigDecimal amount;

    public CancelRequest(PaymentTransaction paymentTransaction) {
        this.paymentTransaction = paymentTransaction;
    }

    public PaymentTransaction getPaymentTransaction() {
        return paymentTransaction;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
