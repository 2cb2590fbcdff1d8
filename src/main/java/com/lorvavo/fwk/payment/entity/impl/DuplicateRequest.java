/*
 * Request to duplicate a payment transaction. It carries the source PaymentTransaction, the
 * business code for the new transaction and an amount, the last two filled by setters.
 */
package com.lorvavo.fwk.payment.entity.impl;

import java.math.BigDecimal;

public class DuplicateRequest extends PaymentRequest {

    private PaymentTransaction paymentTransaction;
    /**
     * Stays null until setNewTransactionBiz is called, since nothing in this class generates it.
     */
    private String newTransactionBiz ;

    public DuplicateRequest(PaymentTransaction paymentTransaction) {
        this.paymentTransaction = paymentTransaction;
    }

    public void setPaymentTransaction(PaymentTransaction paymentTransaction) {
        this.paymentTransaction = paymentTransaction;
    }

    public PaymentTransaction getPaymentTransaction() {
        return paymentTransaction;
    }
    
    public String getNewTransactionBiz() {
		return newTransactionBiz;
	}

	public void setNewTransactionBiz(String newTransactionBiz) {
		this.newTransactionBiz = newTransactionBiz;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public BigDecimal getAmount() {
        return amount;
    }

    /**
     * Amount of the duplicate, kept apart from the source transaction and null until set.
     */
    private BigDecimal amount ;
}
