package com.lorvavo.fwk.payment.cic.mapper;

import com.lorvavo.fwk.payment.entity.impl.AccountPayment;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequestMapper;

/**
 * Mapper des elements necessaires à la constructon d'une requete pour l'API Cic
 */
public class CicAccountMapper extends GatewayRequestMapper<AccountPayment> {

    /**
     * Constructeur par defaut avec prefixe des champs
     * @param targetFieldPrefix
     */
    public CicAccountMapper(String targetFieldPrefix) {
        // Copies the account email to the prefixed "email" field. The prefix lets this mapper be
        // nested in other mappers.
        super(AccountPayment.class, targetFieldPrefix);

        //Requis
        addMapping("email", prefix("email"));

    }
}
