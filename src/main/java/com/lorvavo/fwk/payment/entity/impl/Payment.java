package com.lorvavo.fwk.payment.entity.impl;

import com.lorvavo.fwk.payment.entity.IPayment;

/**
 * Donnees de paiement saisies par le client (carte sous forme de chaines).
 * Every field is null until set; the fields are protected so subclasses such as the tunnel's
 * display bean can read and fill them.
 */
public class Payment implements IPayment {

    protected String deviseCode;

    protected String cardType;

    protected String cardNumber;

    protected String expiryMonth;

    protected String expiryYear;

    protected String securityCode;

    protected String transactionId;

    public String getDeviseCode() {
        return deviseCode;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public String getExpiryYear() {
        return expiryYear;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
