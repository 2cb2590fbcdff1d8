package com.lorvavo.fwk.payment.entity;

import java.math.BigDecimal;

/**
 * Contrat d'acces minimal aux parametres de commandes ses objets de pilotage de paiement.
 *
 *
 */
public interface IOrderPayment {
    /**
     * Both ids are strings; OrderPayment's setters take parameters named orderIdBiz and
     * transactionBiz.
     */
    String getOrderId();

    String getNumOrderBiz();

    IPaymentMethod getPaymentMethod();

    BigDecimal getTotal();

    String getDeviseCode();

    IAccountPayment getAccountPayment();

    String getTransactionId();
    
}
