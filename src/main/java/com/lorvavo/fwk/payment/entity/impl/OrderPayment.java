/*
 * Mutable carrier of what a payment needs from an order: its id and business number, payment
 * method, total, currency code, paying account and transaction id. Every field starts null and is
 * filled through setters with no checks. Callers must therefore set whatever the gateway request
 * will read before building it. accountPayment and transactionId are protected, so subclasses may
 * assign them directly.
 */
package com.lorvavo.fwk.payment.entity.impl;

import com.lorvavo.fwk.payment.entity.IAccountPayment;
import com.lorvavo.fwk.payment.entity.IOrderPayment;
import com.lorvavo.fwk.payment.entity.IPaymentMethod;

import java.math.BigDecimal;

/**
 * Objet de pilotage de paiement.
 * rempli par une {@link com.lorvavo.fwk.order.entity.IOrder} une fois que l'utilisateur ait saisi ses donnees bancaires.
 *
 */
public class OrderPayment implements IOrderPayment {

    public String getOrderId() {
        return orderId;
    }

    /**
     * Stores the order identifier as text, with no conversion to a number.
     */
    public void setOrderId(String orderIdBiz) {
        this.orderId = orderIdBiz;
    }

    public String getNumOrderBiz() {
        return numOrderBiz;
    }

    public void setNumOrderBiz(String orderNumBiz) {
        this.numOrderBiz = orderNumBiz;
    }

    public IPaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(IPaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public BigDecimal getTotal() {
        return total;
    }

    /**
     * The total is stored as given, with no rounding or scale change, so 10.5 and 10.50 remain
     * unequal under BigDecimal.equals.
     */
    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public String getDeviseCode() {
        return deviseCode;
    }

    public void setDeviseCode(String deviseCode) {
        this.deviseCode = deviseCode;
    }

    public IAccountPayment getAccountPayment() {
        return accountPayment;
    }

    public void setAccountPayment(IAccountPayment accountPayment) {
        this.accountPayment = accountPayment;
    }

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * The transaction id is kept as a string, so a business code can be stored here as given.
     */
    public void setTransactionId(String transactionBiz) {
        this.transactionId = transactionBiz;
    }

    private String orderId;

    private String numOrderBiz;

    private IPaymentMethod paymentMethod;
    private BigDecimal total;

    private String deviseCode;

    protected IAccountPayment accountPayment;
    protected String transactionId;
}
