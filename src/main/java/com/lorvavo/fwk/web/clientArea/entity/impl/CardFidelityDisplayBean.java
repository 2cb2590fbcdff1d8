/*
 * Holds a changeable copy of a loyalty card's values for the presentation layer. The constructor
 * reads each value an ICardFidelity exposes into its own fields, and the getters and setters then
 * work only on those fields. The points shortfall is not copied. Instead it is worked out on each
 * call from the end-of-life points and the balance, so it follows any later setter calls on those
 * two fields.
 */
package com.lorvavo.fwk.web.clientArea.entity.impl;

import com.lorvavo.fwk.customer.entity.ICardFidelity;

import java.math.BigDecimal;
import java.util.Date;

public class CardFidelityDisplayBean implements ICardFidelity {
  protected Long cardId;
  protected String numCardBiz;
  protected Date expirationDate;
  /**
   * This field and balancePoints are the two inputs to getNbPointsLess, so both must be non-null
   * before that getter is called.
   */
  protected Long nbPointsEndLife;
  protected Date datePointsEndLife;
  protected Date dateUpdate;
  protected Long balancePoints;
  protected Long typeCardId;
  protected String codeTypeCard;
  protected String brandCheck;
  protected Long nbPointsCheck;
  protected BigDecimal amountCheck;
  protected String customFields;
  protected String nbPointsLess;
  protected String numOrderBiz;

  /**
   * The source must not be null. Each field is assigned straight from the source's getter, so Date
   * and BigDecimal values are the same objects the source holds rather than copies. nbPointsLess
   * is not filled here and stays null until setNbPointsLess is called.
   */
  public CardFidelityDisplayBean(ICardFidelity cardFidelity) {
    cardId = cardFidelity.getCardId();
    numCardBiz = cardFidelity.getNumCardBiz();
    expirationDate = cardFidelity.getExpirationDate();
    nbPointsEndLife = cardFidelity.getNbPointsEndLife();
    datePointsEndLife = cardFidelity.getDatePointsEndLife();
    dateUpdate = cardFidelity.getDateUpdate();
    balancePoints = cardFidelity.getBalancePoints();
    typeCardId = cardFidelity.getTypeCardId();
    codeTypeCard = cardFidelity.getCodeTypeCard();
    brandCheck = cardFidelity.getBrandCheck();
    nbPointsCheck = cardFidelity.getNbPointsCheck();
    amountCheck = cardFidelity.getAmountCheck();
    customFields = cardFidelity.getCustomFields();
    numOrderBiz = cardFidelity.getNumOrderBiz();
  }

  @Override
  public Long getCardId() {
    return cardId;
  }

  public void setCardId(Long cardId) {
    this.cardId = cardId;
  }

  @Override
  public String getNumCardBiz() {
    return numCardBiz;
  }

  public void setNumCardBiz(String numCardBiz) {
    this.numCardBiz = numCardBiz;
  }

  @Override
  public Date getExpirationDate() {
    return expirationDate;
  }

  public void setExpirationDate(Date expirationDate) {
    this.expirationDate = expirationDate;
  }

  @Override
  public Long getNbPointsEndLife() {
    return nbPointsEndLife;
  }

  public void setNbPointsEndLife(Long nbPointsEndLife) {
    this.nbPointsEndLife = nbPointsEndLife;
  }

  @Override
  public Date getDatePointsEndLife() {
    return datePointsEndLife;
  }

  public void setDatePointsEndLife(Date datePointsEndLife) {
    this.datePointsEndLife = datePointsEndLife;
  }

  @Override
  public Date getDateUpdate() {
    return dateUpdate;
  }

  public void setDateUpdate(Date dateUpdate) {
    this.dateUpdate = dateUpdate;
  }

  @Override
  public Long getBalancePoints() {
    return balancePoints;
  }

  public void setBalancePoints(Long balancePoints) {
    this.balancePoints = balancePoints;
  }

  @Override
  public Long getTypeCardId() {
    return typeCardId;
  }

  public void setTypeCardId(Long typeCardId) {
    this.typeCardId = typeCardId;
  }

  @Override
  public String getCodeTypeCard() {
    return codeTypeCard;
  }

  public void setCodeTypeCard(String codeTypeCard) {
    this.codeTypeCard = codeTypeCard;
  }

  @Override
  public String getBrandCheck() {
    return brandCheck;
  }

  public void setBrandCheck(String brandCheck) {
    this.brandCheck = brandCheck;
  }

  @Override
  public Long getNbPointsCheck() {
    return nbPointsCheck;
  }

  public void setNbPointsCheck(Long nbPointsCheck) {
    this.nbPointsCheck = nbPointsCheck;
  }

  @Override
  public BigDecimal getAmountCheck() {
    return amountCheck;
  }

  public void setAmountCheck(BigDecimal amountCheck) {
    this.amountCheck = amountCheck;
  }

  @Override
  public String getCustomFields() {
    return customFields;
  }

  public void setCustomFields(String customFields) {
    this.customFields = customFields;
  }

  @Override
  public String getNumOrderBiz() {
    return numOrderBiz;
  }

  public void setNbPointsLess(String nbPointsLess) {
    this.nbPointsLess = nbPointsLess;
  }

  public void setNumOrderBiz(String numOrderBiz) {
    this.numOrderBiz = numOrderBiz;
  }

  /**
   * Takes end-of-life points minus balance and returns it as a decimal string, for example 500 and
   * 320 give "180", while 100 and 250 give "-150". If either count is null, longValue throws a
   * NullPointerException. Doing the subtraction in BigDecimal means it cannot overflow, even for
   * values near the limits of a long.
   */
  public String getNbPointsLess() {
    BigDecimal nbPtsEndLife = new BigDecimal(nbPointsEndLife.longValue());
    BigDecimal balancePts = new BigDecimal(balancePoints.longValue());
    return nbPtsEndLife.subtract(balancePts).toString();
  }

}
