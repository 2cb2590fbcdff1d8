/*
 * Pairs the payer's card with the billing address. Both are fixed at construction in final fields
 * and returned as the same references.
 */
package com.lorvavo.fwk.payment.entity.impl;

import com.lorvavo.fwk.payment.entity.IAddressPayment;
import com.lorvavo.fwk.payment.entity.IPaymentCard;
import com.lorvavo.fwk.payment.entity.IPaymentMethod;

public class PaymentMethod implements IPaymentMethod {
    public PaymentMethod(IPaymentCard paymentCard, IAddressPayment addressPayment) {
        this.paymentCard = paymentCard;
        this.addressPayment = addressPayment;
    }

    /**
     * Final, so the reference cannot be swapped after construction, though the card object itself
     * may still change if its class allows it.
     */
    private final IPaymentCard paymentCard;
    private final IAddressPayment addressPayment;


    public IPaymentCard getPaymentCard() {
        return paymentCard;
    }

    public IAddressPayment getAddressPayment() {
        return addressPayment;
    }
}
