/*
 * Maps Address objects onto gateway request fields under the given prefix; it adds no field
 * mappings of its own.
 */
package com.lorvavo.fwk.payment.cic.mapper;

import com.lorvavo.fwk.order.entity.impl.Address;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequestMapper;

/**
 * Mapper des objets Address
 */
public class CicAddressMapper extends GatewayRequestMapper<Address> {

    public CicAddressMapper(String targetFieldPrefix) {
        super(Address.class, targetFieldPrefix);

    }
}
