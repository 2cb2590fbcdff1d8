package com.lorvavo.fwk.payment.sips.converter;

import com.lorvavo.fwk.payment.enumeration.CardTypeEnum;

import org.springframework.core.convert.converter.Converter;

/**
 * Converter permettant de transformer le type de carte (CB, VISA, MASTERCARD) de la SIPSAPI vers le type de carte au format String attendu par la passerelle de payment.
 * 
 */
public class SipsCardTypeToStringConverter implements Converter<CardTypeEnum, String> {

	/**
	 * @see Converter#convert(Object)
	 */
	public String convert(CardTypeEnum source) {
		// Only MASTER_CARD, VISA and CB map to their enum names. Any other constant, or a null
		// source, falls through to null.
		if (CardTypeEnum.MASTER_CARD.equals(source)) {
			return CardTypeEnum.MASTER_CARD.toString();
		} else if (CardTypeEnum.VISA.equals(source)) {
			return CardTypeEnum.VISA.toString();
		} else if (CardTypeEnum.CB.equals(source)) {
			return CardTypeEnum.CB.toString();
		}
		return null;
	}
}
