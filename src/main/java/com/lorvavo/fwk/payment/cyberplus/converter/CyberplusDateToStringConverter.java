package com.lorvavo.fwk.payment.cyberplus.converter;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.core.convert.converter.Converter;

public class CyberplusDateToStringConverter implements Converter<Date, String> {

	@Override
	public String convert(Date source) {
		// Same fourteen-digit pattern, from year to seconds, that CyberplusStringToDateConverter
		// reads. A new format is built on each call because SimpleDateFormat is not thread-safe;
		// it uses the JVM default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		return format.format(source);
	}

}
