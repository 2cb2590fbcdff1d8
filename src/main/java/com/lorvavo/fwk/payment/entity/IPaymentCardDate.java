package com.lorvavo.fwk.payment.entity;

/**
 * Date de validite carte bancaire
 */
public interface IPaymentCardDate {
    /**
     * Primitive ints, so these never return null; this contract enforces no range.
     */
    int getMonth();

    int getYear();
}
