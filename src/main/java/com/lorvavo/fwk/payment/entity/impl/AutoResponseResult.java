/*
 * Mutable holder for a payment gateway's automatic reply: the raw response text, return code,
 * detail message, related transaction and two flags, each exposed through a paired getter and
 * setter that stores or returns the value unchanged, with no checks between fields.
 */
package com.lorvavo.fwk.payment.entity.impl;

import com.lorvavo.fwk.order.entity.ITransaction;

/**
 * Result holder. transactionValidate is false until a gateway validates the transaction; hasError
 * is null until set, so unboxing it unset throws NullPointerException.
 */
public class AutoResponseResult {

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Boolean getTransactionValidate() {
        return transactionValidate;
    }

    public void setTransactionValidate(Boolean transactionValidate) {
        this.transactionValidate = transactionValidate;
    }

    public void setHasError(Boolean hasError) {
        this.hasError = hasError;
    }

    public Boolean getHasError() {
        return hasError;
    }

    public ITransaction getTransaction() {
        return transaction;
    }

    /**
     * Keeps the reference as given rather than a copy, so later changes to the transaction object
     * show through this result.
     */
    public void setTransaction(ITransaction transaction) {
        this.transaction = transaction;
    }

    /**
     * Protected, so subclasses may read or write these fields directly without going through the
     * setters.
     */
    protected String response;
    protected String returnCode;
    protected String detail;

    /**
     * Passing null to setTransactionValidate replaces this default, after which unboxing the
     * getter's result throws.
     */
    protected Boolean transactionValidate = Boolean.FALSE;
    protected ITransaction transaction;

    protected Boolean hasError;
}
