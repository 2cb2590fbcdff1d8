package com.lorvavo.fwk.mail.entity.impl;

import com.lorvavo.fwk.mail.entity.ITransactionMail;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Mutable holder for one payment transaction shown in a mail. Only dateTransaction is copied in
 * and out; every other field is stored by reference.
 */
public class TransactionMail implements ITransactionMail {
    
    /**
     * Boxed ids are null until set, so callers must check before unboxing.
     */
    protected Long transactionId;
    /**
     * The three amounts are stored independently. Nothing here enforces a relation such as
     * validAmount not exceeding initialAmount.
     */
    protected BigDecimal initialAmount;
    protected BigDecimal validAmount;
    protected BigDecimal soldeAmount;
    protected String numCheck;
    protected String transactionBiz;
    protected Date dateTransaction;
    protected Integer transactionTypeId;
    protected String transactionTypeBiz;
    protected String sipsCodeDevise;

    /**
     * @return the transactionId
     */
    @Override
    public Long getTransactionId() {
        return transactionId;
    }

    /**
     * @param transactionId the transactionId to set
     */
    public void setTransactionId(Long transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * @return the initialAmount
     */
    @Override
    public BigDecimal getInitialAmount() {
        return initialAmount;
    }

    /**
     * @param initialAmount the initialAmount to set
     */
    public void setInitialAmount(BigDecimal initialAmount) {
        this.initialAmount = initialAmount;
    }

    /**
     * @return the validAmount
     */
    @Override
    public BigDecimal getValidAmount() {
        return validAmount;
    }

    /**
     * @param validAmount the validAmount to set
     */
    public void setValidAmount(BigDecimal validAmount) {
        this.validAmount = validAmount;
    }

    /**
     * @return the soldeAmount
     */
    @Override
    public BigDecimal getSoldeAmount() {
        return soldeAmount;
    }

    /**
     * @param soldeAmount the soldeAmount to set
     */
    public void setSoldeAmount(BigDecimal soldeAmount) {
        this.soldeAmount = soldeAmount;
    }

    /**
     * @return the numCheck
     */
    @Override
    public String getNumCheck() {
        return numCheck;
    }

    /**
     * @param numCheck the numCheck to set
     */
    public void setNumCheck(String numCheck) {
        this.numCheck = numCheck;
    }

    /**
     * @return the transactionBiz
     */
    @Override
    public String getTransactionBiz() {
        return transactionBiz;
    }

    /**
     * @param transactionBiz the transactionBiz to set
     */
    public void setTransactionBiz(String transactionBiz) {
        this.transactionBiz = transactionBiz;
    }

    /**
     * @return the dateTransaction
     */
    @Override
    public Date getDateTransaction() {
        // Returns a clone so a caller mutating the result cannot change the stored date. clone
        // keeps a Timestamp's nanos, unlike the getter in OrderForMail.
        Date date = null;
        if (dateTransaction != null) {
            date = (Date) dateTransaction.clone(); 
        }
        return date;
    }

    /**
     * @param dateTransaction the dateTransaction to set
     */
    public void setDateTransaction(Date dateTransaction) {
        // Copies the incoming date so later changes to the caller's object do not reach this
        // transaction. Null stays null.
        Date date = null;
        if (dateTransaction != null) {
            date = (Date) dateTransaction.clone(); 
        }
        this.dateTransaction = date;
    }

    /**
     * @return the transactionTypeId
     */
    @Override
    public Integer getTransactionTypeId() {
        return transactionTypeId;
    }

    /**
     * @param transactionTypeId the transactionTypeId to set
     */
    public void setTransactionTypeId(Integer transactionTypeId) {
        this.transactionTypeId = transactionTypeId;
    }

    /**
     * @return the transactionTypeBiz
     */
    @Override
    public String getTransactionTypeBiz() {
        return transactionTypeBiz;
    }

    /**
     * @param transactionType the transactionTypeBiz to set
     */
    public void setTransactionTypeBiz(String transactionType) {
        // The parameter is named transactionType, but it is stored unchanged as
        // transactionTypeBiz.
        this.transactionTypeBiz = transactionType;
    }

    /**
     * @return the sipsCodeDevise
     */
    @Override
    public String getSipsCodeDevise() {
        return sipsCodeDevise;
    }

    /**
     * @param sipsCodeDevise the sipsCodeDevise to set
     */
    public void setSipsCodeDevise(String sipsCodeDevise) {
        this.sipsCodeDevise = sipsCodeDevise;
    }
    
}
