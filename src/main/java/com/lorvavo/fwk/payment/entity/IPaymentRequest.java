package com.lorvavo.fwk.payment.entity;

/**
 * Specification commune de l'ensemble des requetes emises vers un fournisseur
 * de passerelle de paiement.
 *
 */
public interface IPaymentRequest {
}
