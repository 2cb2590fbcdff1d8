package com.lorvavo.fwk.payment.entity.impl;

import com.lorvavo.fwk.payment.entity.IPaymentCard;
import com.lorvavo.fwk.payment.entity.IPaymentCardDate;
import com.lorvavo.fwk.payment.enumeration.CardTypeEnum;

/**
 * Carte bancaire du payeur. Every field is null until set.
 */
public class PaymentCard implements IPaymentCard {

    private CardTypeEnum cardType;

    private String number;

    private String cardName;

    private PaymentCardDate cardDate;

    private String securityCode;

    public CardTypeEnum getCardType() {
        return cardType;
    }

    /**
     * Sets the card type read back by getCardType.
     */
    public void setCartType(CardTypeEnum cardType) {
        this.cardType = cardType;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Nom porte sur la carte ; no caller fills it yet, so it stays null.
     */
    public String getCardName() {
        return cardName;
    }

    public IPaymentCardDate getCardDate() {
        return cardDate;
    }

    public void setCardDate(PaymentCardDate cardDate) {
        this.cardDate = cardDate;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }
}
