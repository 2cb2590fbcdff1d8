package com.lorvavo.fwk.payment.paypal.converter;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.core.convert.converter.Converter;

/**
 * 
 * Conversion d'une date de type java en une chaine de caractère au format
 * dd/MM/yyyy:HH:mm:ss pour les paiements paypal
 */
public class PaypalDateToStringConverter implements Converter<Date, String> {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.springframework.core.convert.converter.Converter#convert(java.lang
	 * .Object)
	 */
	@Override
	public String convert(Date source) {
		// A new SimpleDateFormat is built on each call because the class is not thread-safe. It
		// uses the JVM default time zone and locale.
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy:HH:mm:ss");
		return format.format(source);
	}
}
