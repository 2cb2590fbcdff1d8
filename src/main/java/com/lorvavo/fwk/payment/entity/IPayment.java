/*
 * Card payment data, all held as strings. Currency code and transaction id are read-only, while
 * card type, number, expiry month and year, and security code each have a getter and a setter.
 */
package com.lorvavo.fwk.payment.entity;

/**
 * Interface d'acces aux donnees de paiement
 *
 */
public interface IPayment {
    String getDeviseCode();

    String getCardType();

    void setCardType(String cardType);

    String getCardNumber();

    void setCardNumber(String cardNumber);

    String getExpiryMonth();

    void setExpiryMonth(String expiryMonth);

    String getExpiryYear();

    void setExpiryYear(String expiryYear);

    String getSecurityCode();

    void setSecurityCode(String securityCode);

    String getTransactionId();


}
