package com.lorvavo.fwk.payment.entity;

import com.lorvavo.fwk.payment.enumeration.CardTypeEnum;

/**
 * Interface d'acces aux donnees du payeur.
 */
public interface IPaymentCard {
    CardTypeEnum getCardType();

    String getNumber();

    String getCardName();

    IPaymentCardDate getCardDate();
}
