package com.lorvavo.fwk.payment.cic.mapper;

import com.lorvavo.fwk.payment.entity.impl.GatewayResponseMapper;
import com.lorvavo.fwk.payment.entity.impl.PaymentTransaction;

/**
 * Mapper des elements de la reponse de l'API Cic vers une transaction de paiement
 */
public class CicPaymentTransactionMapper extends GatewayResponseMapper<PaymentTransaction> {

    /**
     * Constructeur par defaut
     */
    public CicPaymentTransactionMapper() {
        super(PaymentTransaction.class);

        // The response field lib becomes decisionCode and reference becomes orderId.
        addMapping("lib", "decisionCode"); //Requis
        addMapping("reference", "orderId");

    }
}
