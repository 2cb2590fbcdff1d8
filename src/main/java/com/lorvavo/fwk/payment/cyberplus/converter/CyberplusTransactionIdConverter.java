/*
 * Left-pads a transaction identifier with zeros to six characters.
 */
package com.lorvavo.fwk.payment.cyberplus.converter;

import org.springframework.core.convert.converter.Converter;

public class CyberplusTransactionIdConverter implements Converter<String, String> {

	@Override
	public String convert(String source) {
		// left-pad with zeros to at least 6 characters
		String resu = source != null ? source : "";
		// "42" becomes "000042", null becomes "000000", and longer values are returned unchanged.
		while(resu.length() < 6) {
			resu = "0" + resu;
		}
		return resu;
	}

	
	
}
