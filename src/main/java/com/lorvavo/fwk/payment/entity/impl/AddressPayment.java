package com.lorvavo.fwk.payment.entity.impl;

import com.lorvavo.fwk.order.entity.IAddress;
import com.lorvavo.fwk.order.entity.impl.Address;
import com.lorvavo.fwk.payment.entity.IAddressPayment;

/**
 * Adapte l'adresse de commande utilisee dans un paiement,
 * adresse prevue dans{@link com.lorvavo.fwk.order.entity.IOrder}
 *
 */
public class AddressPayment extends Address implements IAddressPayment {
    /**
     * Wraps an order address for payment use and adds no fields of its own.
     */
    public AddressPayment(IAddress add) {
        super(add);

    }
}
