/*
 * Parses CIC date strings in the dd/MM/yyyy:HH:mm:ss pattern into Date objects, the reverse of the
 * date-to-string converter; a string that fails to parse is logged and yields null instead of an
 * exception.
 */
package com.lorvavo.fwk.payment.cic.converter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.core.convert.converter.Converter;

/**
 * Permet de convertir une date au format CIC en objet Date
 */
public class CicStringToDateConverter implements Converter<String, Date> {

    private static final Log LOG = LogFactory.getLog(CicStringToDateConverter.class);

    public Date convert(String date) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy:HH:mm:ss");
        try {
            return format.parse(date);
        } catch (ParseException e) {
            LOG.error("Erreur lors de la conversion en date", e);
            return null;
        }

    }
}
