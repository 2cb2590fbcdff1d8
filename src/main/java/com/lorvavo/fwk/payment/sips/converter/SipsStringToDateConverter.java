package com.lorvavo.fwk.payment.sips.converter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.core.convert.converter.Converter;

/**
 * Converter permettant de transformer la date au format String attendu par la passerelle de payment vers la Date au format Java.
 * 
 */
public class SipsStringToDateConverter implements Converter<String, Date> {
	private static final Log LOG = LogFactory.getLog(SipsStringToDateConverter.class);
	
	/**
	 * @see Converter#convert(Object)
	 */
	public Date convert(String source) {
		// A new format is built per call because SimpleDateFormat is not thread-safe. The date is
		// read in the default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		try {
			// A parse failure is logged and null is returned, so the caller receives no date
			// rather than an exception.
			return format.parse(source);
		} catch (ParseException e) {
			LOG.error("Erreur lors de la conversion de la date", e);
		}
		return null;
	}
}
