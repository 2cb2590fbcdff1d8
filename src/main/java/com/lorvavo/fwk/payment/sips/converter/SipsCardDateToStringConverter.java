package com.lorvavo.fwk.payment.sips.converter;

import com.lorvavo.fwk.payment.entity.impl.PaymentCardDate;

import org.springframework.core.convert.converter.Converter;

/**
 * Converter permettant de transformer la date de carte de la SIPSAPI vers la Date au format String AAAAMM attendu par la passerelle de payment.
 * 
 */
public class SipsCardDateToStringConverter implements Converter<PaymentCardDate, String> {

	/**
	 * @see Converter#convert(Object)
	 */
	public String convert(PaymentCardDate source) {
		// The century is fixed at 20. Year "27" and month "05" give "202705", which is AAAAMM only
		// if both getters return two digits.
		return "20" + source.getYearTwoDigit() + source.getMonthTwoDigit();
	}
}
