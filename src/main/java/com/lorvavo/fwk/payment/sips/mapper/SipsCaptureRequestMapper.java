package com.lorvavo.fwk.payment.sips.mapper;

import com.lorvavo.fwk.payment.entity.impl.CaptureRequest;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequest;
import com.lorvavo.fwk.payment.sips.converter.SipsAmountToStringConverter;

/**
 * Mapper de la demande de capture.
 * 
 */
public class SipsCaptureRequestMapper<S extends CaptureRequest> extends SipsPaymentRequestMapper<S> {
	
	/**
	 * Constructeur.
	 * 
	 * @param sourceType le type de l'objet source
	 * @param targetFieldPrefix le prefix a donner aux champs du DataContainer cible
	 */
	public SipsCaptureRequestMapper(Class<S> sourceType, String targetFieldPrefix) {
		super(sourceType, targetFieldPrefix);
		// Every capture, including its subclasses, sends requestId and the amount in cents.
		// Subclasses only add fields.
		addMapping("amount", "amount", new SipsAmountToStringConverter());
	}
	
	/**
	 * @see GatewayRequestMapper#map(Object, Object)
	 */
	@Override
	public GatewayRequest map(S source, GatewayRequest target) {
		// This only delegates to the parent mapping, so subclasses change behaviour through their
		// constructor mappings.
		target = super.map(source, target);
		return target;
	}
}
