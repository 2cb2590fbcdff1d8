package com.lorvavo.fwk.payment.entity;

/**
 * Specification des requetes d'achat a emettre vers un fournisseur de passerelle de paiement.
 * Contient les donnees pouvant evoluer comme le montant
 */
public interface IPurchaseRequest extends IPaymentRequest {

    IOrderPayment getOrderPayment();

}
