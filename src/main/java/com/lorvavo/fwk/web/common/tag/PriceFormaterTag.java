/*
 * Tag that prints a price by turning it into a string of whole cents. A regular expression splits
 * off the last two digits, and the format attribute is its replacement pattern: $1 is the units
 * part with any sign and $2 the two cent digits. Nothing is printed when the price is null. When
 * showDecimalPartIfZero is false and the cents are 00, "$2" is removed from the format so the
 * cents are dropped.
 */
package com.lorvavo.fwk.web.common.tag;

import java.io.IOException;
import java.math.BigDecimal;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.SimpleTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Tag pour afficher un prix formaté
 * 
 * 
 */
public class PriceFormaterTag extends SimpleTagSupport {

    /**
     * Le logger
     */
    private static final Log LOG = LogFactory.getLog(PriceFormaterTag.class);

    /**
     * Prix
     */
    protected BigDecimal price;

    /**
     * Format
     */
    protected String format;

    /**
     * Afficher la partie décimal avec des zéros
     */
    protected Boolean showDecimalPartIfZero = true;

    /**
     * getter
     * 
     * @return the price
     */
    public BigDecimal getPrice() {
        return price;
    }

    /**
     * setter
     * 
     * @param price
     *            the price to set
     */
    public void setPrice(final BigDecimal price) {
        this.price = price;
    }

    /**
     * getter
     * 
     * @return the format
     */
    public String getFormat() {
        return format;
    }

    /**
     * setter
     * 
     * @param format
     *            the format to set
     */
    public void setFormat(final String format) {
        this.format = format;
    }

    public Boolean getShowDecimalPartIfZero() {
        return showDecimalPartIfZero;
    }

    public void setShowDecimalPartIfZero(final Boolean showDecimalPartIfZero) {
        this.showDecimalPartIfZero = showDecimalPartIfZero;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doTag() throws JspException {
        if (price != null) {
            final JspWriter out = getJspContext().getOut();
            String formatedPrice;
            // A zero price, tested on its float value, skips the arithmetic and becomes "000",
            // meaning 0 units and 00 cents.
            if (price.floatValue() == 0) {
                formatedPrice = "000";
            } else {
                // Rounding is half-even to two places before scaling to cents. For example, 12.345
                // becomes 12.34, then 1234.00, and intValue gives 1234.
                final BigDecimal price100 = price.setScale(2, BigDecimal.ROUND_HALF_EVEN).multiply(BigDecimal.valueOf(100));
                Integer integerPart = price100.intValue();
                // le signe est remis après le remplissage par des zéros
                final boolean negative = integerPart < 0;
                formatedPrice = Integer.toString(Math.abs(integerPart));
                // Padding to at least three digits leaves one unit digit and two cent digits for
                // the regex. For example, -0.05 gives -5, which is padded to 005 and then signed
                // as -005.
                while (formatedPrice.length() < 3) {
                    formatedPrice = "0" + formatedPrice;
                }
                if (negative) {
                    formatedPrice = "-" + formatedPrice;
                }
            }

            try {
                if (showDecimalPartIfZero) {
                    // With format "$1€$2", 1234 prints 12€34, and -005 prints -0€05 because the
                    // optional sign stays in group 1.
                    out.print(formatedPrice.replaceAll("^(-?\\d+)(\\d{2})$", format));
                } else {
                    // With the same format, 1200 prints 12€ and 000 prints 0€.
                    if (formatedPrice.matches("^.*00$")) {
                        out.print(formatedPrice.replaceAll("^(-?\\d+)\\d{2}$", format.replace("$2", "")));
                    } else {
                        out.print(formatedPrice.replaceAll("^(-?\\d+)(\\d{2})$", format));

                    }
                }
            } catch (final IOException e) {
                LOG.error("L'écriture sur le flux de sortie a échoué", e);
                throw new JspException("L'écriture sur le flux de sortie a échoué", e);
            }
        }
    }

}
