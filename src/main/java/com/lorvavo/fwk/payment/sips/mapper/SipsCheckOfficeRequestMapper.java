package com.lorvavo.fwk.payment.sips.mapper;

import com.lorvavo.fwk.payment.entity.impl.CheckOfficeRequest;

/**
 * Mapper d'un Checkoffice Request.
 * 
 */
public class SipsCheckOfficeRequestMapper extends SipsPaymentRequestMapper<CheckOfficeRequest> {
	
	/**
	 * Constructeur.
	 */
	public SipsCheckOfficeRequestMapper() {
		this("");
	}
	
	/**
	 * Constructeur.
	 * 
	 * @param targetFieldPrefix le prefix a donner aux champs du DataContainer cible
	 */
	public SipsCheckOfficeRequestMapper(String targetFieldPrefix) {
		// Only the requestId mapping from the parent applies.
		super(CheckOfficeRequest.class, targetFieldPrefix);
	}
}
