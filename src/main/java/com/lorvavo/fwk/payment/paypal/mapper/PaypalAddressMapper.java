package com.lorvavo.fwk.payment.paypal.mapper;

import com.lorvavo.fwk.order.entity.impl.Address;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequestMapper;

/**
 * 
 * Classe implémentant la conversion pour le mapping de {@link Address} vers
 * from {@link GatewayRequest}
 */
public class PaypalAddressMapper extends GatewayRequestMapper<Address> {

    /**
     * Constructeur
     * 
     * @param targetFieldPrefix
     */
    public PaypalAddressMapper(String targetFieldPrefix) {
	// Adds no mapping of its own; it only binds the parent mapper to Address with the given
	// prefix.
	super(Address.class, targetFieldPrefix);
    }

}
