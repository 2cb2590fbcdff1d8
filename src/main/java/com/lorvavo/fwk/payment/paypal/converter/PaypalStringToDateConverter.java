package com.lorvavo.fwk.payment.paypal.converter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.core.convert.converter.Converter;

/**
 * 
 * Conversion d'une chaine de caractères au format dd/MM/yyyy:HH:mm:ss pour les paiements paypal en date java
 */
public class PaypalStringToDateConverter implements Converter<String,Date>{

	/**
	 * Errors are only logged, since the converter returns null instead of throwing.
	 */
	private static final Log LOG = LogFactory.getLog(PaypalStringToDateConverter.class);

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.springframework.core.convert.converter.Converter#convert(java.lang
	 * .Object)
	 */
	@Override
	public Date convert(String source) {
		// A new format is built per call because SimpleDateFormat is not thread-safe. The pattern
		// must stay the same as in PaypalDateToStringConverter.
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy:HH:mm:ss");
		try {
			// Only ParseException is caught here; any other exception from parse goes to the
			// caller.
			return format.parse(source);
		} catch (ParseException e) {
			LOG.error("Erreur lors de la conversion en date ",e);
			// Callers must expect null for text that does not match the pattern.
			return null;
		}
	}
}
