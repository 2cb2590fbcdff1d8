package com.lorvavo.fwk.payment.sips.converter;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.core.convert.converter.Converter;

/**
 * Converter permettant de transformer la date au format Date de l'API Java vers la Date au format String attendu par la passerelle de payment.
 * 
 */
public class SipsDateToStringConverter implements Converter<Date, String> {

	/**
	 * @see Converter#convert(Object)
	 */
	public String convert(Date source) {
		// A new format is built on each call because SimpleDateFormat is not thread-safe. It uses
		// the default time zone, so "20240131" depends on the server zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		return format.format(source);
	}
}
