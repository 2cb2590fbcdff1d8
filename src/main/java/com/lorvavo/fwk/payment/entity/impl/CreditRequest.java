package com.lorvavo.fwk.payment.entity.impl;

import java.math.BigDecimal;

/**
 * Requete de remboursement (recredit) d'une transaction de paiement.
 * Holds the transaction to refund; amount, the sum to give back, stays null until set.
 */
public class CreditRequest extends PaymentRequest {

    private PaymentTransaction paymentTransaction;

    private BigDecimal amount;

    public CreditRequest(PaymentTransaction paymentTransaction) {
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
