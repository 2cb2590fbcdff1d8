package com.lorvavo.fwk.customer.entity.impl;

import com.lorvavo.fwk.customer.entity.ICardFidelity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Entité persistente identifiant une carte de fidélité
 */
public class CardFidelity implements ICardFidelity {

    /**
     * The fields are protected, so classes in this package and subclasses can write them without
     * going through the setters.
     */
    protected Long            cardId;

    /**
     * Not part of ICardFidelity. The copy constructor leaves it null.
     */
    protected Long            cardTmpId;
    
    protected String          numCardBiz;

    protected Date            expirationDate;

    protected Long            nbPointsEndLife;

    protected Date            datePointsEndLife;

    protected Date            dateUpdate;

    protected String          numOrderBiz;

    protected Long            balancePoints;

    protected Long            typeCardId;

    protected String          codeTypeCard;

    protected String          brandCheck;

    protected Long            nbPointsCheck;

    protected BigDecimal      amountCheck;

    protected String          customFields;

    /**
     * Not part of ICardFidelity either. The copy constructor leaves it null too.
     */
    protected Long customerId;

    /**
     * Constructeur par défaut
     */
    public CardFidelity()
    {
    }

    /**
     * Constructeur
     *
     * @param cart carte à copier
     */
    public CardFidelity(ICardFidelity cart)
    {
        // Assigns whatever each getter returns, without copying. A mutable Date returned by the
        // source is then shared by both objects. A null argument throws NullPointerException on
        // this first line.
        this.cardId = cart.getCardId();
        this.numCardBiz = cart.getNumCardBiz();
        this.expirationDate = cart.getExpirationDate();
        this.nbPointsEndLife = cart.getNbPointsEndLife();
        this.datePointsEndLife = cart.getDatePointsEndLife();
        this.dateUpdate = cart.getDateUpdate();
        this.numOrderBiz = cart.getNumOrderBiz();
        // typeCardId and the four check fields are copied independently. Nothing here keeps them
        // consistent with one another.
        this.typeCardId = cart.getTypeCardId();
        this.codeTypeCard = cart.getCodeTypeCard();
        this.brandCheck = cart.getBrandCheck();
        this.nbPointsCheck = cart.getNbPointsCheck();
        this.amountCheck = cart.getAmountCheck();
        this.balancePoints = cart.getBalancePoints();
        this.customFields = cart.getCustomFields();
    }

    /**
     * Reachable only through CardFidelity, because ICardFidelity declares no customerId accessors.
     */
    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    /**
     * @return Retourne la propriété cardTmpId.
     */
    public Long getCardTmpId() {
        // Null on any card built by the copy constructor, unless it is set afterwards.
        return cardTmpId;
    }

    /**
     * Setter de la propriété cardTmpId.
     *
     * @param cardTmpId La propriété cardTmpId.
     */
    public void setCardTmpId(Long cardTmpId) {
        this.cardTmpId = cardTmpId;
    }

    /**
     * Gette de la propriété cardId.
     * 
     * @return Retourne la propriété cardId.
     */
    @Override
    public Long
        getCardId()
    {
        return cardId;
    }

    /**
     * Gette de la propriété numCardBiz.
     * 
     * @return Retourne la propriété numCardBiz.
     */
    @Override
    public String
        getNumCardBiz()
    {
        return numCardBiz;
    }

    /**
     * Gette de la propriété expirationDate.
     * 
     * @return Retourne la propriété expirationDate.
     */
    @Override
    public Date
        getExpirationDate()
    {
        // Returns the stored Date itself, not a copy. Mutating it changes this card.
        return expirationDate;
    }

    /**
     * Gette de la propriété nbPointsEndLife.
     * 
     * @return Retourne la propriété nbPointsEndLife.
     */
    @Override
    public Long
        getNbPointsEndLife()
    {
        return nbPointsEndLife;
    }

    /**
     * Gette de la propriété datePointsEndLife.
     * 
     * @return Retourne la propriété datePointsEndLife.
     */
    @Override
    public Date
        getDatePointsEndLife()
    {
        return datePointsEndLife;
    }

    /**
     * Gette de la propriété dateUpdate.
     * 
     * @return Retourne la propriété dateUpdate.
     */
    @Override
    public Date
        getDateUpdate()
    {
        // Only setDateUpdate changes this value. The other setters leave it as it was.
        return dateUpdate;
    }

