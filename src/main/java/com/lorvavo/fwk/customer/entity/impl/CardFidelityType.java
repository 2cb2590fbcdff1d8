package com.lorvavo.fwk.customer.entity.impl;

import com.lorvavo.fwk.customer.entity.ICardFidelityType;

import java.math.BigDecimal;

/**
 * Entité persistente identifiant un type de carte de fidélité
 */
public class CardFidelityType implements ICardFidelityType {
    
    protected Long            typeCardId;
    
    /**
     * These are the same four fields as the check part of CardFidelity. Nothing here copies values
     * between the two classes.
     */
    protected String          codeTypeCard;

    protected String          brandCheck;

    protected Long            nbPointsCheck;

    /**
     * Instances are Serializable through ICardFidelityType, and every field type here is
     * Serializable as well.
     */
    protected BigDecimal      amountCheck;
    
    
    /**
     * Gette de la propriété typeCardId.
     * 
     * @return Retourne la propriété typeCardId.
     */
    public Long 
    getTypeCardId()
    {
        return typeCardId;
    }
    
    /**
     * Setter de la propriété typeCardId.
     * 
     * @param typeCardId La propriété typeCardId.
     */
    public void 
    setTypeCardId(Long typeCardId)
    {
        this.typeCardId = typeCardId;
    }
    
    /**
     * Gette de la propriété codeTypeCard.
     * 
     * @return Retourne la propriété codeTypeCard.
     */
    @Override
    public String 
    getCodeTypeCard()
    {
        return codeTypeCard;
    }
    
    /**
     * Setter de la propriété codeTypeCard.
     * 
     * @param codeTypeCard La propriété codeTypeCard.
     */
    public void 
    setCodeTypeCard(String codeTypeCard)
    {
        this.codeTypeCard = codeTypeCard;
    }
    
    /**
     * @return Retourne la propriété brandCheck.
     */
    @Override
    public String 
    getBrandCheck()
    {
        return brandCheck;
    }
    
    /**
     * Setter de la propriété brandCheck.
     * 
     * @param brandCheck La propriété brandCheck.
     */
    public void 
    setBrandCheck(String brandCheck)
    {
        this.brandCheck = brandCheck;
    }
    
    /**
     * @return Retourne la propriété nbPointsCheck.
     */
    @Override
    public Long 
    getNbPointsCheck()
    {
        return nbPointsCheck;
    }
    
    /**
     * Setter de la propriété nbPointsCheck.
     * 
     * @param nbPointsCheck La propriété nbPointsCheck.
     */
    public void 
    setNbPointsCheck(Long nbPointsCheck)
    {
        // Accepts null. The field is a Long wrapper, so the getter then returns null too.
        this.nbPointsCheck = nbPointsCheck;
    }
    
    /**
     * @return Retourne la propriété amountCheck.
     */
    @Override
    public BigDecimal 
    getAmountCheck()
    {
        return amountCheck;
    }    
    
    /**
     * Setter de la propriété amountCheck.
     * 
     * @param amountCheck La propriété amountCheck.
     */
    public void 
    setAmountCheck(BigDecimal amountCheck)
    {
        // Stored as passed. Null is accepted, and no scale is applied.
        this.amountCheck = amountCheck;
    }

    
}
