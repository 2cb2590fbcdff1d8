package com.lorvavo.fwk.payment.sips.mapper;

import com.lorvavo.fwk.payment.entity.impl.GatewayRequestMapper;
import com.lorvavo.fwk.payment.entity.impl.PaymentCard;
import com.lorvavo.fwk.payment.sips.converter.SipsCardDateToStringConverter;
import com.lorvavo.fwk.payment.sips.converter.SipsCardTypeToStringConverter;

/**
 * Mapper d'une carte de payment.
 * 
 */
public class SipsPaymentCardMapper extends GatewayRequestMapper<PaymentCard> {
	
	/**
	 * Constructeur.
	 */
	public SipsPaymentCardMapper() {
		this("");
	}
	
	/**
	 * Constructeur.
	 * 
	 * @param targetFieldPrefix le prefix a donner aux champs du DataContainer cible
	 */
	public SipsPaymentCardMapper(String targetFieldPrefix) {
		super(PaymentCard.class, targetFieldPrefix);
		addMapping("number", "card_number");
		addMapping("securityCode", "cvv_key");
		// A card type other than MASTER_CARD, VISA or CB is mapped as null.
		addMapping("cardType", "card_type", new SipsCardTypeToStringConverter());
		// The validity is sent as AAAAMM with the century fixed at 20.
		addMapping("cardDate", "card_validity", new SipsCardDateToStringConverter());
	}
}
