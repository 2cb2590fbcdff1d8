package com.lorvavo.fwk.payment.sips.converter;

import java.math.BigDecimal;

import org.springframework.core.convert.converter.Converter;

/**
 * Converter permettant de transformer le montant au format String attendu par la passerelle de payment vers le montant au format BigDecimal de la SIPSAPI.
 * 
 */
public class SipsStringAmountToBigDecimalConverter implements Converter<String, BigDecimal> {
	
	/**
	 * @see Converter#convert(Object)
	 */
	public BigDecimal convert(String source) {
		// A null or empty string gives ZERO, never null, so callers always get an amount.
		if (source != null && !source.equals("")) {
			BigDecimal cent = new BigDecimal(100);
			// The gateway amount is in cents, so "1234" becomes 12.34. Dividing by 100 is always
			// exact.
			BigDecimal result = new BigDecimal(source).divide(cent);
			return result;
		} else {
			return BigDecimal.ZERO;
		}
	}
}
