package com.lorvavo.fwk.payment.cic.mapper;

import com.lorvavo.fwk.payment.cic.converter.CicAmountToStringConverter;
import com.lorvavo.fwk.payment.entity.impl.CreditRequest;

/**
 * Mapper des elements necessaires à la constructon d'une requete pour l'API Cic
 */
public class CicCreditRequestMapper extends CicPaymentRequestMapper<CreditRequest> {

    /**
     * Constructeur par defaut
     */
    public CicCreditRequestMapper() {
        this("");
    }

    /**
     * Constructeur par defaut avec prefixe des champs
     * @param targetFieldPrefix
     */
    public CicCreditRequestMapper(String targetFieldPrefix) {
        // Sends the refund amount with the transaction's initial, remaining and already captured
        // amounts, all with two decimals. It also sends the business id as "reference" and the
        // currency code.
        super(CreditRequest.class, targetFieldPrefix);

        //Requis
        addMapping("amount", "montant_recredit", new CicAmountToStringConverter());
        addMapping("paymentTransaction.transactionBiz", "reference");
        addMapping("paymentTransaction.sipsCodeDevise", "devise");
        addMapping("paymentTransaction.soldeAmount", "montant_restant", new CicAmountToStringConverter());
        addMapping("paymentTransaction.initialAmount", "montant", new CicAmountToStringConverter());
        addMapping("paymentTransaction.validAmount", "montant_deja_capture", new CicAmountToStringConverter());

    }
}
