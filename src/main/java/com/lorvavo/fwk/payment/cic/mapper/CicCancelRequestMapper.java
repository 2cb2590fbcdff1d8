package com.lorvavo.fwk.payment.cic.mapper;

import com.lorvavo.fwk.payment.cic.converter.CicAmountToStringConverter;
import com.lorvavo.fwk.payment.entity.impl.CancelRequest;

/**
 * Mapper des elements necessaires à la constructon d'une requete pour l'API Cic
 */
public class CicCancelRequestMapper extends CicPaymentRequestMapper<CancelRequest> {

    /**
     * Constructeur par defaut
     */
    public CicCancelRequestMapper() {
        this("");
    }

    /**
     * Constructeur par defaut avec prefixe des champs
     * @param targetFieldPrefix
     */
    public CicCancelRequestMapper(String targetFieldPrefix) {
        // Cancel sends the transaction amount and its business id. The service sends cancel
        // through the recredit request.
        super(CancelRequest.class, targetFieldPrefix);

        //Requis
        addMapping("paymentTransaction.amount", "montant", new CicAmountToStringConverter());
        addMapping("paymentTransaction.transactionBiz", "aut");

    }
}
