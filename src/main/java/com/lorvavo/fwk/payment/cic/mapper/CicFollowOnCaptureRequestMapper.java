package com.lorvavo.fwk.payment.cic.mapper;

import com.lorvavo.fwk.payment.cic.converter.CicAmountToStringConverter;
import com.lorvavo.fwk.payment.cic.converter.CicDateToStringConverter;
import com.lorvavo.fwk.payment.entity.impl.FollowOnCaptureRequest;

/**
 * Maps a follow-on capture: the amount to capture, the original transaction's amounts, reference,
 * currency and date. Amounts use two decimals and dates use the dd/MM/yyyy:HH:mm:ss pattern.
 */
public class CicFollowOnCaptureRequestMapper extends CicCaptureRequestMapper<FollowOnCaptureRequest> {

    /**
     * Constructeur par defaut
     */
    public CicFollowOnCaptureRequestMapper() {
        this("");
    }



    /**
     * Constructeur par defaut avec prefixe des champs
     * @param targetFieldPrefix
     */
    public CicFollowOnCaptureRequestMapper(String targetFieldPrefix) {
        super(FollowOnCaptureRequest.class, targetFieldPrefix);

        //Required
        addMapping("amount", "montant_a_capturer", new CicAmountToStringConverter());
        addMapping("paymentTransaction.soldeAmount", "montant_restant", new CicAmountToStringConverter());
        addMapping("paymentTransaction.initialAmount", "montant", new CicAmountToStringConverter());
        addMapping("paymentTransaction.validAmount", "montant_deja_capture", new CicAmountToStringConverter());
        addMapping("paymentTransaction.transactionBiz", "reference");
        addMapping("paymentTransaction.sipsCodeDevise", "devise");
        addMapping("paymentTransaction.dateTransaction", "date", new CicDateToStringConverter() );




    }

}
