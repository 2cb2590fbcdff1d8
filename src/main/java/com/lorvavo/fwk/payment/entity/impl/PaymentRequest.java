package com.lorvavo.fwk.payment.entity.impl;

import com.lorvavo.fwk.payment.entity.IPaymentRequest;

/**
 * Base des requetes emises vers une passerelle de paiement.
 * requestId porte l'operation demandee (voir RequestEnum) : les mappers le recopient dans le
 * champ "requestId" de la GatewayRequest, d'apres lequel le client de la passerelle choisit son
 * appel. Null tant que setRequestId n'est pas appele.
 */
public abstract class PaymentRequest implements IPaymentRequest {

    private String requestId;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
