package com.lorvavo.fwk.payment.entity;

/**
 * Specification des requetes de duplication d'une transaction de paiement.
 *
 */
public interface IDuplicateRequest extends IPaymentRequest {
}
