/*
 * Parses gateway date strings in the compact yyyyMMddHHmmss form into Date objects, logging and
 * returning null when parsing fails.
 */
package com.lorvavo.fwk.payment.cyberplus.converter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.core.convert.converter.Converter;

public class CyberplusStringToDateConverter implements Converter<String, Date> {

	private static final Log LOG = LogFactory
			.getLog(CyberplusStringToDateConverter.class);

	@Override
	public Date convert(String source) {
		// A new SimpleDateFormat is built on each call because that class keeps mutable parse
		// state.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			return format.parse(source);
		} catch (ParseException e) {
			LOG.error("Erreur lors de la conversion en date", e);
		}
		// Reached only after a ParseException has been logged.
		return null;
	}

}