    /**
     * Gette de la propriété numOrderBiz.
     * 
     * @return Retourne la propriété numOrderBiz.
     */
    @Override
    public String
        getNumOrderBiz()
    {
        return numOrderBiz;
    }

    /**
     * @return Retourne la propriété typeCardId.
     */
    @Override
    public Long 
    getTypeCardId()
    {
        return typeCardId;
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
     * @return Retourne la propriété brandCheck.
     */
    @Override
    public String 
    getBrandCheck()
    {
        return brandCheck;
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
     * @return Retourne la propriété amountCheck.
     */
    @Override
    public BigDecimal 
    getAmountCheck()
    {
        return amountCheck;
    }
    
    /**
     * Setter de la propriété cardId.
     * 
     * @param cardId La propriété cardId.
     */
    public void
        setCardId(Long cardId)
    {
        this.cardId = cardId;
    }

    /**
     * Setter de la propriété numCardBiz.
     * 
     * @param numCardBiz La propriété numCardBiz.
     */
    @Override
    public void
        setNumCardBiz(String numCardBiz)
    {
        // This is the only setter ICardFidelity declares. Interface holders can change the card
        // number and nothing else.
        this.numCardBiz = numCardBiz;
    }

    /**
     * Setter de la propriété expirationDate.
     * 
     * @param expirationDate La propriété expirationDate.
     */
    public void
        setExpirationDate(Date expirationDate)
    {
        // Keeps the passed Date without copying it. Later changes by the caller show through
        // getExpirationDate.
        this.expirationDate = expirationDate;
    }

    /**
     * Setter de la propriété nbPointsEndLife.
     * 
     * @param nbPointsEndLife La propriété nbPointsEndLife.
     */
    public void
        setNbPointsEndLife(Long nbPointsEndLife)
    {
        this.nbPointsEndLife = nbPointsEndLife;
    }

    /**
     * Setter de la propriété datePointsEndLife.
     * 
     * @param datePointsEndLife La propriété datePointsEndLife.
     */
    public void
        setDatePointsEndLife(Date datePointsEndLife)
    {
        this.datePointsEndLife = datePointsEndLife;
    }

    /**
     * Setter de la propriété dateUpdate.
     * 
     * @param dateUpdate La propriété dateUpdate.
     */
    public void
        setDateUpdate(Date dateUpdate)
    {
        this.dateUpdate = dateUpdate;
    }

    /**
     * Setter de la propriété numOrderBiz.
     * 
     * @param numOrderBiz La propriété numOrderBiz.
     */
    public void
        setNumOrderBiz(String numOrderBiz)
    {
        this.numOrderBiz = numOrderBiz;
    }

    /**
     * Setter de la propriété typeCardId.
     * 
     * @param typeCardId La propriété typeCardId.
     */
    public void
        setTypeCardId(Long typeCardId)
    {
        // Updates only this id. codeTypeCard, brandCheck, nbPointsCheck and amountCheck keep their
        // previous values.
        this.typeCardId = typeCardId;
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
     * Setter de la propriété nbPointsCheck.
     * 
     * @param nbPointsCheck La propriété nbPointsCheck.
     */
    public void 
    setNbPointsCheck(Long nbPointsCheck)
    {
        this.nbPointsCheck = nbPointsCheck;
    }
    
    /**
     * Setter de la propriété amountCheck.
     * 
     * @param amountCheck La propriété amountCheck.
     */
    public void 
    setAmountCheck(BigDecimal amountCheck)
    {
        // Stored as passed. Null is accepted, and no scale or rounding is applied.
        this.amountCheck = amountCheck;
    }
    
    /**
     * Setter de la propriété balancePoints.
     * 
     * @param balancePoints La propriété balancePoints.
     */
    public void 
    setBalancePoints(Long balancePoints)
    {
        // Accepts any Long, including null.
        this.balancePoints = balancePoints;
    }
    
    /**
     * @return Retourne la propriété balancePoints.
     */
    @Override
    public Long 
    getBalancePoints()
    {
        return balancePoints;
    }
    
    /**
     * @return Retourne la propriété customFields.
     */
    @Override
    public String 
    getCustomFields()
    {
        // Returned as the stored string. This class does not interpret its format.
        return customFields;
    }
    
    /**
     * Setter de la propriété customFields.
     * 
     * @param customFields La propriété customFields.
     */
    public void 
    setCustomFields(String customFields)
    {
        this.customFields = customFields;
    }
    
}
