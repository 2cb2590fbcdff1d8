package com.lorvavo.fwk.payment.entity;

/**
 * Interface d'acces aux coordonnees bancaires.
 *
 */
public interface IPaymentMethod {
    /**
     * Card and billing address used for the payment.
     */
    IPaymentCard getPaymentCard();

    IAddressPayment getAddressPayment();
}
