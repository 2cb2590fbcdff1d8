package com.lorvavo.fwk.payment.cic.mapper;

import com.lorvavo.fwk.payment.cic.converter.CicAmountToStringConverter;
import com.lorvavo.fwk.payment.entity.impl.CaptureRequest;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequest;

/**
 * Mapper des elements necessaires à la constructon d'une requete pour l'API Cic
 */
public class CicCaptureRequestMapper<S extends CaptureRequest> extends CicPaymentRequestMapper<S> {

    /**
     * Constructeur par defaut avec prefixe des champs
     *
     * @param sourceType
     */
    public CicCaptureRequestMapper(Class<S> sourceType, String targetFieldPrefix) {
        // Generic so subclasses keep their own source type. Every capture sends its amount as
        // "montant" with two decimals.
        super(sourceType, targetFieldPrefix);
        //Requis
        addMapping("amount", "montant", new CicAmountToStringConverter());

    }

    /**
     * Returns the parent mapping result unchanged.
     */
    public GatewayRequest map(S caption, GatewayRequest changedRequest) {
        GatewayRequest defaultRequest = super.map(caption, changedRequest);
        return defaultRequest;
    }
}
