package com.lorvavo.fwk.customer.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Entité persistente identifiant un type de carte de fidélité
 */
public interface ICardFidelityType extends Serializable {

    /**
     * @return Retourne la propriété codeTypeCard.
     */
    public String getCodeTypeCard();
    
    /**
     * @return Retourne la propriété brandCheck.
     */
    public String getBrandCheck();
    
    /**
     * @return Retourne la propriété nbPointsCheck.
     */
    public Long getNbPointsCheck();
    
    /**
     * @return Retourne la propriété amountCheck.
     */
    public BigDecimal getAmountCheck();
}
