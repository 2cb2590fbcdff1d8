package com.lorvavo.fwk.payment.cic.converter;

import java.math.BigDecimal;

import org.springframework.core.convert.converter.Converter;

/**
 * Permet de convertir un montant d'un objet gateway request au montant au format CIC
 */
public class CicAmountToStringConverter implements Converter<BigDecimal, String> {

    /**
     * Formats an amount with exactly two decimals, e.g. 12.5 gives "12.50". A value with more
     * non-zero decimals, e.g. 12.345, makes setScale(2) throw ArithmeticException.
     */
    public String convert(BigDecimal amount) {
        // This is a reference comparison, so only the BigDecimal.ZERO instance itself returns "0".
        // Other zero values give "0.00", and null fails at setScale.
        if (amount == BigDecimal.ZERO) {
            return "0";
        } else {
            amount = amount.setScale(2);
            return amount + "";
        }
    }

}
