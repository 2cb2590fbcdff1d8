package com.lorvavo.fwk.payment.paypal.converter;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.springframework.core.convert.converter.Converter;

/**
 * Conversion d'un montant en chaine de caractères à deux décimales pour les paiements paypal
 */
public class PaypalAmountToStringConverter implements Converter<BigDecimal,String> {

    /* (non-Javadoc)
     * @see org.springframework.core.convert.converter.Converter#convert(java.lang.Object)
     */
    @Override
    public String convert(BigDecimal source) {
        // Only the BigDecimal.ZERO instance itself gives "0"; another zero value such as new
        // BigDecimal("0.00") goes on and gives "0.00".
        if(source == BigDecimal.ZERO){
            return "0";
        }
        // setScale(2) pads, e.g. 12.5 gives "12.50". It rounds half up when rounding is
        // needed, e.g. 10.005 gives "10.01".
        source = source.setScale(2, RoundingMode.HALF_UP);
        return source+"";
    }
}
