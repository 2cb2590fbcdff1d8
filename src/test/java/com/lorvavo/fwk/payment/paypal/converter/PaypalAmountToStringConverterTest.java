/*
 * Checks that the converter turns 10.005 into 10.01, a half cent being rounded up to the next
 * cent.
 */
package com.lorvavo.fwk.payment.paypal.converter;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

public class PaypalAmountToStringConverterTest {

    @Test
    public void anAmountWithMoreThanTwoDecimalsIsRoundedToTheCent() {
        assertEquals("10.01", new PaypalAmountToStringConverter().convert(new BigDecimal("10.005")));
    }
}
