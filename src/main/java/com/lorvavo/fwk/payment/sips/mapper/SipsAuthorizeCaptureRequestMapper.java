package com.lorvavo.fwk.payment.sips.mapper;

import com.lorvavo.fwk.payment.entity.impl.AuthorizeCaptureRequest;

/**
 * Mapper d'un AuthorizeCaptureRequest.
 * 
 */
public class SipsAuthorizeCaptureRequestMapper extends SipsCaptureRequestMapper<AuthorizeCaptureRequest> {
	
	/**
	 * Constructeur.
	 */
	public SipsAuthorizeCaptureRequestMapper() {
		this(new SipsAuthorizeRequestMapper(), "");
	}
	
	/**
	 * Constructeur.
	 * 
	 * @param ccAuthRequestMapper le mapper de l'objet "CCAuthorizeRequest"
	 * @param targetFieldPrefix le prefix a donner aux champs du DataContainer cible
	 */
	public SipsAuthorizeCaptureRequestMapper(SipsAuthorizeRequestMapper ccAuthRequestMapper, String targetFieldPrefix) {
		super(AuthorizeCaptureRequest.class, targetFieldPrefix);
		// The nested authorize mapper also writes "amount", as does the capture mapping inherited
		// from the parent. Both target the same gateway field.
		addMapping("authorizeRequest", ccAuthRequestMapper);
	}
}
