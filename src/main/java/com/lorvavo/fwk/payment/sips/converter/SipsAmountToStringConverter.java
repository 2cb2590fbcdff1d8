package com.lorvavo.fwk.payment.sips.converter;

import java.math.BigDecimal;

import org.springframework.core.convert.converter.Converter;

/**
 * Converter permettant de transformer le montant au format BigDecimal de la SIPSAPI vers le montant au format String attendu par la passerelle de payment.
 * 
 */
public class SipsAmountToStringConverter implements Converter<BigDecimal, String> {

	/**
	 * @see Converter#convert(Object)
	 */
	public String convert(BigDecimal source) {
		// The amount is in currency units and is sent in cents, so 12.34 becomes 1234.00.
		BigDecimal result = source.multiply(BigDecimal.valueOf(100));
		if(result.longValue() < 100){
			return "0" + result.longValue();
		} else {
			// longValue drops any fraction of a cent, so 12.345 becomes 1234.5 and is sent as
			// "1234".
			return result.longValue() + "";
		}
	}
}
