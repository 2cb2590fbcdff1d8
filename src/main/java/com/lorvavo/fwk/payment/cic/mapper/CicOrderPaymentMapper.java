package com.lorvavo.fwk.payment.cic.mapper;

import com.lorvavo.fwk.payment.entity.impl.AccountPayment;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequest;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequestMapper;
import com.lorvavo.fwk.payment.entity.impl.OrderPayment;

import org.springframework.mapping.Mapper;

/**
 * Mapper des elements necessaires à la constructon d'une requete pour l'API Cic
 */
public class CicOrderPaymentMapper extends GatewayRequestMapper<OrderPayment> {

    /**
     * Constructeur par defaut
     */
    public CicOrderPaymentMapper() {
        // The default nests an account mapper with an empty prefix, so the email lands in a field
        // named "email".
        this(new CicAccountMapper(""), "");
    }

    /**
     * Constructeur par defaut avec prefixe des champs
     * @param targetFieldPrefix
     */
    public CicOrderPaymentMapper(Mapper<AccountPayment, GatewayRequest> accountMapper, String targetFieldPrefix) {
        // The account mapper is passed in so the caller picks its prefix. It is applied to the
        // accountPayment property. The currency is optional.
        super(OrderPayment.class, targetFieldPrefix);

        //Requis
        addMapping("accountPayment", accountMapper);

        //facultatif
        addMapping("deviseCode", "devise");

    }
}
