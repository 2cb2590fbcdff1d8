/*
 * Converts a BigDecimal amount into a whole count of cents and returns it as a string.
 */
package com.lorvavo.fwk.payment.cyberplus.converter;

import java.math.BigDecimal;

import org.springframework.core.convert.converter.Converter;

public class CyberplusAmountToStringConverter implements Converter<BigDecimal, String> {

	@Override
	public String convert(BigDecimal source) {
		if (source == BigDecimal.ZERO) {
			return "0";
		}
		// amount expressed in cents
		BigDecimal result = source.multiply(BigDecimal.valueOf(100));
		// longValue drops any fraction of a cent, so 12.345 becomes 1234.5 and then "1234".
		return result.longValue() + "";
	}

}
