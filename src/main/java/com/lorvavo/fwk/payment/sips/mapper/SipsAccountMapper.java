package com.lorvavo.fwk.payment.sips.mapper;

import com.lorvavo.fwk.payment.entity.impl.AccountPayment;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequestMapper;

/**
 * Mapper d'un compte.
 * 
 */
public class SipsAccountMapper extends GatewayRequestMapper<AccountPayment> {
	
	/**
	 * Constructeur.
	 * 
	 * @param targetFieldPrefix le prefix a donner aux champs du DataContainer cible
	 */
	public SipsAccountMapper(String targetFieldPrefix) {
		super(AccountPayment.class, targetFieldPrefix);
		// The IP is mapped only when ip!=null, so customer_ip_address is left unset rather than
		// written as null.
		addConditionalMapping("ip", "customer_ip_address", "ip!=null");
	}
}
