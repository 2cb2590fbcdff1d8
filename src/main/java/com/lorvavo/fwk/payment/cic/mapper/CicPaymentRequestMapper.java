package com.lorvavo.fwk.payment.cic.mapper;

import com.lorvavo.fwk.payment.entity.impl.GatewayRequestMapper;
import com.lorvavo.fwk.payment.entity.impl.PaymentRequest;

/**
 * Mapper entre une requete de paiement et une requete de gateway
 */
public class CicPaymentRequestMapper<S extends PaymentRequest> extends GatewayRequestMapper<S> {
    /**
     * Constructeur par defaut
     */
    public CicPaymentRequestMapper(Class<S> sourceType) {
        // A null prefix is passed to the base class as is.
        this(sourceType, null);
    }

    /**
     * Constructeur par defaut
     */
    public CicPaymentRequestMapper(Class<S> sourceType, String targetFieldPrefix) {
        // Every request mapper sends requestId, and execute chooses the gateway call from this
        // field.
        super(sourceType, targetFieldPrefix);

        //Requis
        addMapping("requestId", "requestId");

    }
}
