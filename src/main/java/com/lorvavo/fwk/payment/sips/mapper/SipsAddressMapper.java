package com.lorvavo.fwk.payment.sips.mapper;

import com.lorvavo.fwk.order.entity.impl.Address;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequestMapper;

/**
 * Mapper d'une adresse d'un client de la passerelle de payment.
 * 
 */
public class SipsAddressMapper extends GatewayRequestMapper<Address> {
	
	/**
	 * Constructeur.
	 * 
	 * @param targetFieldPrefix le prefix a donner aux champs du DataContainer cible
	 */
	public SipsAddressMapper(String targetFieldPrefix) {
		// No field mappings are added. Only what GatewayRequestMapper does for Address applies.
		super(Address.class, targetFieldPrefix);
	}
}
