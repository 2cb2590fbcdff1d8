/*
 * Authorization request, the first step of a two-step payment. It holds the order payment given at
 * construction plus an amount that is set separately.
 */
package com.lorvavo.fwk.payment.entity.impl;

import com.lorvavo.fwk.payment.entity.IAuthorizeRequest;
import com.lorvavo.fwk.payment.entity.IOrderPayment;

import java.math.BigDecimal;

public class AuthorizeRequest extends PaymentRequest implements IAuthorizeRequest {

    private IOrderPayment orderPayment;

    public IOrderPayment getOrderPayment() {
        return orderPayment;
    }

    public AuthorizeRequest(IOrderPayment orderPayment) {
        this.orderPayment = orderPayment;
    }

    /**
     * The amount is independent of orderPayment.getTotal() and stays null until this setter is
     * called. An authorization can therefore carry, say, 40 on an order whose total is 100.
     */
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    private BigDecimal amount;

    public BigDecimal getAmount() {
        return amount;
    }
}
