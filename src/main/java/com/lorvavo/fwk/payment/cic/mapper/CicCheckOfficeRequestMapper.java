package com.lorvavo.fwk.payment.cic.mapper;

import com.lorvavo.fwk.payment.entity.impl.CheckOfficeRequest;

/**
 * Mapper des elements necessaires à la constructon d'une requete pour l'API Cic
 */
public class CicCheckOfficeRequestMapper extends CicPaymentRequestMapper<CheckOfficeRequest>  {

    /**
     * Constructeur par defaut
     */
    public CicCheckOfficeRequestMapper() {
        this("");
    }

    /**
     * Constructeur par defaut avec prefixe des champs
     * @param targetFieldPrefix
     */
    public CicCheckOfficeRequestMapper(String targetFieldPrefix) {
        // Only the inherited requestId mapping applies. The service's checkOffice returns true
        // without using the request.
        super(CheckOfficeRequest.class, targetFieldPrefix);

    }

}
