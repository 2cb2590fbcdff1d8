package com.lorvavo.fwk.payment.paypal.mapper;

import com.lorvavo.fwk.payment.entity.impl.AccountPayment;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequest;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequestMapper;
import com.lorvavo.fwk.payment.entity.impl.OrderPayment;

import org.springframework.mapping.Mapper;

/**
 * 
 * Classe implémentant la conversion pour le mapping de {@link OrderPayment}
 * vers from {@link GatewayRequest}
 */
public class PaypalOrderPaymentMapper extends GatewayRequestMapper<OrderPayment> {

    /**
     * By default the nested account mapper also uses an empty prefix.
     */
    public PaypalOrderPaymentMapper() {
        this(new PaypalAccountMapper(""), "");
    }

    /**
     * Constructeur
     * 
     * @param accountMapper
     * @param targetFieldPrefix
     */
    public PaypalOrderPaymentMapper(Mapper<AccountPayment, GatewayRequest> accountMapper, String targetFieldPrefix) {
        super(OrderPayment.class, targetFieldPrefix);
        // accountPayment is mapped by the given nested mapper, not field by field here.
        addMapping("accountPayment", accountMapper);
        // The source field is deviseCode but the target field is devise, the same target name used
        // by the credit mapper.
        addMapping("deviseCode", "devise");
    }

}
