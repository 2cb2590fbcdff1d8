package com.lorvavo.fwk.mail.entity.impl;

import com.lorvavo.fwk.mail.entity.IDiscountForMail;

import java.math.BigDecimal;

/**
 * Mutable holder for one discount as shown in a mail. Every field stays null until it is set,
 * except discountTypeId, which starts at 0. Fields are protected, so subclasses may assign them
 * without the setters.
 */
public class DiscountForMail implements IDiscountForMail {
    
    protected String codeOpeCom;
    protected BigDecimal discountValue;
    protected String wording;
    /**
     * quantity is a boxed Integer. A caller that unboxes it must handle null when it was never
     * set.
     */
    protected Integer quantity;
    /**
     * valueToApply is stored exactly as given. No scale, rounding or link to discountValue is
     * applied here.
     */
    protected BigDecimal valueToApply;
    /**
     * This is a primitive int, so "not set" reads as 0 and cannot be told apart from a real id of
     * 0.
     */
    protected int discountTypeId;
    protected String discountTypeBiz;
    protected String avantageCodeBiz;

    /**
     * @return the codeOpeCom
     */
    @Override
    public String getCodeOpeCom() {
        return codeOpeCom;
    }

    /**
     * @param codeOpeCom the codeOpeCom to set
     */
    public void setCodeOpeCom(String codeOpeCom) {
        this.codeOpeCom = codeOpeCom;
    }

    /**
     * @return the discountValue
     */
    @Override
    public BigDecimal getDiscountValue() {
        return discountValue;
    }

    /**
     * @param discountValue the discountValue to set
     */
    public void setDiscountValue(BigDecimal discountValue) {
        this.discountValue = discountValue;
    }

    /**
     * @return the wording
     */
    @Override
    public String getWording() {
        return wording;
    }

    /**
     * @param wording the wording to set
     */
    public void setWording(String wording) {
        this.wording = wording;
    }

    /**
     * @return the quantity
     */
    @Override
    public Integer getQuantity() {
        return quantity;
    }

    /**
     * @param quantity the quantity to set
     */
    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    @Override
    public BigDecimal getValueToApply() {
        return valueToApply;
    }

    public void setValueToApply(BigDecimal valueToApply) {
        this.valueToApply = valueToApply;
    }
    
    /**
     * @return the discountTypeId
     */
    @Override
    public int getDiscountTypeId() {
        return discountTypeId;
    }

    /**
     * @param discountTypeId the discountTypeId to set
     */
    public void setDiscountTypeId(int discountTypeId) {
        this.discountTypeId = discountTypeId;
    }

    /**
     * @return the discountTypeBiz
     */
    @Override
    public String getDiscountTypeBiz() {
        return discountTypeBiz;
    }

    /**
     * @param discountType the discountTypeBiz to set
     */
    public void setDiscountTypeBiz(String discountType) {
        // The parameter is named discountType, but it is stored unchanged as discountTypeBiz.
        this.discountTypeBiz = discountType;
    }

    /**
     * @return the avantageCodeBiz
     */
    @Override
    public String getAvantageCodeBiz() {
        return avantageCodeBiz;
    }

    /**
     * @param avantageCodeBiz the avantageCodeBiz to set
     */
    public void setAvantageCodeBiz(String avantageCodeBiz) {
        this.avantageCodeBiz = avantageCodeBiz;
    }
    
    
}
