package com.lorvavo.fwk.payment.cic.converter;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.core.convert.converter.Converter;

/**
 * Permet de convertir une date d'un objet gateway request au format CIC
 */
public class CicDateToStringConverter implements Converter<Date, String> {

    /**
     * A formatter is built on each call, so the shared static instance keeps no formatter state
     * between callers.
     */
    public String convert(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy:HH:mm:ss");
        return format.format(date);

    }

}
