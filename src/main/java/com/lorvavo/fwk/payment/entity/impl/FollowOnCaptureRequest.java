/*
 * Capture request that follows an earlier PaymentTransaction, exposing that transaction's business
 * code and an amount to capture.
 */
package com.lorvavo.fwk.payment.entity.impl;

import java.math.BigDecimal;

public class FollowOnCaptureRequest extends CaptureRequest {

    private PaymentTransaction paymentTransaction;
    private BigDecimal amount;

    public PaymentTransaction getPaymentTransaction() {
        return paymentTransaction;
    }

    public void setPaymentTransaction(PaymentTransaction paymentTransaction) {
        this.paymentTransaction = paymentTransaction;
    }

    public FollowOnCaptureRequest(PaymentTransaction paymentTransaction) {
        this.paymentTransaction = paymentTransaction;
    }

    /**
     * Reads the code from the wrapped transaction on every call, so it throws NullPointerException
     * if the transaction is null.
     */
    public String getTransactionBiz() {
        return this.paymentTransaction.getTransactionBiz();
    }

    /**
     * Stores the amount both through CaptureRequest's setter and in this class's own field.
     * getAmount below returns the local copy.
     */
    @Override
    public void setAmount(BigDecimal amount) {
        super.setAmount(amount);
        this.amount = amount;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
