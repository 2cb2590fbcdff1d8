package com.lorvavo.fwk.customer.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Entité persistente identifiant une carte de fidélité
 */
public interface ICardFidelity {

    /**
     * @return Retourne la propriété cardId.
     */
    public Long getCardId();

    /**
     * @return Retourne la propriété numCardBiz.
     */
    public String getNumCardBiz();

    /**
     * @return Retourne la propriété expirationDate.
     */
    public Date getExpirationDate();

    /**
     * @return Retourne la propriété nbPointsEndLife.
     */
    public Long getNbPointsEndLife();

    /**
     * @return Retourne la propriété datePointsEndLife.
     */
    public Date getDatePointsEndLife();

    /**
     * @return Retourne la propriété dateUpdate.
     */
    public Date getDateUpdate();

    /**
     * @return Retourne la propriété numOrderBiz.
     */
    public String getNumOrderBiz();

    /**
     * @return Retourne la propriété balancePoints.
     */
    public Long getBalancePoints();
    
    /**
     * @return Retourne la propriété customFields.
     */
    public String getCustomFields();
    
    /**
     * @return Retourne la propriété typeCardId.
     */
    public Long getTypeCardId();
    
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
    
    /**
     * Mettre à jour le numéro de carte de fidélité
     * @param numCardBiz
     */
    public void setNumCardBiz(String numCardBiz);
}
