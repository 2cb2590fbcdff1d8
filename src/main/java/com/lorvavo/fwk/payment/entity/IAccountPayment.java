package com.lorvavo.fwk.payment.entity;

/**
 * Interface d'acces a l'utilisateur realisant la commande.
 */
public interface IAccountPayment {
    /**
     * Payer identity, reached through IOrderPayment.getAccountPayment.
     */
    String getFirstName();

    String getLastName();

    String getEmail();

    String getIp();
}
